/*
 * Represents an instance of a register file in the data model. It finds its definition by name
 * through the owning project and builds a one-line text from its name, definition name and address
 * offset. A static initializer fills a small table of text pieces once, when the class loads, by
 * passing length-prefixed chunks through toChars and decode. toString places those pieces between
 * the instance values.
 */
package com.raltetor.internal.regassist.dm;

import com.raltetor.regassist.dm.RAInstanceContainer;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.dm.RARegisterFileInstance;
import com.raltetor.regassist.util.StringUtility;

/**
 * 
 * Register File Instance Object 
 *
 */
class RARegisterFileInstanceImpl  extends RAInstanceImpl implements  
		RARegisterFileInstance {	 

	// To avoid string on binary file
	private static final String[] names;

	static {
		// Three slots, read by toString. They are pre-filled so that any slot the loop does not
		// reach still holds a string and not null.
		String[] decoded = new String[3];
		java.util.Arrays.fill(decoded, "");
		int index = 0;
		// length-prefixed chunks: the first length is given here, the following ones are read from the data
		String encoded = "";
		int length = encoded.length();
		char chunkLength = '\r';
		int pos = -1;
		// Each pass decodes one chunk. Because pos starts at -1, the first pos++ lands on index 0,
		// and each later pos++ steps past the length character read at the end of the previous
		// pass. The loop runs only when there is encoded data.
		while (length > 0) {
			pos++;
			decoded[index++] = decode(123, toChars(encoded.substring(pos, pos + chunkLength)));
			if ((pos += chunkLength) >= length) {
				break;
			}
			// The character right after a chunk gives the length of the next chunk as its code
			// point.
			chunkLength = encoded.charAt(pos);
		}
		names = decoded;
	}
	
	/**
	 * Super constructor
	 */
	public RARegisterFileInstanceImpl(RAInstanceContainer container, RAProject project) {
		super(container, project);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.raltetor.regassist.dm.RARegisterFileInstance#getDefinition()
	 */
	public RAObject getDefinition() {
		RAObject raObject = null;
		// Returns null when there is no project or the definition name is blank, so callers must
		// handle a missing definition.
		if (getProject() != null && StringUtility.isValidNonWhiteString(getDefinitionName())){
			raObject=getProject().getRegisterFile(getDefinitionName());
		}
		return raObject;
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString(){
		// The table pieces are used in the order 1, 0, 2, not in array order.
		StringBuilder sb = new StringBuilder(names[1]);
		sb.append(getName());
		sb.append(names[0]);
		sb.append(getDefinitionName());
		sb.append (names[2]);
		sb.append (getAddressOffset());
		sb.append ("");
		return sb.toString();
	}

	/*
	 * (non-Javadoc)
	 * @see com.raltetor.regassist.dm.RAObject#getType()
	 */
	public RAObject.RAObjectType getType() {		
		return RAObject.RAObjectType.REGISTER_FILE_INSTANCE;
	}
	// To hide strings on binary file 	
	private static char[] toChars(String s) {
		char[] c = s.toCharArray();
		// Only a one-character chunk gets this extra flip of its first character. Longer chunks
		// pass through unchanged.
		c[0] ^= c.length < 2 ? 14 : 0;
		return c;
	}

	private static String decode(int sB, char[] cC) {
		int cL=cC.length; 
		for (int j=0; j<cL; ++j) {
			// Each character is XORed with sB combined with one of seven key entries chosen by j %
			// 7, so the key repeats every seven characters. For example, j = 8 uses the same entry
			// as j = 1.
			cC[j] ^= sB ^ (j % 7 != 0 ? ( j % 7 != 1 ? ( j % 7 != 2 ? ( j % 7 != 3 ? ( j % 7 != 4 ? ( j % 7 != 5 ? 14 : 49 ) : 21 ) : 113 ) : 38 ) : 44 ) : 53);
		}
		return (new String(cC)).intern();
	}

}
