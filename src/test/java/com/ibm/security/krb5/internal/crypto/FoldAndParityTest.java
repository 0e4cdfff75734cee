/*
 * Checks n-fold against fixed hex vectors, and DES parity setting on a short array.
 */
package com.ibm.security.krb5.internal.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FoldAndParityTest {

    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            s.append(String.format("%02x", b & 0xff));
        }
        return s.toString();
    }

    @Test
    public void nFoldGivesTheRfc3961Vectors() {
        // Six bytes folded to eight fill lcm(6, 8) = 24 bytes, three blocks of eight added with
        // end-around carry.
        assertEquals("be072631276b1955", hex(new NFold("012345").fold(8)));
        assertEquals("78a07b6caf85fa", hex(new NFold("password").fold(7)));
        assertEquals("59429585e66c284b061919421d2cd1ba90a53a4477", hex(new NFold("password").fold(21)));
        assertEquals("6b65726265726f73", hex(new NFold("kerberos").fold(8)));
        assertEquals("8372c236344e5f1550cd0747e15d62ca7a5a3bcea4", hex(new NFold("kerberos").fold(21)));
        // An empty input returns the zero array without folding.
        assertArrayEquals(new byte[8], new NFold(new byte[0]).fold(8));
    }

    @Test
    public void paritySetsOddLowBitOnEightBytesFromOffset() {
        byte[] key = {0x00, 0x01, 0x02, 0x03, (byte) 0xfe, (byte) 0xff, 0x10, 0x11, 0x12, 0x7e};
        // Offset 1 covers indexes 1 to 8: 0x03 becomes 0x02 because 0x02 already has one bit set,
        // 0x12 becomes 0x13, and indexes 0 and 9 stay unchanged.
        DesParity.set(key, 1);
        assertArrayEquals(new byte[] {0x00, 0x01, 0x02, 0x02, (byte) 0xfe, (byte) 0xfe, 0x10, 0x10, 0x13, 0x7e}, key);
    }
}
