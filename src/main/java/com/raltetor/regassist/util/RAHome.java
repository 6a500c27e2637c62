/*
 * Gives static access to the application home, resource and example paths, variable resolution and
 * path softening, almost all by forwarding to RAHomeImpl. Only getHTMLDocsPath builds its result
 * here, by joining getAppHome with a decoded folder name. RA_HOME, RA_EXAMPLES and that folder
 * name come from a three-entry table decoded when the class loads.
 */
package com.raltetor.regassist.util;

import com.raltetor.internal.regassist.util.RAHomeImpl;

import java.io.File;

public class RAHome {

    private static final int[] MASKS = {
    	1, 30, 72, 93, 54, 8, 101
    };

    private static final String[] strings = decodeStrings();

	public static final String RA_HOME = strings[1];

	public static final String RA_EXAMPLES = strings[2];

	public static void init(String path) {
		RAHomeImpl.init(path);
	}

	public static String getAppHome() {
		return RAHomeImpl.getAppHome();
	}

	public static String getResourcePath(String relative) {
		return RAHomeImpl.getResourcePath(relative);
	}
	public static String getExamplePath(String relative) {
		return RAHomeImpl.getExamplePath(relative);
	}
	public static String getHTMLDocsPath() {
	    // The platform separator joins the two parts: with an app home of "home" and "/" as the
	    // separator, the result is "home/" followed by entry 0.
	    return getAppHome() + File.separator + strings[0];
	}
	public static String resolveVariable(String value) {
		return RAHomeImpl.resolveVariable(value);
	}

	public static String softenPath(String path) {
		return RAHomeImpl.softenPath(path);
	}

    // entries are stored back to back; the character after each entry holds the length of the next one
    private static String[] decodeStrings() {
    	String[] names = new String[3];
    	java.util.Arrays.fill(names, "");
    	int count = 0;
    	String encoded = "";
    	int length = encoded.length();
    	int chunk = 15;
    	int pos = -1;
    	while (length > 0) {
    		pos++;
    		// Entries are read with key 76, starting with a chunk of 15 characters.
    		names[count++] = decode(76, toChars(encoded.substring(pos, pos + chunk)));
    		if ((pos += chunk) >= length) {
    			break;
    		}
    		chunk = encoded.charAt(pos);
    	}
    	
    	return names;
    }
        
    private static String decode(int key, char c[]) {
    	int l=c.length;
    	char ac[]=c;
    	int k=key;
    	for(int i=0; l>i; i++) {
    		// Each character is XORed with the key and a mask cycling over 7 positions.
    		ac[i]=(char)(ac[i]^k^MASKS[i%7]);
    	}
				
    	return (new String(ac)).intern();
    }
    	
    private static char[] toChars(String value) {
    	char c[] = value.toCharArray();
    	if(c.length < 2) {
    		// Only one-character entries get this extra XOR with 0x65.
    		c[0] = (char)(c[0]^0x65);
    	}
    	return c;
    }
}
