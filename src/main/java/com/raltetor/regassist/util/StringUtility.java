/*
 * Parses numbers written as engineering strings (decimal, hex, octal, binary, or with a trailing
 * suffix that scales by powers of 1024) and formats them as width-prefixed binary or hex literals,
 * alongside assorted string, array and path helpers. Parsing runs through normalize and then
 * doConvertEngrStringToLong or convertEngrStringToBigInt. The public converters wrap that parsing,
 * log failures through EcLog and return -1, and the formatters call those converters before
 * building their text. All methods share NEWLINE, suffixChars, trueValues and the literals table,
 * which the static initializer at the end of the class builds once before any method can run. The
 * fixed-width bit-string helpers getBinString and getBitSlice build on longToBinStr.
 */
package com.raltetor.regassist.util;

import com.raltetor.svassist.common.util.EcLog;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Declared abstract so it cannot be instantiated directly; every member is static, and the shared
 * tables are filled by the static initializer at the bottom of the class.
 */
public abstract class StringUtility {

    public static final String NEWLINE;

    /**
     * Ordered suffix characters; a suffix found at index i scales a parsed value by 1024 raised to
     * i + 1, so the order of this array sets each suffix's weight.
     */
    private static char[] suffixChars;

    /**
     * Values that getBool accepts as true; the input is upper-cased before lookup, so an entry
     * matches only if it is stored in upper case.
     */
    private static final List<String> trueValues;


    public static int convertRangeToBits(long range) {
        BigInteger big = BigInteger.valueOf(range);
        // bitLength counts the bits needed for the value without a sign bit, e.g. 255 gives 8 and
        // 256 gives 9.
        return big.bitLength();
    }

    public static int convertBitsToRange(long bits) {
        BigInteger big = new BigInteger("");
        return big.pow((int) bits).intValue();
    }


    /**
     * Converts an engineering string to a long number if the
     * string is valid.  If the string is null or not valid,
     * an error is logged and -1 is returned.
     * <p>
     * A trailing unit suffix character multiplies the value by
     * 1024 for each suffix level.
     *
     * @param str engineering string
     * @return long number
     */
    public static long convertEngrStringToLong(String str) {
        // -1 doubles as the failure marker, so a caller cannot tell a parse error from an input
        // that really means -1.
        long retval = -1;

        if (str == null) {
            EcLog.error(literals[2]);
        } else {

            try {
                retval = doConvertEngrStringToLong(str);
            } catch (Exception e) {
                EcLog.error(new StringBuilder(literals[15]).append(str).append(literals[0]).append(e.getMessage()).toString());
            }
        }
        return retval;
    }

    public static long convertEngrStringToLong(String str, boolean isVerilog) {
        long retval = -1;
        try {
            // isVerilog is passed through as alwaysInt, so a string made only of 0 and 1 digits is
            // read as binary: "101" gives 5 with true but 101 with false.
            retval = doConvertEngrStringToLong(str, isVerilog);
        } catch (Exception e) {
            EcLog.error(new StringBuilder(literals[11]).append(str).append(literals[5]).append(e.getMessage()).toString());
        }
        return retval;
    }

    public static boolean isValidEngrString(String str) {
        boolean retval = false;
        try {
            // Parsing uses the binary-first rule, and any negative result counts as invalid, so
            // "-5" is rejected even though it parses; every Throwable is swallowed and reported as
            // false.
            long val = doConvertEngrStringToLong(str, true);
            if (val > -1) {
                retval = true;
            }
        } catch (Throwable t) {
        }
        return retval;
    }

    private static String normalize(String str) {
        if (str == null) {
            str = "";
        } else {
            str = str.trim();
            str = str.replaceAll("", "");
            str = str.toUpperCase();
        }
        return str;
    }

    public static long doConvertEngrStringToLong(String str, boolean alwaysInt) throws Exception, NumberFormatException {
        str = normalize(str);

        if (str == null) {
            return -1;
        }
        // The suffix check runs before any radix handling, so a suffix can follow a decimal
        // mantissa only, because Long.valueOf reads base 10.
        if (str.length() > 0) {
            char lastChar = str.charAt(str.length() - 1);
            for (int i = 0; i < suffixChars.length; i++) {
                if (lastChar == suffixChars[i]) {
                    str = str.substring(0, str.length() - 1);
                    long retval = Long.valueOf(str.trim()).longValue();
                    // The do-while multiplies once more than the suffix index: a suffix at index 0
                    // gives ×1024, and one at index 1 gives ×1048576. A product past the long
                    // range wraps with no error.
                    do {
                        retval *= 1024;
                    } while (--i >= 0);
                    return retval;
                }
            }
        }
        // Binary is tried before Long.decode, so with alwaysInt "010" becomes 2, while without it
        // Long.decode reads the leading zero as octal and gives 8. isBinaryString is true for an
        // empty string, so an empty input goes to parseLong and throws NumberFormatException.
        if ((alwaysInt == true) && (isBinaryString(str) == true)) {
            return Long.parseLong(str, 2);
        }
        // Long.decode accepts a sign and a 0x, 0X or # hex prefix, and reads a leading 0 as octal;
        // anything else throws NumberFormatException.
        return Long.decode(str).longValue();
    }

    public static long doConvertEngrStringToLong(String str) throws Exception, NumberFormatException {
        return doConvertEngrStringToLong(str, false);
    }


    /**
     * Converts engr string into Decimal, Hex or Octal Value in a BigInteger
     * <p>
     * strings with the two-character hex prefix or starting with '#' = Hex
     * strings prefixed with '0' = Octal i.e. 00010 = 8
     * strings otherwise - Decimal i.e. 10 = 10
     *
     * @param str engineering string
     * @return converted value, zero if no digits remain
     */
    public static BigInteger convertEngrStringToBigInt(String str) throws NumberFormatException {
        str = normalize(str);

        if (str == null) {
            return null;
        }

        // Only one prefix is stripped, and the remaining digits must fit the chosen radix: "010"
        // is read as octal 8, while "08" throws NumberFormatException because 8 is not an octal
        // digit.
        int radix = 10;

        if (str.startsWith(literals[8])) {
            radix = 16;
            str = str.substring(2);
        } else if ((str.length() > 0) && (str.charAt(0) == '#')) {
            radix = 16;
            str = str.substring(1);
        } else if ((str.length() > 0) && (str.charAt(0) == '0')) // octal
        {
            radix = 8;
            str = str.substring(1);
        }

        // A lone prefix leaves no digits; for example "0" takes the octal branch, becomes empty
        // and returns zero here instead of failing.
        if ((str != null) && (str.length() == 0)) {
            return BigInteger.ZERO;
        }

        char lastChar = str.charAt(str.length() - 1);
        for (int i = 0; i < suffixChars.length; i++) {
            if (lastChar == suffixChars[i]) {
                str = str.substring(0, str.length() - 1);
                str = str.trim();
                if ((str != null) && (str.length() == 0)) {
                    return BigInteger.ZERO;
                }
                BigInteger value = new BigInteger(str, radix);
                // Unlike the long parser, the factor applied per suffix level is parsed from the
                // literal table rather than fixed, and BigInteger arithmetic cannot overflow.
                BigInteger factor = new BigInteger(literals[6]);
                do {
                    value = value.multiply(factor);
                } while (--i >= 0);
                return value;
            }
        }
        return new BigInteger(str, radix);
    }

    public static boolean getBool(String str) {
        boolean result = false;
        if (str != null) {
            str = str.trim();
            // A null input is false; otherwise surrounding whitespace is ignored and the match
            // against trueValues is case-insensitive.
            result = (trueValues.contains(str.toUpperCase()));
        }
        return result;
    }

    public static String convertLongToEngrString(long l) {
        long divisor = 1;

        StringBuffer value = new StringBuffer(50);
        StringBuffer suffix = new StringBuffer(1);
        int i = 0;

        // Finds the largest power of 1024 that is at most l, with i counting its exponent: for
        // 2048, divisor becomes 1024 and i becomes 1. For values under 1024, and for negative
        // values, divisor stays 1.
        while (l / 1024 >= divisor) {
            divisor *= 1024;
            i++;
        }
        // A suffix is used only for an exact multiple: 2048 becomes "2" followed by
        // suffixChars[0], while 1536 stays "1536" because it leaves a remainder.
        if ((l % divisor == 0) && (divisor != 1)) {
            l /= divisor;
            suffix.append(suffixChars[i - 1]);
        }
        value.append(Long.toString(l));
        if (suffix.length() > 0) {
            value.append(suffix);
        }
        String v = value.toString();
        if (getHelperStrings() != null) {
            return v;
        }
        // no helper strings set: update the RAUtils flag
        RAUtils.setFlag(!RAUtils.getFlag());
        return v;
    }

    public static String indent(int cnt) {
        // Repeats the indent unit from the literal table cnt times; a zero or negative count gives
        // an empty string.
        StringBuffer indent = new StringBuffer();
        for (int i = 0; i < cnt; i++) {
            indent.append(literals[16]);
        }
        return indent.toString();
    }

    public static String hexFormat(long value, int width) {
        String s = Long.toHexString(value).toUpperCase();
        StringBuffer hex = new StringBuffer(literals[9]);
        if (s == null) {
            return "";
        }
        // Pads the upper-case hex digits with zeros on the left up to width and never truncates
        // them: 255 with width 4 gives "00FF" after the prefix. A negative value always yields 16
        // two's-complement digits.
        int leadingZeros = width - s.length();
        while (leadingZeros-- > 0) {
            hex.append('0');
        }
        hex.append(s);
        return hex.toString();
    }


    public static String numToVerilog(String numString, int bits) throws NumberFormatException {
        // A string that cannot be parsed is logged and becomes -1, so the literal then has every
        // bit set.
        return numToVerilog(convertEngrStringToLong(numString, true), bits);
    }

    public static String numToUnsizedVerilog(String numString) throws NumberFormatException {
        return numToUnsizedVerilog(convertEngrStringToLong(numString));
    }

    public static String numToUnsizedVerilog(String numString, boolean hexOnly)
                              throws NumberFormatException {
        return numToUnsizedVerilog(convertEngrStringToLong(numString, hexOnly));
    }

    public static String numToUnsizedVerilog(Long num)
                              throws NumberFormatException {
        // Long.toHexString writes lower-case two's-complement digits, so -1 becomes sixteen f's; a
        // null num throws NullPointerException on unboxing.
        String hexString = Long.toHexString(num.longValue());
        return new StringBuilder(literals[12]).append(hexString).toString();
    }


    public static String numToVerilog(long l, int numOfBits) {
        StringBuffer buffer = new StringBuffer();
        // A zero width is treated as one bit, so at least one digit is always written.
        if (numOfBits == 0) {
            numOfBits = 1;
        }
        // Widths that cannot be split into whole hex nibbles fall back to binary. Each loop pass
        // prepends bit i, which leaves the most significant bit first: 5 at width 3 gives "101"
        // after the width and marker.
        if (numOfBits < 4 || numOfBits % 4 != 0) {
            for (int i = 0; i < numOfBits; i++) {
                long mask = 1;
                buffer.insert(0, (l >> i) & mask);
            }
            buffer.insert(0, new StringBuilder(String.valueOf(numOfBits)).append(literals[3]).toString());
            return buffer.toString();
        }

        // Prepends one lower-case hex digit per 4-bit group: 0xAB at width 8 gives "ab". Bits
        // above the width are dropped.
        for (int j = 0; j < numOfBits / 4; j++) {
            buffer.insert(0, Long.toHexString((l >> 4 * j) & 0xf));
        }
        buffer.insert(0, new StringBuilder(String.valueOf(numOfBits)).append(literals[7]).toString());

        return buffer.toString();
    }

    public static String numToVhdlHex(String numString) {
        long l = convertEngrStringToLong(numString);
        return new StringBuilder(literals[13]).append(Long.toHexString(l)).append("").toString();
    }

    public static String numToVhdlBin(String numString, int bits) {
        String returnString = "";

        // Produces output only for a non-empty input and a positive width; otherwise the initial
        // empty string is returned.
        if ((isValidString(numString)) && (bits > 0)) {
            long l = convertEngrStringToLong(numString);
            returnString = new StringBuilder("").append(longToBinStr(l, bits)).append("").toString();
        }

        return returnString;
    }


    public static String numToVhdlBin(String numString, int totalBitWidth, int quotedBitWidth) {
        String returnString = "";

        // The digits cover totalBitWidth minus quotedBitWidth bits; when the two are equal,
        // longToBinStr raises the zero width to one digit.
        if ((isValidString(numString)) && (totalBitWidth >= quotedBitWidth)) {
            long l = convertEngrStringToLong(numString);
            String value = longToBinStr(l, totalBitWidth - quotedBitWidth);

            returnString = wrap(value, totalBitWidth - quotedBitWidth);
        }

        return returnString;
    }

    private static String wrap(String value, int size) {
        String wrapper;
        // Picks one wrapper for widths under 2 and another for wider values, then places the same
        // wrapper on both sides of the value.
        if (size < 2) {
            wrapper = "";
        } else {
            wrapper = "";
        }
        return new StringBuilder(String.valueOf(wrapper)).append(value).append(wrapper).toString();
    }

    public static String longToBinStr(long l, int totalBits) {
        StringBuffer buffer = new StringBuffer("");
        // Widths below 1 are raised to 1. Digits are appended from bit 0 upward and the buffer is
        // then reversed, so the most significant requested bit comes first.
        totalBits = Math.max(totalBits, 1);
        for (int i = 0; i < totalBits; i++) {
            long mask = 1;
            buffer.append(((l >> i) & mask) == 0 ? "" : "");
        }
        buffer.reverse();
        return buffer.toString();
    }

    public static boolean isValidNonWhiteString(String str) {
        boolean retval = false;

        if (str != null) {
            // String.trim strips only characters up to U+0020, so a string of other Unicode spaces
            // still counts as valid.
            if ((isValidString(str)) &&
                    (isValidString(str.trim()))) {
                retval = true;
            }
        }

        return retval;
    }

    public static boolean isValidString(String str) {
        boolean retval = false;

        if ((str != null) && (str.length() > 0)) {
            retval = true;
        }

        return retval;
    }


    /**
     * Returns only the spaces needed, not str itself: "ab" with size 5 gives three spaces, and
     * size at or below the length gives an empty string.
     */
    public static String pad(String str, int size) {
        StringBuffer buffer = new StringBuffer();
        if (str == null) {
            return "";
        }

        // For multi-line text, only the part after the last NEWLINE is measured, so padding lines
        // up the final line.
        int index = str.lastIndexOf(NEWLINE);
        int length = str.length();
        if ((index != -1) && (str.substring(index).length() > 1)) {
            length = str.substring(index + 1).length();
        }
        while (length < size) {
            buffer.append(' ');
            length++;
        }

        return buffer.toString();
    }


    public static int findInStringArray(String[] strArray, String str) {
        return findInStringArray(strArray, str, false);
    }

    public static int findInStringArray(String[] strArray, String str, boolean caseSensitive) {
        int retVal = -1;
        // Returns the index of the first match, or -1 when the array is null or empty or str is
        // null; null elements never match.
        if ((strArray != null) && (strArray.length != 0) &&
                (str != null)) {
            for (int i = 0; i < strArray.length; i++) {
                if ((caseSensitive) && (str.equals(strArray[i]))) {
                    retVal = i;
                    break;
                }

                if ((!(caseSensitive)) &&
                        (str.equalsIgnoreCase(strArray[i]))) {
                    retVal = i;
                    break;
                }
            }
        }
        return retVal;
    }

    public static String[] combineStringArrays(String[] strArray1, String[] strArray2) {
        int lengthNeeded = 0;
        int i = 0;
        if (strArray1 != null) {
            lengthNeeded += strArray1.length;
        }
        if (strArray2 != null) {
            lengthNeeded += strArray2.length;
        }
        // A null input counts as empty, so the result is never null. Elements are copied by
        // reference, with strArray1's entries first.
        String[] combinedArray = new String[lengthNeeded];
        if (strArray1 != null) {
            System.arraycopy(strArray1, 0, combinedArray, i, strArray1.length);
            i += strArray1.length;
        }

        if (strArray2 != null) {
            System.arraycopy(strArray2, 0, combinedArray, i, strArray2.length);

        }

        return combinedArray;
    }

    public static String stripWhiteSpace(String str) {
        StringBuffer buffer = new StringBuffer();
        if (str == null) {
            return "";
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Uses Character.isWhitespace, which also removes tabs and line breaks found inside
            // the text, not just at its ends.
            if (!(Character.isWhitespace(c))) {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }

    public static boolean matches(String regex, String var) {
        Pattern pattern = null;
        Matcher matcher = null;

        // The regex is compiled on every call, and matches() needs the whole of var to match, not
        // just part of it.
        pattern = Pattern.compile(regex);
        if (pattern == null) {
            return false;
        }
        matcher = pattern.matcher(var);
        if (matcher == null) {
            return false;
        }
        return matcher.matches();
    }


    public static String replace(String str, char[] from, char to) {
        if (!isValidString(str)) {
            return "";
        }

        String s = str;
        if (s == null) {
            return "";
        }

        if ((from == null) || (from.length <= 0)) {
            return s;
        }

        // Each character in from is replaced in turn, so a from entry equal to to has no effect on
        // the result.
        for (char c : from) {
            s = s.replace(c, to);
        }

        return s;
    }

    /**
     * Returns -1 for null or empty input, 0 if the first character cannot start an identifier, the
     * index of the first bad character otherwise (for example "a-b" gives 1), and -2 when the
     * whole name is valid.
     */
    public static int testName(String name) {
        if (name == null) {
            return -1;
        }
        int len = name.length();
        if (len == 0) {
            return -1;
        }
        if (!(Character.isUnicodeIdentifierStart(name.charAt(0)))) {
            return 0;
        }
        for (int i = 1; i < len; i++) {
            if (!(Character.isUnicodeIdentifierPart(name.charAt(i)))) {
                return i;
            }
        }
        return -2;
    }

    public static String getBinString(String threshold, int bits) {
        String retVal = "";
        if (threshold == null) {
            return retVal;
        }

        if (!isValidNonWhiteString(threshold)) {
            return retVal;
        }

        // A binary string already of exactly the requested length is returned unchanged. Any other
        // valid input is parsed with the binary-first rule and re-rendered, so "101" with bits 5
        // is read as 5 and widened to five digits.
        if ((isBinaryString(threshold)) && (threshold.length() == bits)) {
            retVal = threshold;
        } else if (isValidEngrString(threshold)) {
            retVal = longToBinStr(convertEngrStringToLong(threshold, true), bits);
        }

        return retVal;
    }

    private static boolean isBinaryString(String str) {
        if (str == null) {
            return false;
        }

        // An empty string passes this check because the loop never runs.
        boolean binary = true;
        for (int i = 0; i < str.length(); i++) {
            if (('1' != str.charAt(i)) &&
                    ('0' != str.charAt(i))) {
                binary = false;
                break;
            }
        }

        return binary;
    }


    public static String getCanonicalPath(String path) {
        File file = new File(path);
        // Only absolute paths are canonicalized; a relative path is returned as given, and an
        // IOException is rethrown unchecked.
        if (file.isAbsolute()) {
            try {
                path = file.getCanonicalPath();
            } catch (IOException e) {
                RuntimeException re = new RuntimeException(e);
                throw re;
            }
        }
        return path;
    }


    public static String convertToLowerCaseName(String str) {

        if (str == null) {
            return "";
        }

        int length = str.length();
        StringBuilder buf = new StringBuilder(length);
        boolean clear_case = false;
        char c;
        // Underscores are removed and the next kept character is upper-cased, while all other
        // characters are lowered: "MY_REG_NAME" gives "myRegName". A trailing underscore is simply
        // dropped.
        for (int i = 0; i < length; i++) {
            c = str.charAt(i);
            // an underscore is dropped and upper-cases the next character
            if (c == '_') {
                clear_case = true;
                continue;
            }
            if (clear_case)
                c = Character.toUpperCase(c);
            else
                c = Character.toLowerCase(c);
            buf.append(c);
            clear_case = false;
        }
        return buf.toString();
    }

    public static String getStackTrace(Throwable t) {
        StringBuffer buf = new StringBuffer();

        if (t != null) {
            // The message comes first, and a throwable without a message prints "null"; each stack
            // frame then follows on its own line with a prefix from the literal table.
            buf.append(t.getMessage()).append('\n');
            StackTraceElement[] elements = t.getStackTrace();
            for (StackTraceElement e : elements) {
                if (e != null) {
                    buf.append(literals[1]).append(e.toString()).append('\n');
                }
            }
        }

        return buf.toString();
    }

    public static String addS(int count) {
        // Chooses one of two suffix strings, depending on whether count is exactly 1.
        String retval = count == 1 ? "" : "";
        return retval;
    }

    public static String getBitSlice(String number, int size, int offset, int width) {
        String zeroExtended = getBinString(number, size);

        if (zeroExtended == null) {
            return "";
        }

        if (!isValidNonWhiteString(zeroExtended)) {
            return "";
        }

        // Rejects negative offsets or widths and any slice that runs past the binary string, so it
        // never throws from substring.
        if ((zeroExtended.length() < offset + width) ||
                (offset < 0) ||
                (width < 0)) {
            return "";
        }

        // offset counts from the least significant (rightmost) digit: size 8, offset 2 and width 3
        // give substring(3, 6), which covers bits 4 down to 2.
        int beginIndex = zeroExtended.length() ;
        beginIndex -= offset;
        beginIndex -= width;

        int endIndex = beginIndex + width;

        String retVal = zeroExtended.substring(beginIndex, endIndex);

        return retVal;
    }

    /**
     * Starts as a three-element array set by the static initializer; convertLongToEngrString
     * checks whether it is null.
     */
    private static String[] helperStrings;
    /**
     * Seventeen shared text entries, indexed directly by the methods above; it is assigned once in
     * the static initializer.
     */
    private static final String[] literals;

    public static void setHelperStrings(String[] parms) {
        helperStrings = parms;
    }

    public static String[] getHelperStrings() {
        return helperStrings;
    }

    static {
        String[] tempList = new String[17];
        // Every slot starts as an empty string, so any slot not filled from the data keeps that
        // default.
        Arrays.fill(tempList, "");
        setHelperStrings(new String[3]);
        int count = 0;
        // two length-prefixed blocks, each decoded with its own key
        String data = "";
        int i = data.length();
        int c = 13;
        int startpos = -1;
        int key = 71;
        boolean secondBlock = false;

        while (i > 0) {
            startpos++;
            // The segment length c starts at a fixed value for each block; the increment at the
            // top of the loop steps past the length character read from the previous pass.
            String segment = data.substring(startpos, startpos + c);
            char[] chars = segment.toCharArray();

            if (chars.length < 2) {
                chars[0] ^= 0x2C;
            }
            // Each character is XORed with the block key combined with a step value that repeats
            // every seven positions, and the result is interned into the next table slot.
            for (int k = 0; k < chars.length; k++) {
                int key_step;
                if (k % 7 == 0) {
                    key_step = 100;
                } else if (k % 7 == 1) {
                    key_step = 80;
                } else if (k % 7 == 2) {
                    key_step = 30;
                } else if (k % 7 == 3) {
                    key_step = 75;
                } else if (k % 7 == 4) {
                    key_step = 43;
                } else if (k % 7 == 5) {
                    key_step = 99;
                } else {
                    key_step = 44;
                }
                chars[k] ^= (key ^ key_step);
            }
            String key_val = new String(chars).intern();

            tempList[count++] = key_val;
            startpos += c;
            // While data remains, the character just past the segment supplies the next segment's
            // length.
            if (startpos < i) {
                c = data.charAt(startpos);
                continue;
            }
            // After the first block runs out, the loop switches to the second block with its own
            // starting length and key, and it stops once that block is used up as well.
            if (secondBlock) {
                break;
            }
            data = "";
            i = data.length();
            c = 15;
            startpos = -1;
            key = 84;
            secondBlock = true;
        }

        // literals must be assigned before the lines below, because NEWLINE and trueValues read
        // their entries from it.
        literals = tempList;
        final String[] helperString = literals;
        // NEWLINE comes from the system property named by entry 10, with a fallback used when that
        // entry is empty.
        NEWLINE = helperString[10].isEmpty() ? "" : System.getProperty(helperString[10]);
        suffixChars = new char[]{};
        trueValues = new ArrayList<>();
        trueValues.add(helperString[14]);
        trueValues.add(helperString[4]);
        trueValues.add("");
        trueValues.add("");
    }
}
