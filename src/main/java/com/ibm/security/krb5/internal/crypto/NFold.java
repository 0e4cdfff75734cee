package com.ibm.security.krb5.internal.crypto;

import java.nio.charset.StandardCharsets;

/**
 * The n-fold of RFC 3961 section 5.1.
 */
final class NFold {

    private final byte[] input;

    NFold(String input) {
        this(input.getBytes(StandardCharsets.UTF_8));
    }

    NFold(byte[] input) {
        this.input = input;
    }

    /**
     * Folds the input to n bytes: copies of it, each rotated 13 bits
     * further to the right, fill lcm(input length, n) bytes, whose n-byte
     * blocks are added with end-around carry. An empty input folds to zeros.
     */
    byte[] fold(int n) {
        byte[] out = new byte[n];
        int m = input.length;
        if (m == 0) {
            return out;
        }
        int gcd = m;
        for (int r = n; r != 0; ) {
            int t = gcd % r;
            gcd = r;
            r = t;
        }
        int bits = m * 8;
        for (int start = 0; start < m / gcd * n; start += n) {
            int carry = 0;
            for (int j = n - 1; j >= 0; j--) {
                int pos = start + j;
                int rotation = 13 * (pos / m) % bits;
                int value = 0;
                for (int b = 0; b < 8; b++) {
                    int bit = ((pos % m) * 8 + b - rotation + bits) % bits;
                    value = (value << 1) | ((input[bit >> 3] >> (7 - (bit & 7))) & 1);
                }
                carry += (out[j] & 0xff) + value;
                out[j] = (byte) carry;
                carry >>>= 8;
            }
            for (int j = n - 1; carry != 0; j = (j + n - 1) % n) {
                carry += out[j] & 0xff;
                out[j] = (byte) carry;
                carry >>>= 8;
            }
        }
        return out;
    }
}
