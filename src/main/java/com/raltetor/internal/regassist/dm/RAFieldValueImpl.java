package com.raltetor.internal.regassist.dm;

import com.raltetor.regassist.apis2.dm.RAObjectImpl;
import com.raltetor.regassist.dm.RAFieldValue;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAProject;

class RAFieldValueImpl extends RAObjectImpl implements RAFieldValue {

	private String value;
	private static final String[] STRINGS;

	static {
		String[] decoded = new String[2];
		java.util.Arrays.fill(decoded, "");
		String packed = "";
		int length = packed.length();
		char chunkLength = '\u0003';
		int pos = -1;
		int count = 0;
		while (length > 0) {
			pos++;
			decoded[count++] = decode(101, unmask(packed.substring(pos, pos + chunkLength)));
			if ((pos += chunkLength) >= length) {
				break;
			}
			chunkLength = packed.charAt(pos);
		}
		STRINGS = decoded;
	}

	public RAFieldValueImpl(final String value, final RAProject project) {
		super(project);
		setValue(value);
	}

	@Override
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public RAObject.RAObjectType getType() {
		return RAObject.RAObjectType.FIELD_VALUE;
	}
	
	@Override
	public String toString() {
		return new StringBuilder(STRINGS[1]).append(getName()).append(STRINGS[0])
		.append(value).append("").toString();
	}

	private static char[] unmask(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 4;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for (int index = 0; index < chars.length; index++) {
			int mix;
			switch (index % 7) {
				case 0:
					mix = 89;
					break;
				case 1:
					mix = 26;
					break;
				case 2:
					mix = 1;
					break;
				case 3:
					mix = 116;
					break;
				case 4:
					mix = 106;
					break;
				case 5:
					mix = 83;
					break;
				default:
					mix = 4;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mix));
		}
		return new String(chars).intern();
	}

}
