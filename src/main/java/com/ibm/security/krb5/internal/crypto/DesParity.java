package com.ibm.security.krb5.internal.crypto;

/**
 * Sets DES key parity.
 */
final class DesParity {

    /**
     * Sets odd parity, in the low bit, on each of the 8 bytes from offset.
     */
    static void set(byte[] key, int offset) {
        for (int i = offset; i < offset + 8; i++) {
            int high = key[i] & 0xfe;
            key[i] = (byte) (high | (~Integer.bitCount(high) & 1));
        }
    }
}
