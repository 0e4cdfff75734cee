/*
 * Checks Des3EType's fixed figures, the argument checks of encrypt, decrypt, stringToKey and
 * deriveKey, the refusal of forms without a key usage, and the trace switch. Calls whose arguments
 * pass are expected to end in a KrbCryptoException carrying a NoSuchAlgorithmException, so such a
 * check asserts only that the argument checks let the call through. Refused calls throw
 * IllegalArgumentException. One test sets the debug property, and it is cleared after every test.
 */
package com.ibm.security.krb5.internal.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class Des3ETypeTest {

    private static final String PROPERTY = "com.ibm.security.krb5.Krb5Debug";

    private final Des3EType des3 = new Des3EType();
    private final byte[] key = new byte[24];

    /**
     * Clearing after each test keeps a trace switch set by one test from printing in later tests
     * that expect it off.
     */
    @After
    public void clearTrace() {
        System.clearProperty(PROPERTY);
    }

    /** The call must get through the checks and fail only at the blank cipher or MAC name. */
    private static void reachesCipher(ThrowingRunnable call) {
        KrbCryptoException e = assertThrows(KrbCryptoException.class, call);
        assertTrue(e.getMessage(), e.getMessage().startsWith("java.security.NoSuchAlgorithmException"));
    }

    private static void refuses(ThrowingRunnable call) {
        assertThrows(IllegalArgumentException.class, call);
    }

    @Test
    public void typeFigures() {
        assertEquals(16, des3.eType());
        assertEquals(16, des3.keyType());
        assertEquals(24, des3.keySize());
        assertEquals(8, des3.blockSize());
        assertEquals(8, des3.confounderSize());
        assertEquals(0, des3.minimumPadSize());
        assertEquals(-1, des3.checksumSize());
        assertEquals(-1, des3.checksumType());
    }

    @Test
    public void encryptChecksInputsThenReachesCipher() {
        refuses(() -> des3.encrypt(null, key, 1));
        refuses(() -> des3.encrypt(new byte[3], null, 1));
        // A key must be 24 bytes, keySize, so 23 is refused; an IV of 7 bytes is refused while 8,
        // the block size, passes.
        refuses(() -> des3.encrypt(new byte[3], new byte[23], 1));
        refuses(() -> des3.encrypt(new byte[3], key, new byte[7], 1));
        reachesCipher(() -> des3.encrypt(new byte[3], key, 1));
        reachesCipher(() -> des3.encrypt(new byte[16], key, new byte[8], 2));
    }

    @Test
    public void decryptChecksInputsThenReachesCipher() {
        refuses(() -> des3.decrypt(null, key, 1));
        refuses(() -> des3.decrypt(new byte[28], new byte[25], 1));
        // Ciphertext of 19 bytes is refused and 20 passes; a 25-byte key is refused like a short
        // one.
        refuses(() -> des3.decrypt(new byte[19], key, 1));
        reachesCipher(() -> des3.decrypt(new byte[20], key, 1));
        reachesCipher(() -> des3.decrypt(new byte[28], key, new byte[8], 1));
        // After decrypts that failed, decryptedData gives null.
        assertNull(des3.decryptedData(null));
    }

    @Test
    public void stringToKeyChecksPasswordThenReachesCipher() {
        refuses(() -> Des3EType.stringToKey(null));
        reachesCipher(() -> Des3EType.stringToKey("password"));
        reachesCipher(() -> Des3EType.stringToKey("password", "ATHENA.MIT.EDUraeburn"));
    }

    @Test
    public void deriveKeyChecksInputsThenReachesCipher() {
        refuses(() -> Des3EType.deriveKey(null, new byte[5]));
        refuses(() -> Des3EType.deriveKey(key, (byte[]) null));
        refuses(() -> Des3EType.deriveKey(key, (String) null));
        // deriveKey also wants a 24-byte key; constants of 5 and 8 bytes, an int usage and a
        // string all pass.
        refuses(() -> Des3EType.deriveKey(new byte[16], 1));
        reachesCipher(() -> Des3EType.deriveKey(key, new byte[] {0, 0, 0, 1, (byte) 0xaa}));
        reachesCipher(() -> Des3EType.deriveKey(key, new byte[8]));
        reachesCipher(() -> Des3EType.deriveKey(key, 2));
        reachesCipher(() -> Des3EType.deriveKey(key, "usage"));
    }

    @Test
    public void formsWithoutKeyUsageAreUnsupported() {
        // Without a key usage, encrypt and decrypt throw UnsupportedOperationException whatever
        // the other arguments.
        assertThrows(UnsupportedOperationException.class, () -> des3.encrypt(new byte[8], key));
        assertThrows(UnsupportedOperationException.class, () -> des3.encrypt(new byte[8], key, new byte[8]));
        assertThrows(UnsupportedOperationException.class, () -> des3.decrypt(new byte[28], key));
        assertThrows(UnsupportedOperationException.class, () -> des3.decrypt(new byte[28], key, new byte[8]));
    }

    @Test
    public void traceIsPrintedOnlyWhenSwitchedOn() {
        PrintStream stdout = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true));
        try {
            reachesCipher(() -> des3.encrypt(new byte[8], key, 3));
            // With the property cleared, nothing is traced.
            assertEquals("", captured.toString());
            System.setProperty(PROPERTY, "all");
            reachesCipher(() -> des3.encrypt(new byte[8], key, 3));
            reachesCipher(() -> des3.decrypt(new byte[28], key, 3));
            String name = Thread.currentThread().getName();
            // Under all, the encrypt and the decrypt each print one line: the thread name, then a
            // space and 3.
            assertEquals(name + " 3" + System.lineSeparator() + name + " 3" + System.lineSeparator(), captured.toString());
            captured.reset();
            System.setProperty(PROPERTY, "1,2");
            // The list 1,2 does not include the category these calls trace under, so nothing
            // prints.
            reachesCipher(() -> des3.encrypt(new byte[8], key, 3));
            assertEquals("", captured.toString());
        } finally {
            System.setOut(stdout);
        }
    }
}
