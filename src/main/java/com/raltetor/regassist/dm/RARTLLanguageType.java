package com.raltetor.regassist.dm;

import com.raltetor.internal.regassist.dm.RARTLLanguageTypeImpl;

/**
 * RARTLLanguageType is an abstract class that defines the RTL languages.
 * Any RTL language can be defined using RARTLLanguage class.
 */
public abstract class RARTLLanguageType {

	public static final RARTLLanguageType VHDL_93;
	public static final RARTLLanguageType VHDL_2008;
	public static final RARTLLanguageType VLOG_95;
	public static final RARTLLanguageType VLOG_2005;
	public static final RARTLLanguageType VLOG_SV;
	
	static {
	    String[] decoded = new String[5];
	    java.util.Arrays.fill(decoded, "");
	    int count = 0;
	    String code = "";
	    int codeLength = "".length();
	    char chunkLength = '\u0007';
	    int pos = -1;
	    outer: while (codeLength > 0) {
	        int key = 75;
	        pos++;
	        String chunk = code.substring(pos, pos + chunkLength);
	        int stage = -1;
	        while (true) {
	            String value = decode(key, toMaskedChars(chunk));
	            switch (stage) {
	                case 0:
	                    {
	                        decoded[count++] = value;
	                        if ((pos += chunkLength) < codeLength) {
	                            chunkLength = code.charAt(pos);
	                            break;
	                        }
	                        break outer;
	                    }
	                default:
	                    decoded[count++] = value;
	                    if ((pos += chunkLength) < codeLength) {
	                        chunkLength = code.charAt(pos);
	                        continue outer;
	                    }
	                    // Switch to the second encoded block
	                    code = "";
	                    codeLength = "".length();
	                    chunkLength = '\t';
	                    pos = -1;
	                    break;
	            }
	            key = 120;
	            pos++;
	            chunk = code.substring(pos, pos + chunkLength);
	            stage = 0;
	        }
	    }
	    //Create the standard ones first!
	    VHDL_93 = defineNewLanguageType(decoded[2]);
	    VHDL_2008 = defineNewLanguageType(decoded[1]);
	    VLOG_95 = defineNewLanguageType(decoded[0]);
	    VLOG_2005 = defineNewLanguageType(decoded[3]);
	    VLOG_SV = defineNewLanguageType(decoded[4]);
    }
	
	/**
	 * Defines a new language next to Verilog or VHDL.
	 *  
	 * @param name name for the new language
	 * @return new RAL language defined
	 */
	public static RARTLLanguageType defineNewLanguageType(String name) {
		return RARTLLanguageTypeImpl.defineNewRaRtllLanguageType(name);
	}
	/**
	 * Gets existing RARTL Language object whose name is specified
	 * @param name name of RARTL language that needs to be checked
	 * @return RARTL Language object if there is already a language associated with this name, null otherwise.
	 */
	public static RARTLLanguageType getValue(String name) {
		return RARTLLanguageTypeImpl.getRARTLLanguageValue(name);
	}
	
	/**
	 * Checks whether this RARTL Language object is a VHDL language.
	 * 
	 * @param vhdlLanguage RARTL language that needs to be checked.
	 * 
	 * @return true if the vhdlLanguage is one of the specified VHDL Language, false otherwise.
	 */
	public static boolean isVhdlLanguageType(RARTLLanguageType vhdlLanguage){
		
		if(vhdlLanguage.equals(RARTLLanguageType.VHDL_93) || 
			vhdlLanguage.equals(RARTLLanguageType.VHDL_2008)){
			return true;
		}
		
		return false;
	}
	/**
	 * Checks whether this RARTL Language object is a Verilog language.
	 * 
	 * @param vlogLanguage RARTL language that needs to be checked.
	 * 
	 * @return true if the vlogLanguage is one of the specified Verilog Language, false otherwise.
	 */
	public static boolean isVlogLanguageType(RARTLLanguageType vlogLanguage){
		
		if(vlogLanguage.equals(RARTLLanguageType.VLOG_95) ||
			vlogLanguage.equals(RARTLLanguageType.VLOG_2005) ||
			vlogLanguage.equals(RARTLLanguageType.VLOG_SV)){
			return true;
		}
		
		return false;
	}
    private static char [] toMaskedChars(String s) {
        char [] c = s.toCharArray();
        if (c.length < 2) c[0] ^= '|';
        return c;
    }
    
    private static String decode(int z, char [] c) {
        int s;
        int w = c.length;
        for (int x = 0; x < w; ++x) {
            switch(x % 7) {
                case 0:
                    s = 36;
                    break;
                case 1:
                    s = 51;
                    break;
                case 2:
                    s = 90;
                    break;
                case 3:
                    s = 24;
                    break;
                case 4:
                    s = 21;
                    break;
                case 5:
                    s = 61;
                    break;
                default:
                    s = 124;
            }
            c[x] = (char)(c[x] ^ (z ^ s));
        }
        return new String(c).intern();
    }
}
