/*
 * Defines named bus-type constants for register blocks and forwards creation and lookup by name to
 * RARegisterBlockBusTypeImpl. The names passed to defineNewBusType come from a table that
 * decodeStrings builds once at class load, using decode and toChars. Static initializers run in
 * textual order, so MASKS must be set before strings, and strings must be built before AMBA_APB
 * and NONE are created.
 */
package com.raltetor.regassist.dm;

import com.raltetor.internal.regassist.dm.RARegisterBlockBusTypeImpl;

public abstract class RARegisterBlockBusType {

    private static final int[] MASKS = {
        104, 103, 96, 37, 25, 63, 17
    };

    private static final String[] strings = decodeStrings();

    /**
     * AMBA_APB is created before NONE, so its defineNewBusType call runs first.
     */
    public static final RARegisterBlockBusType AMBA_APB = defineNewBusType(strings[1]);

    public static final RARegisterBlockBusType NONE = defineNewBusType(strings[0]);

    public static RARegisterBlockBusType defineNewBusType(String name) {
        return RARegisterBlockBusTypeImpl.defineNewRARegisterBusType(name);
    }

    public static RARegisterBlockBusType getValue(String name) {
        return RARegisterBlockBusTypeImpl.getRARegisterValue(name);
    }

    // entries are stored back to back; the character after each entry holds the length of the next one
    private static String[] decodeStrings() {
        String[] names = new String[2];
        java.util.Arrays.fill(names, "");
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        int chunk = 4;
        int pos = -1;
        while (length > 0) {
            // pos starts at -1 so this increment lands on 0 for the first entry and skips the
            // length character before each later one. For example, with the first chunk of 4,
            // entry one is characters 0 to 3, character 4 gives the next length, and the next
            // entry starts at 5.
            pos++;
            names[count++] = decode(113, toChars(encoded.substring(pos, pos + chunk)));
            if ((pos += chunk) >= length) {
                break;
            }
            chunk = encoded.charAt(pos);
        }

        return names;
    }

    private static String decode(int key, char c[]) {
        int l = c.length;
        char ac[] = c;
        int k = key;
        for (int i = 0; l > i; i++) {
            // Each character is XORed with the key and with a mask that cycles every 7 positions;
            // XOR undoes itself, so applying the same key and masks twice restores the input.
            ac[i] = (char) (ac[i] ^ k ^ MASKS[i % 7]);
        }

        // Interning makes equal decoded names share one String instance.
        return (new String(ac)).intern();
    }

    private static char[] toChars(String value) {
        char c[] = value.toCharArray();
        if (c.length < 2) {
            // Only one-character entries get this extra XOR with 0x11 before decode; longer
            // entries pass through unchanged.
            c[0] = (char) (c[0] ^ 0x11);
        }
        return c;
    }

}
