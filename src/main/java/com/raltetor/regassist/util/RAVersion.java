/*
 * Builds the version and time-stamp constants once, when the class loads, by decoding two blocks
 * of length-prefixed chunks into six strings. The static block walks each block and passes every
 * chunk through toKeyedChars and then decodeString, storing the results in order. The fields are
 * then taken from that array by index. VERSION joins the first and sixth strings with both
 * suffixes, adding a space only when suffixB has non-white content.
 */
package com.raltetor.regassist.util;

/**
 * This class is resposible for version info.
 */
public class RAVersion {

	/** Static Strings defining the version. */

	public static final String VERSION;
	/** Static String defining the time stamp. */
	public static final String TIME_STAMP;

	private static final String build;
	private static final String branch;
	private static final String releaseTag;
	private static final String suffixB = "";
	private static final String suffixC = "";

	static {
		String[] crypticStrings = new String[6];
		java.util.Arrays.fill(crypticStrings, "");
		int cio = 0;

		String cryptic = "";
		int key_0 = 65;

		// Decrypt strings: two encoded blocks, each a run of length-prefixed chunks
		int pos = -1;
		int length = cryptic.length();
		char chr_0 = 6;
		int chr_1 = -1;

		// After each chunk, the char at pos gives the next chunk's length; past the end, the
		// second block is loaded with its own key and chr_1 set to 0 ends the loop after it.
		while (length > 0) {
			pos++;
			String substring = cryptic.substring(pos, pos + chr_0);
			char[] ca = toKeyedChars(substring);
			String ds = decodeString(key_0, ca);
			crypticStrings[cio++] = ds;
			pos += chr_0;
			if (pos < length) {
				chr_0 = cryptic.charAt(pos);
				continue;
			}
			if (chr_1 == 0) {
				break;
			}
			// continue with the second block
			cryptic = "";
			length = cryptic.length();
			chr_0 = 17;
			pos = -1;
			key_0 = 69;
			chr_1 = 0;
		}

		String[] strs = crypticStrings;
		releaseTag = strs[3];
		TIME_STAMP = strs[4];
		build = strs[2];
		branch = strs[1];
		VERSION = strs[0] + (StringUtility.isValidNonWhiteString(suffixB) ? " " : "")
				+ strs[5] + suffixB + suffixC;

	}

	private static char[] toKeyedChars(String string) {
		char[] chars = string.toCharArray();
		// Only a one-char chunk gets this extra XOR with 57.
		if (chars.length < 2) {
			int x = chars[0];
			x = x ^ 57;
			chars[0] = (char) x;
		}
		return chars;
	}

	private static String decodeString(int initialKey, char[] charArray) {
		int length = charArray.length;
		int charIndex = 0;

		while (length > charIndex) {
			char currentChar = charArray[charIndex];
			int key;
			// The key cycles every seven positions; for example, charIndex 8 gives 8 % 7 = 1, so
			// key 106 is combined with initialKey.
			switch (charIndex % 7) {
			case 0: {
				key = 39;
			}
			break;
			case 1: {
				key = 106;
			}
			break;
			case 2: {
				key = 26;
			}
			break;
			case 3: {
				key = 80;
			}
			break;
			case 4: {
				key = 54;
			}
			break;
			case 5: {
				key = 108;
			}
			break;
			default: {
				key = 57;
			}
			break;
			}
			charArray[charIndex] = (char) (currentChar ^ (initialKey ^ key));
			charIndex++;
		}

		return new String(charArray).intern();
	}

}
