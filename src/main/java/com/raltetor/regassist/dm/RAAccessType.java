package com.raltetor.regassist.dm;

import com.raltetor.internal.regassist.dm.RAAccessTypeImpl;

/**
 * <p>Represents an access type for field or register objects. This abstract
 * class has static instances defined for commonly occurring access types and
 * methods to define custom access types.
 * 
 * <p>An access type has a name, an OVM name and a UVM name. An access type may be
 * a SW access type, a HW access type, or both.
 *
 */
public abstract class RAAccessType {
	public static RAAccessType DEFAULT_SW_ACCESS;							// The default type for a field or a register when nothing has been specified
	/**
	 * The default type hw rd when nothing has been specified.
	 */
	public static RAAccessType DEFAULT_HW_ACCESS;							
	public static RAAccessType READ_ONLY;									
	
	public static RAAccessType RO_NO_FIELD;					
    
	public static RAAccessType RO_CLEAR_ON_READ;		
    
	public static RAAccessType RO_SET_ON_READ;				
	
	public static RAAccessType READ_WRITE;			
                      
	public static RAAccessType READ_WRITE_QUEUED;		
	
	public static RAAccessType RW_WRITE_ONCE;	
	
	public static RAAccessType RW_WRITE_1_TO_SET;			
	public static RAAccessType RW_WRITE_1_TO_CLEAR;		
	public static RAAccessType RW_WRITE_0_TO_SET;
    public static RAAccessType RW_WRITE_0_TO_CLEAR;  
    
	public static RAAccessType RW_CLEAR_ON_READ;     
    public static RAAccessType RW_SET_ON_READ; 
	
	public static RAAccessType RW_WRITE_1_TO_TOGGLE;			
    
    public static RAAccessType RW_WRITE_0_TO_TOGGLE;
    public static RAAccessType RW_CLEAR_ON_WRITE;     
    public static RAAccessType RW_SET_ON_WRITE;    
    public static RAAccessType RW_SET_ON_READ_CLEAR_ON_WRITE;
    public static RAAccessType RW_CLEAR_ON_READ_SET_ON_WRITE;      
    public static RAAccessType RW_CLEAR_ON_READ_WRITE_1_TO_SET;   
    public static RAAccessType RW_SET_ON_READ_WRITE_1_TO_CLEAR; 
    public static RAAccessType RW_CLEAR_ON_READ_WRITE_0_TO_SET;   
    public static RAAccessType RW_SET_ON_READ_WRITE_0_TO_CLEAR; 
	
    public static RAAccessType WRITE_ONLY;              
               
	public static RAAccessType WRITE_ONLY_QUEUED;

	public static RAAccessType WO_WRITE_ONCE;			
	public static RAAccessType WO_WRITE_1_TO_SET;		
	public static RAAccessType WO_WRITE_1_TO_CLEAR;	
	public static RAAccessType WO_WRITE_0_TO_SET;
	
	public static RAAccessType WO_WRITE_0_TO_CLEAR;
    
    public static RAAccessType NONE;            
              
    // Decoded names used to initialize the standard access types
    private static final String [] strings;

	static {
	    String[] decoded = new String[87];
	    java.util.Arrays.fill(decoded, "");
	    int count = 0;
	    String code = "";
	    int codeLength = "".length();
	    char chunkLength = '\u0002';
	    int pos = -1;
	    outer: while (codeLength > 0) {
	        int key = 66;
	        pos++;
	        String chunk = code.substring(pos, pos + chunkLength);
	        int stage = -1;
	        while (true) {
	            String value = decode(key, toMaskedChars(chunk));
	            switch (stage) {
	                case 0:
	                    decoded[count++] = value;
	                    if ((pos += chunkLength) < codeLength) {
	                        chunkLength = code.charAt(pos);
	                        break;
	                    }
	                    break outer;
	                default:
	                    decoded[count++] = value;
	                    if ((pos += chunkLength) < codeLength) {
	                        chunkLength = code.charAt(pos);
	                        continue outer;
	                    }
	                    // Switch to the second encoded block
	                    code = "";
	                    codeLength = "".length();
	                    chunkLength = '\u0003';
	                    pos = -1;
	                    break;
	            }
	            key = 60;
	            pos++;
	            chunk = code.substring(pos, pos + chunkLength);
	            stage = 0;
	        }
	    }
	    strings = decoded;
	    init();
	}

    //Initializing the values for the standard access types
    public static void init() {
        RAAccessTypeImpl.clear();
        
        READ_ONLY = defineNewAccessType(strings[64],strings[78],strings[0],true,true);
        RO_CLEAR_ON_READ = defineNewAccessType(strings[53],strings[55],strings[19],true,false);
        RO_SET_ON_READ = defineNewAccessType(strings[39],strings[23],strings[84],true,false);
        RO_NO_FIELD = defineNewAccessType(strings[70],strings[0],strings[0],true,false);
                
        READ_WRITE = defineNewAccessType(strings[63],strings[11],strings[34],true,true);    
        READ_WRITE_QUEUED = defineNewAccessType(strings[17],strings[12],strings[51],true,false);
        
        RW_WRITE_ONCE = defineNewAccessType(strings[50],strings[79],strings[71],true,true);
          
        RW_WRITE_1_TO_SET = defineNewAccessType(strings[31],strings[76],strings[48],true,true);
        RW_WRITE_1_TO_CLEAR = defineNewAccessType(strings[72],strings[36],strings[25],true,true);

        RW_WRITE_0_TO_SET = defineNewAccessType(strings[6],strings[80],strings[85],true,true);
        RW_WRITE_0_TO_CLEAR = defineNewAccessType(strings[56],strings[14],strings[44],true,true);

        RW_WRITE_1_TO_TOGGLE = defineNewAccessType(strings[13],strings[45],strings[1],true,true);
        RW_WRITE_0_TO_TOGGLE = defineNewAccessType(strings[42],strings[52],strings[67],true,true);

        RW_CLEAR_ON_WRITE = defineNewAccessType(strings[24],strings[29],strings[43],true,false);
        RW_SET_ON_WRITE = defineNewAccessType(strings[2],strings[7],strings[68],true,false);
        RW_SET_ON_READ_CLEAR_ON_WRITE = defineNewAccessType(strings[86],strings[32],strings[57],true,false);
        RW_CLEAR_ON_READ_SET_ON_WRITE = defineNewAccessType(strings[54],strings[73],strings[27],true,false);
        RW_CLEAR_ON_READ_WRITE_1_TO_SET = defineNewAccessType(strings[59],strings[47],strings[62],true,false);
        RW_SET_ON_READ_WRITE_1_TO_CLEAR = defineNewAccessType(strings[3],strings[49],strings[81],true,false);
        RW_CLEAR_ON_READ_WRITE_0_TO_SET = defineNewAccessType(strings[15],strings[69],strings[5],true,false);
        RW_SET_ON_READ_WRITE_0_TO_CLEAR = defineNewAccessType(strings[77],strings[61],strings[82], true,false);
        RW_CLEAR_ON_READ = defineNewAccessType(strings[20],strings[60],strings[40],true,false);
        RW_SET_ON_READ = defineNewAccessType(strings[33],strings[28],strings[75],true,false);
        
        WRITE_ONLY = defineNewAccessType(strings[9],strings[46],strings[10],true,true);
        WRITE_ONLY_QUEUED = defineNewAccessType(strings[26],strings[74],strings[4],true,false);

        WO_WRITE_ONCE = defineNewAccessType(strings[83],strings[30],strings[41],true,true);
        WO_WRITE_1_TO_SET = defineNewAccessType(strings[18],strings[66],true,true);
        WO_WRITE_1_TO_CLEAR = defineNewAccessType(strings[37],strings[16],true,true);
        WO_WRITE_0_TO_SET = defineNewAccessType(strings[65],strings[8],true,true);
        WO_WRITE_0_TO_CLEAR = defineNewAccessType(strings[21],strings[38],true,true);
        
        NONE = defineNewAccessType(strings[58],strings[22],strings[35],false,true);
        
        DEFAULT_HW_ACCESS  = READ_WRITE;
        DEFAULT_SW_ACCESS  = READ_WRITE;
    }

	/**
	 * Returns a value when specified using its alias string name.
	 * Returns null if the name is null.
	 *
	 * @param s String representation of the alias name of access type
	 * @return access type whose alias name is specified
	 */
	public static RAAccessType getValue(String s) {
		if (s == null)
			return null;
		return RAAccessTypeImpl.getType(s);
	}

	/**
	 * Defines a new access type whose UVM name is the same as its OVM name,
	 * with both the sw and hw flags set.
	 * 
	 * @param name   Name of the access type.
	 * @param ovmName OVM name for the new access type, also used as its UVM name.
	 * @return the new access type that is defined by this call
	 * @see com.raltetor.regassist.dm.RAAccessType#defineNewAccessType(String, String, String)
	 */
	@Deprecated
	public static RAAccessType defineNewAccessType(String name, String ovmName) {
		return defineNewAccessType(name, ovmName, ovmName, true, true);
	}
	
	/**

        Defines a new access type given the name, ovm name and whether it is a software access type
        and a hardware access type.
        The uvm name  is taken to be the same as the  ovm name specified.
        
	    @see com.raltetor.regassist.dm.RAAccessType#defineNewAccessType(String, String, String, boolean, boolean)
	*/
    @Deprecated
	public static RAAccessType defineNewAccessType(String name, String ovmName, boolean sw, boolean hw) {
        return defineNewAccessType(name, ovmName, ovmName, sw, hw);
    }
		

	/**
	 * Defines a new access type given the name, ovm name and uvm name.
	 * The hw type defaults to true.
	 * The sw type defaults to true.
	 * @param name name for the new access type
	 * @param ovmName OVM name for the new access type as string
	 * @param uvmName  uvmName for the new access type as string
	 *
	 * @return the new access type defined by this call
	 * @see com.raltetor.regassist.dm.RAAccessType#defineNewAccessType(String, String, String, boolean, boolean)
	 */

	public static RAAccessType defineNewAccessType(String name, String ovmName, String uvmName) {
		return RAAccessTypeImpl.defineNewRAAccessType(name,ovmName, uvmName, true, true);
	}
	
	/**
     Defines a new access type given the name, ovm name, uvm name and sw and hw flags.
     @param name name for the new access type
     @param ovmName OVM name for the new access type as string
     @param uvmName  uvmName for the new access type as string
     @param sw boolean for specifying whether it is a software access type
     @param hw boolean for specifying whether it is a hardware access type reads the field value
     @return the new access type defined by this call
     */

    public static RAAccessType defineNewAccessType(String name, String ovmName, String uvmName, boolean sw, boolean hw) {
        return RAAccessTypeImpl.defineNewRAAccessType(name,ovmName, uvmName, sw,hw);
    }


	/**
	 * Returns the name for this access type that can be used by UVM.
	 * 
	 * @return name for this access type
	 */
	public abstract String getUVMString() ;
	
	
	/**
	 * Returns the name for this access type that can be used by OVM.
	 * @return name for this access type
	 */
	public abstract String getOVMString() ;	
	
	
	/** 
	 * Returns whether this access type involves a SW write for UVM 
	 * @return a boolean to indicate whether it is a software access type
	 */
	public abstract boolean isSwAccessType();

	
	/** 
	 * Returns whether this access type involves a hw read of the field
	 * @return a boolean to indicate whether it is a hardware access type    
	 */

	public abstract boolean isHwAccessType();
	private static char [] toMaskedChars(String s) {
        char [] c = s.toCharArray();
        if (c.length < 2) c[0] ^= 0x37;
        return c;
    }
    
    private static String decode(int z, char [] c) {
        int s;
        int w = c.length;
        for (int x = 0; x < w; ++x) {
            switch(x % 7) {
                case 0:
                    s = 59;
                    break;
                case 1:
                    s = 107;
                    break;
                case 2:
                    s = 103;
                    break;
                case 3:
                    s = 46;
                    break;
                case 4:
                    s = 117;
                    break;
                case 5:
                    s = '8';
                    break;
                default:
                    s = 55;
            }
            c[x] = (char)(c[x] ^ (z ^ s));
        }
        return new String(c).intern();
    }
}
