package com.raltetor.internal.regassist.dm;

import com.raltetor.regassist.dm.RAInstanceContainer;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.dm.RARegister;
import com.raltetor.regassist.dm.RARegisterInstance;
import com.raltetor.regassist.util.StringUtility;

/**
 * Register Instance Object 
 *
 */
class RARegisterInstanceImpl extends RAInstanceImpl implements  
		RARegisterInstance {			

	// To avoid string on binary file
	private static final String[] names;

	static {
		String[] decoded = new String[5];
		java.util.Arrays.fill(decoded, "");
		int index = 0;
		// length-prefixed chunks: the first length is given here, the following ones are read from the data
		String encoded = "";
		int length = encoded.length();
		char chunkLength = '\u000f';
		int pos = -1;
		while (length > 0) {
			pos++;
			decoded[index++] = decode(53, toChars(encoded.substring(pos, pos + chunkLength)));
			if ((pos += chunkLength) >= length) {
				break;
			}
			chunkLength = encoded.charAt(pos);
		}
		encoded = "";
		length = encoded.length();
		chunkLength = '\f';
		pos = -1;
		while (length > 0) {
			pos++;
			decoded[index++] = decode(100, toChars(encoded.substring(pos, pos + chunkLength)));
			if ((pos += chunkLength) >= length) {
				break;
			}
			chunkLength = encoded.charAt(pos);
		}
		names = decoded;
	}
		
	/**
	 * constructor
	 * @param container
	 * @param project
	 */
	public RARegisterInstanceImpl(RAInstanceContainer container, RAProject project) {
		super(container, project);
	}

	/**
	 * @return address offset
	 */
	public String getAddressOffset() {
		String rtrnAddressOffset=super.getAddressOffset();
		if ((!StringUtility.isValidNonWhiteString(rtrnAddressOffset)) &&
			(getDefinition()!=null)){
			rtrnAddressOffset=((RARegister)getDefinition()).getAddressOffset();
		}
		return rtrnAddressOffset;
	}
	
	/**
	 * @return description
	 */
	public String getDescription() {
		String description=super.getDescription();
		if ((!StringUtility.isValidNonWhiteString(description)) &&
			(getDefinition()!=null)){
			description=getDefinition().getDescription();
		}
		return description;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.raltetor.regassist.dm.RARegisterInstance#getDefinition()
	 */
	public RAObject getDefinition() {
		RAObject raObject = null;
		if (getProject() != null && StringUtility.isValidNonWhiteString(getDefinitionName())){
			raObject=getProject().getRegisterDefinition(getDefinitionName());
		}
		return raObject;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString(){
		StringBuilder sb = new StringBuilder(names[4]);
		sb.append(getName());
		sb.append(names[0]);
		sb.append(getAddressOffset());
		sb.append (names[1]);
		sb.append (getDefinitionName());
		sb.append (names[3]);
		sb.append (dimension);
		sb.append (names[2]);
		sb.append (getResetValue());
		sb.append ("");
		return sb.toString();
	}

	/*
	 * (non-Javadoc)
	 * @see com.raltetor.regassist.dm.RAObject#getType()
	 */
	public RAObject.RAObjectType getType() {
		return RAObject.RAObjectType.REGISTER_INSTANCE;
	}

	// To hide strings on binary file 	
	private static char[] toChars(String s) {
		char[] c = s.toCharArray();
		c[0] ^= c.length < 2 ? 28 : 0;
		return c;
	}

	private static String decode(int sB, char[] cC) {
		int cL=cC.length; 
		for (int j=0; j<cL; ++j) {
			cC[j] ^= sB ^ (j % 7 != 0 ? ( j % 7 != 1 ? ( j % 7 != 2 ? ( j % 7 != 3 ? ( j % 7 != 4 ? ( j % 7 != 5 ? 28 : 22 ) : 59 ) : 74 ) : 122 ) : 7 ) : 89);
		}
		return (new String(cC)).intern();
	}
}
