package com.raltetor.regassist.apis2.dm;

import com.raltetor.internal.regassist.dm.RACustomDataFactoryImpl;
import com.raltetor.internal.regassist.dm.RAParameterImpl;
import com.raltetor.regassist.dm.HasParameters;
import com.raltetor.regassist.dm.IDesignVisitor;
import com.raltetor.regassist.dm.RAException;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAParameter;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.util.StringUtility;
import com.raltetor.svassist.common.util.EcLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class RAObjectImpl
implements RAObject, HasParameters
{

    private String name;
    private String description;
    private final RAProject project;
    private Map<String, RAParameter> parameters;
    private final Map<String, Object> customData;
    private final Map<String, Object> transientData;
    
    public RAObjectImpl(RAProject project)
    {
        String[] shared = getSharedStrings();
        this.parameters = new HashMap();
        this.description = "";
        this.customData = new HashMap();
        this.transientData = new HashMap();
        this.project = project;
        if (shared != null) {
            StringUtility.setHelperStrings(new String[2]);
        }
    }

    @Override
    public String getDescription()
    {
        return this.description;
    }

    @Override
    public String getName()
    {
        return this.name;
    }

    @Override
    public RAProject getProject()
    {
        return this.project;
    }

    @Override
    public void setDescription(String description)
    {
        this.description = description;
    }

    @Override
    public void setName(String name)
    {
        this.name = name;
    }

    @Override
    public RAParameter addParameter(String name, String type, String value)
    {
        RAParameter param = new RAParameterImpl(name, value, type, getProject());
        if ((this.parameters != null) && (this.parameters.containsKey(name))) {
            EcLog.warn(messages[3] + name + messages[7] + getType().getName().toLowerCase() + messages[4] + getName() + messages[5]);
        }
        this.parameters.put(name, param);
        return param;
    }

    @Override
    public List<RAParameter> getParameters()
    {
        return new ArrayList(this.parameters.values());
    }

    @Override
    public void removeParameter(String name)
    {
        this.parameters.remove(name);
    }

    @Override
    public RAParameter getParameter(String paraName)
    {
        return this.parameters.get(paraName);
    }

    @Override
    public Object getCustomData(String key)
    {
        return this.customData.get(key);
    }

    @Override
    public Object setCustomData(String key, Object value)
    {
        Object result = null;
        if (RACustomDataFactoryImpl.isApplicableToMe(this, key)) {
            try
            {
                result = RACustomDataFactoryImpl.validateData(key, value);
                this.customData.put(key, result);
            }
            catch (RAException e)
            {
                EcLog.error(messages[6] + getName() + messages[2] + e.getMessage());
            }
        } else {
            EcLog.error("" + key + messages[1] + getName() + messages[0] + getType().toString() + "");
        }
        return result;
    }

    @Override
    public Object removeCustomData(String key)
    {
        return this.customData.remove(key);
    }

    public Map<String, Object> getCustomData()
    {
        return this.customData;
    }

    @Override
    public Object getTransientData(String key)
    {
        return this.transientData.get(key);
    }

    public Map<String, Object> getTransientData()
    {
        return this.transientData;
    }

    @Override
    public void setTransientData(String key, Object value)
    {
        String[] shared = getSharedStrings();
        if (value == null)
        {
            this.transientData.remove(key);
            if (shared == null) {
                return;
            }
        }
        this.transientData.put(key, value);
    }

    @Override
    public void accept(IDesignVisitor opr)
    {
        opr.visitObject(this);
    }

    @Override
    public void clear()
    {
        this.parameters.clear();
    }
    
    private static String[] sharedStrings;
    public static boolean reverseLoops = false;
    private static final String[] messages;

 // Decodes the message fragments used in the log output above
 static
 {
   String[] decoded = new String[8];
   Arrays.fill(decoded, "");
   int count = 0;
   String packed = "";
   int packedLength = ""
           .length();
   char chunkLength = '\u000b';
   int index = -1;
   setSharedStrings(null);
   
   while (packedLength > 0)
   {
     index++;
     decoded[count++] = decode(1, prepareChars(packed.substring(index, index + chunkLength)));
     if ((index += chunkLength) >= packedLength) {
       break;
     }
     chunkLength = packed.charAt(index);
   }
   
   packed = "";
   packedLength = ""
           .length();
   chunkLength = '\u001f';
   index = -1;
   while (packedLength > 0)
   {
     index++;
     decoded[count++] = decode(6, prepareChars(packed.substring(index, index + chunkLength)));
     if ((index += chunkLength) >= packedLength) {
       break;
     }
     chunkLength = packed.charAt(index);
   }
   messages = decoded;
 }
 
 public static void setSharedStrings(String[] str)
 {
   sharedStrings = str;
 }
 
 public static String[] getSharedStrings()
 {
   return sharedStrings;
 }
 
 private static char[] prepareChars(String value)
 {
   char[] chars = value.toCharArray();
   if (chars.length < 2) {
     chars[0] = ((char)(chars[0] ^ 0x30));
   }
   return chars;
 }
 
 private static String decode(int key, char[] chars)
 {
   for (int i = 0; i < chars.length; i++) {
     chars[i] = ((char)(chars[i] ^ key ^ (i % 7 != 0 ? i % 7 != 1 ? i % 7 != 2 ? i % 7 != 3 ? i % 7 != 4 ? i % 7 != 5 ? 48 : 39 : 122 : 64 : 124 : 70 : 33)));
   }
   return new String(chars).intern();
 }
}
