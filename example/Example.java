/*
 * Drives the library as a caller would: it writes two debug lines, prints the triple-DES type's
 * fixed figures, then runs encrypt, decrypt, stringToKey and deriveKey calls through show. show
 * prints each result or the exception the call ended in, so a failing call does not stop the run.
 */
import com.ibm.security.jgss.Debug;
import com.ibm.security.krb5.internal.crypto.Des3EType;

import java.util.Arrays;

/**
 * Uses the library as a caller would: debug tracing, then the triple-DES
 * encryption type. Each call prints its result or the exception it ended in.
 */
public class Example {

    /**
     * Lets the lambdas below call methods that throw checked exceptions, which Runnable or
     * Supplier would not allow.
     */
    interface Call {
        Object run() throws Exception;
    }

    static void show(String what, Call call) {
        try {
            Object result = call.run();
            // Byte arrays print their contents, since their own toString gives only the type and a
            // hash.
            System.out.println(what + " -> " + (result instanceof byte[] ? Arrays.toString((byte[]) result) : result));
        } catch (Exception e) {
            System.out.println(what + " -> " + e);
        }
    }

    public static void main(String[] args) {
        Debug debug = new Debug();
        // Without the debug switch only the application category is on, so both lines print; the
        // byte form prints a hex dump.
        debug.out(Debug.OPTS_CAT_APPLICATION, "example started");
        debug.out(Debug.OPTS_CAT_APPLICATION, "some bytes".getBytes());
        System.out.println("debug: " + debug);

        Des3EType des3 = new Des3EType();
        System.out.println("eType " + des3.eType() + ", keyType " + des3.keyType() + ", keySize " + des3.keySize()
                + ", blockSize " + des3.blockSize() + ", confounderSize " + des3.confounderSize()
                + ", minimumPadSize " + des3.minimumPadSize() + ", checksumSize " + des3.checksumSize()
                + ", checksumType " + des3.checksumType());

        // The 24-byte key matches keySize; the 16-byte key shows how each call treats a key of the
        // wrong length.
        byte[] key = new byte[24];
        Arrays.fill(key, (byte) 0x5b);
        byte[] shortKey = new byte[16];
        show("encrypt(\"hello\", usage 1)", () -> des3.encrypt("hello".getBytes(), key, 1));
        show("encrypt(16 bytes, usage 2)", () -> des3.encrypt(new byte[16], key, 2));
        show("encrypt with a 16-byte key", () -> des3.encrypt("hello".getBytes(), shortKey, 1));
        // decryptedData is read only when decrypt returns; if decrypt throws, show prints that
        // exception instead.
        show("decrypt(28 bytes, usage 1)", () -> { des3.decrypt(new byte[28], key, 1); return des3.decryptedData(null); });
        show("decrypt(10 bytes, usage 1)", () -> { des3.decrypt(new byte[10], key, 1); return des3.decryptedData(null); });
        show("stringToKey(\"password\")", () -> Des3EType.stringToKey("password"));
        show("stringToKey(\"password\", \"ATHENA.MIT.EDUraeburn\")", () -> Des3EType.stringToKey("password", "ATHENA.MIT.EDUraeburn"));
        show("stringToKey(\"kerberos\", null)", () -> Des3EType.stringToKey("kerberos", null));
        show("stringToKey(null)", () -> Des3EType.stringToKey(null));
        show("deriveKey(key, usage 2)", () -> Des3EType.deriveKey(key, 2));
        show("deriveKey(key, \"usage\")", () -> Des3EType.deriveKey(key, "usage"));
        show("deriveKey(16-byte key, usage 2)", () -> Des3EType.deriveKey(shortKey, 2));
    }
}
