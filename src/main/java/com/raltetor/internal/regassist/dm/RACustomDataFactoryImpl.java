package com.raltetor.internal.regassist.dm;

import com.raltetor.regassist.dm.RACustomDataDefinition;
import com.raltetor.regassist.dm.RACustomDataFactory;
import com.raltetor.regassist.dm.RACustomDataFactory.RACustomDataType;
import com.raltetor.regassist.dm.RAException;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAObject.RAObjectType;
import com.raltetor.regassist.util.StringUtility;
import com.raltetor.svassist.common.util.EcLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * Factory implementation for custom data definitions.
 *
 */
public class RACustomDataFactoryImpl
{
    static private final String[] messages;

    static
    	{
	String[] ms=new String[23];
	Arrays.fill(ms,"");
	int idx=0;
	String enc="";
	int len=enc.length();
	char COD1='L';
	int offB=-1;
	// each encoded message is prefixed by its length; two blocks with different keys
	outer:
	while (len>0)
		{
		int key=13;
		offB++;
		String str1=enc.substring(offB,offB+COD1);
		int i=-1;
		for (;;)
			{
			String str2=decode(key,toChars(str1));
			switch (i)
				{
				case 0:
					ms[idx++]=str2;
					offB+=COD1;
					if (offB<len)
						{
						COD1=enc.charAt(offB);
						break;
						}
					break outer;
				default:
					ms[idx++]=str2;
					offB+=COD1;
					if (offB<len)
						{
						COD1=enc.charAt(offB);
						continue outer;
						}
					enc="";
					len=enc.length();
					COD1='+';
					offB=-1;
					break;
				}
			key=116;
			offB++;
			str1=enc.substring(offB,offB+COD1);
			i=0;
			}
		}
	messages=ms;
	// initialise field definitions    
	definitions=new ArrayList<RACustomDataDefinition>();    
	// Initialize definitions by name    
	definitionsByName=new HashMap<String,RACustomDataDefinition>();    
	// Initialize definitions by type    
	definitionsByType=new HashMap<RAObjectType,List<RACustomDataDefinition>>();
    
	}

    
    static private final List<RACustomDataDefinition> definitions;
    static private final Map<String,RACustomDataDefinition> definitionsByName;
    static private final Map<RAObjectType,List<RACustomDataDefinition>> definitionsByType;
    

    /**
     * Defines a new Custom Data that can be set on the given list of Application Object types.
     * 
     * @param applicableTypes  The application object types on which this Custom Data
     *                         can be set.
     * @param type The data type of this custom data.
     * @param definitionName Name of the Custom Data, which cannot be empty or null. Each of
     *                       the custom data names has to be unique.
     * @param displayName None-empty or none-null name to display in help messages for
     *                    error messages.
     * @param supportedValues For LIST type, this would be list of for valid values of
     *                        the custom data.
     * @param strictApplicability If true, the definition is registered with this factory
     *                            by name and by application object type.
     *                            
     * @return The custom data definition, or null if it was ignored e.g. duplicate name.
     * 
     * @exception RAException The operation can fail if one or more arguments are determined invalid.
     */
    public static RACustomDataDefinition defineCustomData(RAObjectType[] applicableTypes,
                    RACustomDataType type, String definitionName,
                    String displayName, String[] supportedValues,
                    boolean strictApplicability) throws RAException
    {
        if (!StringUtility.isValidNonWhiteString(displayName))
            {
            displayName = definitionName;
            }
                    
        // validate inputs
        if (!validateDefinition(applicableTypes, type, definitionName, displayName, supportedValues))
            return null;
        
        // create definition
        final RACustomDataDefinitionImpl definition = new RACustomDataDefinitionImpl(applicableTypes, type, definitionName, displayName, supportedValues);
    
        if (strictApplicability) 
            {
            // add to list of definitions
            definitions.add(definition);
            
            // add to collection by definition name
            definitionsByName.put(definitionName, definition);
            
            // add to collection by object type
            for (RAObjectType t : applicableTypes)
                {
                if (t != null)
                    {
                    List<RACustomDataDefinition> defnOfType = definitionsByType.get(t);
                    if (defnOfType == null)
                        {
                        defnOfType = new ArrayList<RACustomDataDefinition>();
                        definitionsByType.put(t, defnOfType);
                        }
                    defnOfType.add(definition); 
                    }
                }
            }
        
        return definition;
    }  
    
    /**
     * Validates definition inputs.
     * 
     * @param applicableTypes  The application object types on which this Custom Data
     *                         can be set.
     * @param type The data type of this custom data.
     * @param definitionName Name of the Custom Data, which cannot be empty or null. Each of
     *                       the custom data names has to be unique.
     * @param displayName None-empty or none-null name to display in help messages for
     *                    error messages.
     * @param supportedValues For LIST type, this would be list of for valid values of
     *                        the custom data.
     *                            
     * @return false if the definition is to be ignored, true otherwise.
     * 
     * @exception RAException The operation can fail if one or more arguments are determined invalid.
     */
    private static boolean validateDefinition(RAObjectType[] applicableTypes,
            RACustomDataType type,
            String definitionName, String displayName,
            String[] supportedValues)
                    throws RAException
    {  
        // if (definitionName IS EMPTY) throwInvalidDefinition
        if (!StringUtility.isValidNonWhiteString(definitionName))
            {
            throwError(displayName, messages[6]);
            }
        
        // if (definitionName IS NOT UNIQUE) return false and warning msg
        if (definitionsByName != null && definitionsByName.get(definitionName) != null)
            {
            logWarning(displayName, messages[17]+definitionName+messages[13]);
            return false;
            }
        
        // if (type IS LIST AND supportedValues IS NULL OR EMPTY) throwInvalidDefinition
        if (type == RACustomDataFactory.RACustomDataType.LIST && (supportedValues == null || supportedValues.length < 1))
            {
            throwError(displayName, messages[20]);
            }
        
        // if (applicableTypes IS NULL OR EMPTY) throwInvalidDefinition
        if (applicableTypes == null || applicableTypes.length < 1)
            {
            throwError(displayName, messages[18]);
            }
        
        return true;
        }  
    
    
    /**
     * Throws an exception with the specified error message.
     * 
     * @param displayName name of custom data
     * @param error  error message to log
     * @throws RAException  Always thrown.
     */
    private static void throwError(String displayName, String error) throws RAException
        {
        RAException.throwException(messages[19] + displayName + messages[7] + error);
        }
    
    /**
     * Logs a warning message.
     * 
     * @param displayName name of custom data
     * @param warning  warning message to log
     * @throws RAException
     */
    private static void logWarning(String displayName, String warning) throws RAException
    {      
        EcLog.warn(messages[8] + displayName + messages[3] + warning);  
    }
    
   /**
     * Gets the list of all custom data definitions in the factory.
     * 
     * @return The unmodifiable definition list or an empty list.
     */
    public static List<RACustomDataDefinition> getCustomDataDefinitions()
        {
        return unmodifiable(definitions);
        }
    
   /**
    * Gets the list of applicable custom data definitions for a particular RAObjectType.
    * 
    * @param applicableType The application object type to check for.
    * 
    * @return The list of definitions based upon the resulting type.
    * 
     */
    public static List<RACustomDataDefinition> getCustomDataDefinitions(RAObjectType applicableType)
        {
        return unmodifiable(definitionsByType.get(applicableType));
        }

   
    /**
     * Returns the Custom Data Definition object with the specified name.
     * 
     * @param name the name of Custom Data Definition to get.
     * 
     * @return the Custom Data Definition object or null.
     */
    public static RACustomDataDefinition getCustomDataDefinition(String name)
        {
        return definitionsByName.get(name);
        }  
    

   /**
     * Removal of custom data definitions is not supported.
     * 
     * @param definitionName
     *            the name of Custom Data Definition to remove.
     * @return   Never returns.
     * @throws IllegalArgumentException Always thrown.
     */
    public static RACustomDataDefinition removeCustomDataDefinition(String definitionName)
        {
        // NB:  removal is not supported.
        throw new IllegalArgumentException(messages[5]+definitionName+messages[16]);
        }
    
   /**
     * Checks to see if custom data exists on the given application object. 
     * 
     * Returns true if custom data exists and it can be set on this type of
     * application object (based on the custom data configuration).
     * 
     * @param appObj The application object to check for.
     * @param name The name of the custom data.
     * @return true or false.
     */
    public static boolean isApplicableToMe(RAObject appObj, String name)
        {
    	// if application object or customDataName is null, return false
		if (appObj == null || (!StringUtility.isValidNonWhiteString(name)))
		    {
			return false;
		    }		

		final RACustomDataDefinition def = definitionsByName.get(name);
		if (def == null)
		    {
			return false;
		    }
		
		final RAObjectType[] applicableTypes = def.getApplicableTypes();
		final RAObjectType objType = appObj.getType();
		for (RAObjectType t : applicableTypes)
		    {
			if (objType == t)
			    {
				return true;
			    }
		    }		
		return false;
    	}
    
    /**
     * Validates data against its definition and converts to the java class for the type.
     *    
     * @param definitionName The data item name.
     * @param data The data value.
     * @return The converted objects.
     * @throws RAException Throws an RA Exception on errors.
     */
    public static Object validateData(String definitionName, Object data) throws RAException
        {	
            
	    if (!StringUtility.isValidNonWhiteString(definitionName)) {
	    	RAException.throwException(messages[10]
	    			+ definitionName + "");
		    }
	    
	    final RACustomDataDefinition definition = definitionsByName.get(definitionName);
		if (definition == null) {
			RAException.throwException(messages[14]
					+ definitionName + "");
		}
		
		final RACustomDataType definitionType=definition.getDataType();

		final String definitionDisplayName = definition.getDisplayName();

		// 	if value is of correct type return value

		switch (definitionType)
			{
			case ENG_NUMBER:
                if (data instanceof String)
                    {
                    long len = StringUtility.convertEngrStringToLong((String)data);
                    
                    if (len != -1)
                        {
                        // engineering numbers are kept as strings
                        return data;
                        }
                    else
                        {
                        throwInvalidValue(definitionDisplayName, data, messages[2]);
                        }
                    }
                else if (data instanceof Number)
                    {
                        // engineering numbers are kept as strings
                        return ((Number)data).toString();
                    }
                else
                    {
                    throwInvalidValue(definitionDisplayName, data, messages[15]);
                    }
                    
                break;
               
			case INTEGER:
			    {
			    if ( data instanceof Integer )
			        {
			        return data;
			        }
			    else if ( data instanceof String )
			        {
    				try {                      
    					return Integer.parseInt((String) data);
    				} catch(NumberFormatException e) {
    					throwInvalidValue(definitionDisplayName, data, messages[1] + e.getMessage());
    				}
			        }
                throwInvalidValue(definitionDisplayName, data, messages[4]);
                break;
			}
			
			case BOOLEAN:
                if (data instanceof Boolean)
                    {
                    return data;
                    }
                else if (data == null)
                    {
                    // if data is null return a value of FALSE
                    return Boolean.FALSE;
                    }
                else if (data instanceof String)
                    {
                    return Boolean.valueOf((String)data);
                    }
                // otherwise report an invalid value
                throwInvalidValue(definitionDisplayName, data, messages[12]);
                break;
				
			case LIST:
			{
				if (!(data instanceof String))
				     {
				     throwInvalidValue(definitionDisplayName, data, messages[21]);
				     }
				
			
                boolean b = StringUtility.isValidNonWhiteString((String)data);
                final String[] supportedValues = definition.getSupportedValues();
                
				for (String temp : supportedValues)
					{
					if ((temp != null && StringUtility.isValidNonWhiteString(temp) && b) && temp.equalsIgnoreCase((String)data))
						{
						return temp;
						}
					else if (temp != null && (!StringUtility.isValidNonWhiteString(temp) && !b))
						{
						return "";
						}
					}
				
			    throwInvalidValue(definitionDisplayName, data, messages[0] + Arrays.asList(supportedValues));
			}
			
			default:
				break;
			}
		
		// case where data original type is the same
		return data;
		}

	/**
	 * Throws an exception with the specified error message.
	 * 
	 * @param displayName
	 *            name of custom data.
	 * @param value
	 *            of the custom data.
	 * @param error
	 *            error message to log.
	 * @throws RAException
	 *             always thrown.
	 */
	private static void throwInvalidValue(String displayName, Object value,
			String error) throws RAException {
		RAException.throwException(messages[11] + displayName
				+ messages[9] + value + messages[22] + error);
	}
    


	
	/**
	 * Returns an unmodifiable view of the given list, or an empty list if none exists.
	 * 
	 * @param <T> The type of list
	 * @param list A list of type T.
	 * @return an unmodifiable view of the given list, an empty
	 * list if given list is null.
	 */
	private static <T> List<T> unmodifiable(final List<T> list)
	{
		if (list == null)
	    {
		    return (Collections.unmodifiableList(new ArrayList<T>(0)));
	    }
		else 
			return (Collections.unmodifiableList(list));
	}
   
    
    /**
     * Clears all stored objects.
     * <p>
     * <pre>Expected Behavior:  This command will purge all custom data definitions
     * managed by this factory.</pre>
     */
    static public void clear()
        {
        definitions.clear();
        definitionsByName.clear();
        definitionsByType.clear();
        }

   private static char[] toChars(String s)
     {
     char[] chars=s.toCharArray();

     if (chars.length<2)
       {
       chars[0]=(char)(chars[0]^0x19);
       }

     return chars;
     }

   private static String decode(int key,char[] chars)
     {
     for (int i=0,l=chars.length; i<l; ++i)
       {
       int mask;

       switch (i%7)
         {
         case 0:
           mask=0x3E;
           break;
         case 1:
           mask=0x5D;
           break;
         case 2:
           mask=0x1C;
           break;
         case 3:
           mask=0x67;
           break;
         case 4:
           mask=0x14;
           break;
         case 5:
           mask=0x4D;
           break;
         default:
           mask=0x19;
           break;
         }

       mask^=key;

       char c=chars[i];
       c=(char)(c^mask);
       chars[i]=c;
       }

     String result=new String(chars).intern();

     return result;
     }
    

}
