package com.raltetor.internal.regassist.dm;

import com.raltetor.regassist.apis2.dm.DMUtil;
import com.raltetor.regassist.util.StringUtility;
import com.raltetor.svassist.common.util.EcLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public abstract class RAExtensibleEnum<T> {

    private final Map<String, T> types = new HashMap<String, T>();

    /**
     * Creates a new value for the given type name.
     */
    public abstract T create(String typeName);

    /**
     * Attempts to add a new type to the enumerator.
     * @return The newly added type instance
     */
    public T defineNewType(final String typeName) {
        if (StringUtility.isValidNonWhiteString(typeName)) {
            final T existingType = getValue(typeName);
            if (existingType == null) {
                final T newValue = create(typeName);
                types.put(DMUtil.convertName(typeName), newValue);
                return newValue;
            } else {
                EcLog.error(texts[1] + existingType + texts[2]);
            }
        } else {
            EcLog.error(texts[0] + typeName + texts[3]);
        }
        return null;
    }

    /**
     * Returns the type object corresponding to the given name.
     */
    public T getValue(final String typeName) {
        final String key = DMUtil.convertName(typeName);
        return types.get(key);
    }

	private static final String[] texts;
	static {
		// Two packed strings with different keys; each piece is preceded by its length
		final String[] decoded = new String[4];
		Arrays.fill(decoded, "");
		int index = 0;
		String packed = "";
		int length = packed.length();
		char pieceLength = '3';
		int key = 77;
		int pos = -1;
		boolean second = false;
		while (length > 0) {
			pos++;
			decoded[index++] = decode(key, toChars(packed.substring(pos, pos + pieceLength)));
			if ((pos += pieceLength) < length) {
				pieceLength = packed.charAt(pos);
				continue;
			}
			if (second) {
				break;
			}
			second = true;
			packed = "";
			length = packed.length();
			pieceLength = '\u0011';
			key = 69;
			pos = -1;
		}
		texts = decoded;
	}
	// String decoding
	private static char[] toChars(String pieces) {
		char[] r = pieces.toCharArray();
		if (r.length < 2) {
			r[0] ^= 0x61;
		}
		return r;
	}
	private static String decode (int key, char[] r) {
		for(int i = 0, l = r.length; i < l; r[i] ^= key ^ n(i++)) {}
		return new String(r).intern();
	}
	private static int n(int i) {
		final int[] N = new int[] {75,18,5,118,62,95,97};
		final int n2 = 7;
		return N[i % n2];
	}	
}
