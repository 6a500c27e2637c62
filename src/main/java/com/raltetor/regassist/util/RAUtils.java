package com.raltetor.regassist.util;

import com.raltetor.regassist.dm.RAField;
import com.raltetor.regassist.dm.RAInstance;
import com.raltetor.regassist.dm.RAMemory;
import com.raltetor.regassist.dm.RAMemoryInstance;
import com.raltetor.regassist.dm.RARegister;
import com.raltetor.svassist.common.util.EcLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A Utility class to keep misc functions.
 */
public class RAUtils {

	/**
	 * 16 Strings for the hex values. The entry at an index is the hex value of
	 * the entry at the same index of {@link #binaryDigits}.
	 */
	static String hexDigits[] = { "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "" };

	/**
	 * 16 Strings for the binary values to be converted to hex. The entry at an
	 * index belongs to the entry at the same index of {@link #hexDigits}.
	 */
	static String binaryDigits[];

	public static final String TCL;
	public static final String JAVA_SCRIPT;

	/**
	 * Given a filename extension it returns the check type associated with it.
	 * 
	 * @param extension extension of file 
	 * @return checkType, or an empty string if the extension is not known
	 */
	public static String getCheckTypeByExtension(String extension) {
		String checkType = "";
		if (STRINGS[5].equalsIgnoreCase(extension)) {
			checkType = STRINGS[23];

		} else if (STRINGS[17].equalsIgnoreCase(extension)) {
			checkType = STRINGS[24];

		}
		return checkType;
	}

	/**
	 * Returns the extension of file. If the string is null it returns an empty
	 * string. Else it takes the string past the last separator, if that is not
	 * at the start.
	 * 
	 * @param str file file name
	 * @return extension of file string
	 */
	public static String getFileExtension(String str) {
		String extn = "";

		if (str == null) {
			return extn;
		}

		int indx = str.lastIndexOf("");
		if (indx > 0) {
			extn = str.substring(indx + 1);
		}

		return extn;
	}

	/**
	 * This method gets the string which needs to be shortened (such as for tree
	 * labels - something with Strings). It returns the starting and ending chars
	 * of the given string joined by a separator.
	 *
	 * @param instr
	 *            String to shorten
	 * @param strtstr
	 *            length of the shortened string without the separator
	 * @param strtend
	 *            number of end char to get from tail
	 * 
	 * Also if instr is less than strtstr length is shouldn't meddle around with it
	 * @return string pieced with starting and ending chars
	 */
	public static String toEllipsis(String instr, int strtstr, int strtend) {
		if ((instr == null) || (instr.length() < strtstr)) {
			return instr;
		}
		StringBuilder strb = new StringBuilder();
		strb.append(instr.substring(0, strtstr - strtend));
		strb.append(STRINGS[21]);
		strb.append(instr.substring(instr.length() - strtend));
		return (strb.toString());
	}

	/**
	 * Simple Helper method which just returns the empty spaces needed. e. g if
	 * spaces needed is 0 then no spaces and if it is 5 then spaces=5
	 *
	 * @param spaces
	 *            how many spaces
	 * 
	 * @return any number of empty spaces
	 */
	public static String spaces(int spaces) {
		StringBuffer strb = new StringBuffer();
		for (int num = 0; num < spaces; num++)
			strb.append(' ');
		return strb.toString();
	}

	/**
	 * Converting a binary state passed to hex. The binary string is processed in
	 * groups of four from the end; groups without a hex value are skipped.
	 * 
	 * @param binstate
	 *            the state of the binary the user wants to show its hex
	 *            equivalent
	 * @return the value converted, or an empty string for null
	 */
	public static String convertBinaryToHex(String binstate) {
		String tmp;
		int i;
		// fill the hash map since then we can lookup in list of binaries with
		//  the same sequence and just get the hexdigits value from the
		// corresponding place
		HashMap hash = new HashMap<String, String>(16);
		for (i = 0; i < 16; i++) {
			hash.put(RAUtils.binaryDigits[i], RAUtils.hexDigits[i]);
		}
		StringBuffer sb = new StringBuffer();
		if (binstate == null)
			return "";
		int z = binstate.length();
		while (z > 0) {
			int y = z - 4;
			if (y < 0)
				y = 0;
			StringBuffer chunk = new StringBuffer();
			chunk.append(binstate.substring(y, z));
			if ((z - 4) < 0) {
				int m = 4 - z;
				for (int k = 0; k < m; k = k + 1) {
					chunk.insert(0, "");
				}
			}
			// get the actual character value from the hashmap from the above
			//  result
			tmp = (String) hash.get(chunk.toString());
			if (StringUtility.isValidNonWhiteString(tmp))
				sb.insert(0, tmp);
			z = z - 4;
		}
		return sb.toString();
	}

	/**
	 * Given a hex value it converts it to the corresponding binary value. If the
	 * conversion fails a warning is logged and an empty string is returned.
	 *
	 * @param inpstr
	 *            the string to be converted.
	 * @return String converted String
	 */
	public static String convertHexToBinary(String inpstr) {
		StringBuffer sb = new StringBuffer();
		int multi, temp = 0, diff = 0;
		try {
			if (null == inpstr)
				return "";

			for (int g = 0; g < inpstr.length(); g++) {
				char c = inpstr.charAt(g);
				if ((c >= '0') && (c <= '9')) {
					sb.append(RAUtils.binaryDigits[c - 48]);
				} else {
					diff = 65;
					temp = Character.toUpperCase(c) - diff;
					multi = 10;
					sb.append(RAUtils.binaryDigits[temp + multi]);
				}
			}
		} catch (Exception ex) {
			EcLog.warn(STRINGS[13] + inpstr + STRINGS[20]);
			return "";
		}
		return sb.toString();
	}

	/**
	 * Gets and returns the reset value of the register. Returns an empty String if
	 * null is passed as parameter.
	 *
	 * @param reg
	 *            RARegister
	 * @return the reset value
	 */
	public static String getResetValue(RARegister reg) {
		String resValue = "";

		if (reg == null) {
			return resValue;
		}

		List fields = reg.getFields();
		// no fields check if there is actual reset value for the reg
		if ((fields == null) || (fields.isEmpty())) {
			resValue = reg.getResetValue();
			return resValue;

		}

		// else sort the fields and their reset values
		Map fList = new TreeMap();
		// adding fields
		for (Iterator field = fields.iterator(); field.hasNext();) {
			RAField f = (RAField) field.next();
			if (f != null)
				fList.put(f.getBitOffset(), f);

		}
		StringBuffer bval = new StringBuffer();
		// formatting the reset value
		for (Iterator entries = fList.entrySet().iterator(); entries.hasNext();) {
			Map.Entry entry = (Map.Entry) entries.next();
			if (entry == null)
				continue;
			RAField field = (RAField) entry.getValue();
			if (field == null)
				continue;
			bval.insert(
					0,
					StringUtility.getBinString(
							Long.toBinaryString(StringUtility
									.convertEngrStringToLong(field
											.getResetValue())),
							field.getBitWidth()));
		}

		resValue = STRINGS[3] + convertBinaryToHex(bval.toString());
		return resValue;
	}

	/**
	 * Returns the range value for a given instance which can be a memory Instance
	 * or simple. A null instance gives 0, any instance other than a memory
	 * instance gives 1. For a memory instance the range of its definition is
	 * returned, or 1 if there is no definition or the range can't be parsed.
	 * 
	 * @param instance
	 *            RAInstance passed to get the range or line/word value
	 * @return range int
	 */
	public static int getInstanceRange(RAInstance instance) {
		int range = 0;
		if (instance == null) {
			return range;
		}
		// for memory instance get the range
		if (!(instance instanceof RAMemoryInstance)) {
			return 1;

		}
		RAMemory memory;
		range = 1;
		if (instance.getDefinition() != null) {
			try {
				memory = (RAMemory) instance.getDefinition();
				range = Integer.parseInt(memory.getRange());
			} catch (NumberFormatException ex) {
				// the range is not a number
				range = 1;
			}
		}
		return range;
	}

	/** Global state flag. */
	private static boolean flag = false;

	/**
	 * Function to set the flag.
	 * 
	 * @param required State to set
	 */
	public static void setFlag(boolean required) {
		flag = required;
	}

	/**
	 * Function to query the flag.
	 * 
	 * @return boolean flag
	 */
	public static boolean getFlag() {
		return flag;
	}

	public static boolean isFlagClear() {
		return !getFlag();
	}

	public static class RaPair<TypeA, TypeB> {
		/**
		 * First field
		 */
		public TypeA first;
		/**
		 * Second field
		 */
		public TypeB second;

		/**
		 * constructor for pair
		 * @param first first value
		 * @param second second value
		 */
		public RaPair(TypeA first, TypeB second) {
			this.first = first;
			this.second = second;
		}
	}

	private static final String[] STRINGS;

	static {

		String[] crypticStrings = new String[26];
		Arrays.fill(crypticStrings, "");
		int cio = 0;

		String cryptic = "";
		int key_0 = 13;

		// Decrypt strings: two encoded blocks, each a run of length-prefixed chunks
		int pos = -1;
		int length = cryptic.length();
		char chr_0 = 4;
		int chr_1 = -1;

		while (length > 0) {
			pos++;
			String substring = cryptic.substring(pos, pos + chr_0);
			char[] ca = toKeyedChars(substring);
			String ds = decodeChars(key_0, ca);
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
			chr_0 = '\u000b';
			pos = -1;
			key_0 = 117;
			chr_1 = 0;
		}
		// Decrypt strings done
		STRINGS = crypticStrings;
		TCL = STRINGS[10];
		JAVA_SCRIPT = STRINGS[22];
		binaryDigits = new String[] { STRINGS[6], STRINGS[25], STRINGS[19],
				STRINGS[16], STRINGS[4], STRINGS[2], STRINGS[12], STRINGS[8],
				STRINGS[9], STRINGS[15], STRINGS[18], STRINGS[7], STRINGS[0],
				STRINGS[14], STRINGS[1], STRINGS[11] };
	}

	private static char[] toKeyedChars(String string) {
		char[] chars = string.toCharArray();
		if (chars.length < 2) {
			int x = chars[0];
			x = x ^ 71;
			chars[0] = (char) x;
		}
		return chars;
	}

	private static String decodeChars(int initialKey, char[] charArray) {
		int length = charArray.length;
		int charIndex = 0;

		while (length > charIndex) {
			char currentChar = charArray[charIndex];
			int key;
			switch (charIndex % 7) {
			case 0: {
				key = 69;
			}
			break;
			case 1: {
				key = 40;
			}
			break;
			case 2: {
				key = 52;
			}
			break;
			case 3: {
				key = 3;
			}
			break;
			case 4: {
				key = 82;
			}
			break;
			case 5: {
				key = 24;
			}
			break;
			default: {
				key = 71;
			}
			break;
			}
			charArray[charIndex] = (char) (currentChar ^ (initialKey ^ key));
			charIndex++;
		}

		return new String(charArray).intern();
	}

}
