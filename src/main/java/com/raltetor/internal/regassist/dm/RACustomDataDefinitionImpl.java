/*
 * Holds one custom data attribute definition: the object types it applies to, its data type, its
 * id, its display name and its allowed values, all set once by the constructor. The getters return
 * the stored references unchanged. toString joins these fields with text fragments that the static
 * initializer builds when the class loads.
 */
package com.raltetor.internal.regassist.dm;

import com.raltetor.regassist.dm.RACustomDataDefinition;
import com.raltetor.regassist.dm.RACustomDataFactory;
import com.raltetor.regassist.dm.RAObject;

import java.util.Arrays;

public class RACustomDataDefinitionImpl implements RACustomDataDefinition {

	private final RAObject.RAObjectType[] applicableTypes;
	private final RACustomDataFactory.RACustomDataType dataType;
	private final String id;
	private final String displayName;
	private final String[] supportedValues;

	public RACustomDataDefinitionImpl(final RAObject.RAObjectType[] applicableTypes,
	        final RACustomDataFactory.RACustomDataType dataType, final String id, final String displayName,
	        final String[] supportedValues) {
		// The arrays are kept as passed, so later changes made by the caller show through
		// getApplicableTypes and getSupportedValues.
		this.applicableTypes = applicableTypes;
		this.dataType = dataType;
		this.id = id;
		this.displayName = displayName;
		this.supportedValues = supportedValues;
	}

	@Override
	public RAObject.RAObjectType[] getApplicableTypes() {
		return applicableTypes;
	}

	@Override
	public RACustomDataFactory.RACustomDataType getDataType() {
		return dataType;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}

	@Override
	public String[] getSupportedValues() {
		return supportedValues;
	}

	@Override
	public String toString() {
		// Arrays.toString prints null arrays as "null", so a definition without supported values
		// or types still prints.
		return new StringBuilder(strings[2]).append(displayName).append(strings[3]).append(strings[4]).append(id)
		        .append(strings[0]).append(strings[1]).append(dataType)
		        .append(strings[0]).append(strings[6]).append(Arrays.toString(applicableTypes)).append(strings[0])
		        .append(strings[5]).append(Arrays.toString(supportedValues)).append("").toString();
	}

	private static final String[] strings;
	static {
		final String[] table = new String[7];
		// All seven slots start as empty strings, so any slot the loop leaves unset still appends
		// without null.
		Arrays.fill(table, "");
		int sLen = 0;
		String src = "";
		int srcLength = src.length();
		int codeChars = 2;
		int cPos = -1;
		int strMask = 7;
		boolean secondPart = false;
		// Each segment's length is read from the character after the previous segment. A second
		// source with its own length and mask is read after the first, and then the loop ends.
		while (srcLength > 0) {
			// read next block of characters
			cPos++;
			final String ccStr = src.substring(cPos, cPos + codeChars);
			// decrypt characters
			final String str = decodeChars(strMask, toMaskedChars(ccStr));
			// consume string
			table[sLen++] = str;
			cPos += codeChars;
			if (cPos < srcLength) {
				codeChars = src.charAt(cPos);
			} else if (!secondPart) {
				// continue with the second encoded part
				secondPart = true;
				src = "";
				srcLength = src.length();
				codeChars = 16;
				cPos = -1;
				strMask = 69;
			} else {
				break;
			}
		}
		strings = table;
	}

	/**
	 * Single-character segments get an extra XOR before the main decoding; longer ones are
	 * returned unchanged.
	 */
	private static char[] toMaskedChars(final String s) {
		final char[] r = s.toCharArray();
		if (r.length < 2) {
			r[0] ^= 34;
		}
		return r;
	}

	/**
	 * XORs each character with the mask combined with a seven-position repeating key, then interns
	 * the result.
	 */
	private static String decodeChars(final int strMask, final char[] c) {
		for (int i = 0, n = c.length; i < n; i++) {
			final int key;
			switch (i % 7) {
			case 0:
				key = 89;
				break;
			case 1:
				key = 100;
				break;
			case 2:
				key = 87;
				break;
			case 3:
				key = 123;
				break;
			case 4:
				key = 62;
				break;
			case 5:
				key = 51;
				break;
			default:
				key = 34;
				break;
			}
			c[i] = (char) (c[i] ^ (strMask ^ key));
		}
		return new String(c).intern();
	}
}
