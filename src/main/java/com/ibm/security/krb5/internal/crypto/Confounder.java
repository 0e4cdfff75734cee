/*
 * Gives random confounder bytes: bytes(n) fills a new n-byte array from one SecureRandom shared by
 * every call.
 */
package com.ibm.security.krb5.internal.crypto;

import java.security.SecureRandom;

/**
 * Makes random confounders.
 */
final class Confounder {

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Gives n random bytes.
     */
    static byte[] bytes(int n) {
        byte[] bytes = new byte[n];
        RANDOM.nextBytes(bytes);
        return bytes;
    }
}
