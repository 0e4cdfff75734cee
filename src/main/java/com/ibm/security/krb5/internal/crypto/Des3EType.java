/*
 * Implements a Kerberos encryption type that encrypts and authenticates data with keys derived per
 * key usage number. For each usage, deriveKey turns the 24-byte base key into one cipher key and
 * one MAC key. encrypt prepends a random 8-byte confounder, zero-pads to the 8-byte block size,
 * encrypts with des3encrypt and appends a 20-byte MAC of the padded plaintext; decrypt reverses
 * this and checks the MAC before stripping the confounder. The decrypted plaintext goes into an
 * instance field that decryptedData returns afterwards, and stringToKey builds base keys from
 * passwords through NFold, makeKey and deriveKey.
 */
package com.ibm.security.krb5.internal.crypto;

import com.ibm.misc.HexDumpEncoder;
import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.krb5.Krb5Debug;
import com.ibm.security.krb5.internal.KrbApErrException;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * This class implements the Triple DES CBC with HMAC SHA1
 * Kerberos encryption type.
 */
public final class Des3EType extends EType {

    /**
     * Returns 16, the same number keyType reports.
     */
    public int eType() {
        return 16;
    }

    /**
     * Plaintext from the most recent successful decrypt with a usage number; it is null until then
     * and each later success replaces it, so one instance holds only the latest result.
     */
    private byte[] decrypted = null;

    /**
     * Returns the stored plaintext; the argument is not read, so callers run decrypt first and
     * read the result before another decrypt on the same instance.
     */
    public final byte[] decryptedData(byte[] data) {
        return (decrypted);
    }

    /**
     * The confounder is one cipher block, 8 bytes, matching what encrypt prepends and decrypt
     * strips.
     */
    public int confounderSize() {
        return BLOCK_SIZE;
    }

    /**
     * encrypt pads only up to the next multiple of 8 bytes and adds nothing when the length is
     * already a multiple.
     */
    public int minimumPadSize() {
        return 0;
    }

    public int blockSize() {
        return BLOCK_SIZE;
    }

    /**
     * This type computes no checksum here: it returns null, and checksumSize and checksumType both
     * report -1.
     */
    public byte[] calculateChecksum(byte[] baseKey,
            int keyUsageNumber)
            throws KrbCryptoException {
        return null;
    }

    public int checksumSize() {
        return -1;
    }

    public int checksumType() {
        return -1;
    }

    public int keyType() {
        return 16;
    }

    public int keySize() {
        return KEY_SIZE;
    }

    public final byte[] encrypt(byte[] data, byte key[],
            byte[] iv)
            throws KrbCryptoException {
        // This overload and the three others that take no key usage number report an unsupported
        // operation through I18NException.
        I18NException.throwUnsupportedOperationException(STRINGS[5]);
        return null;
    }

    public final void decrypt(byte[] cipher, byte key[],
            byte[] iv)
            throws KrbApErrException, KrbCryptoException {
        I18NException.throwUnsupportedOperationException(STRINGS[4]);
    }

    public final byte[] encrypt(byte[] data, byte key[])
            throws KrbCryptoException {
        I18NException.throwUnsupportedOperationException(STRINGS[22]);
        return null;
    }

    public final void decrypt(byte[] cipher, byte key[])
            throws KrbApErrException, KrbCryptoException {
        I18NException.throwUnsupportedOperationException(STRINGS[23]);
    }

    /**
     * Delegates with a null IV, which the full decrypt replaces with ZERO_IV.
     */
    public final void decrypt(byte[] cipher, byte key[], int keyUsageNumber)
            throws KrbApErrException, KrbCryptoException {
        decrypt(cipher, key, null, keyUsageNumber);
    }

    // Decrypt in RFC3961 3DES_hmac_sha1 mode with the usage number.
    public final void decrypt(byte[] cipher, byte key[], byte[] iv,
            int keyUsageNumber)
            throws KrbApErrException, KrbCryptoException {
        // Debug output at level 7 is built only when that level is on; the same guard appears at
        // each trace point in this class.
        if (Krb5Debug.on(7)) {
            Krb5Debug krb5debugout = new Krb5Debug(STRINGS[31] + Thread.currentThread().getName() + STRINGS[30]);
            krb5debugout.out(7, DES3 + STRINGS[32] + keyUsageNumber);
        }

        // Requires non-null input, a 24-byte key and, when given, an 8-byte IV.
        checkInputs(cipher, key, iv, keyUsageNumber);
        // cypher contains:
        // confounder + encdata + hmac_sha1_hash
        if (cipher.length < SHA1_DIGEST_SIZE) {
            // Input shorter than the 20-byte trailing MAC cannot hold one, and rejecting it here
            // keeps the data length computed below from going negative.
            I18NException.throwIllegalArgumentException(STRINGS[37]);
        }
        if (iv == null) {
            iv = ZERO_IV;
        }

        byte[] holdKey = null;
        byte[] hmacKey = null;
        try {
            // Five-byte derivation constant: the usage number big-endian in bytes 0 to 3 and a
            // purpose byte in byte 4. For usage 11 it is 00 00 00 0B AA for the cipher key, then
            // 00 00 00 0B 55 for the MAC key.
            byte[] constantData = new byte[5];
            intToBytesMSBF(keyUsageNumber, constantData);
            // exclude hmac at the end
            byte[] data = new byte[cipher.length - SHA1_DIGEST_SIZE];
            // The leading cipher.length - 20 bytes are ciphertext; a 44-byte input gives 24 bytes
            // of ciphertext and a 20-byte MAC.
            System.arraycopy(cipher, 0, data, 0, data.length);

            // derive key
            constantData[4] = KD_ENCRYPTION;
            holdKey = deriveKey(key, constantData);
            // decrypt
            byte[] newCipher = des3encrypt(data, iv, holdKey, Cipher.DECRYPT_MODE);
            // hash
            byte[] hmac = new byte[SHA1_DIGEST_SIZE];
            // The received MAC is the last 20 bytes of the input.
            System.arraycopy(cipher, cipher.length - SHA1_DIGEST_SIZE, hmac, 0, SHA1_DIGEST_SIZE);

            // derive hmac sha1 key
            constantData[4] = KD_INTEGRITY;
            // Overwriting byte 4 reuses the same array, so the MAC key's constant differs from the
            // cipher key's only in the purpose byte.
            hmacKey = deriveKey(key, constantData);
            // calc hmac
            byte[] hash = hmacSha1(newCipher, hmacKey);

            // The MAC is computed over the decrypted block, confounder and padding included. On a
            // mismatch it throws KrbApErrException code 31 before any plaintext is stored, so
            // decrypted keeps its earlier value.
            if (!MessageDigest.isEqual(hash, hmac)) {
                if (Krb5Debug.on(7)) {
                    Krb5Debug krb5debugout = new Krb5Debug(STRINGS[40] + Thread.currentThread().getName() + STRINGS[36]);
                    krb5debugout.out(7, DES3 + STRINGS[35]);
                    krb5debugout.out(7, DES3 + STRINGS[41] + new HexDumpEncoder().encodeBuffer(hmac));
                }
                throw (new KrbApErrException(31));
            }

            // Checked after the MAC: the decrypted output must still hold the 8-byte confounder
            // before it can be stripped.
            if (newCipher.length < BLOCK_SIZE) {
                throw (new KrbApErrException(31, STRINGS[33], null));
            }

            // strip confounder
            byte[] plainText = new byte[newCipher.length - BLOCK_SIZE];
            // Dropping the first 8 bytes leaves the data plus any zero padding encrypt added; a
            // 24-byte block gives 16 bytes, and the padding stays in.
            System.arraycopy(newCipher, BLOCK_SIZE, plainText, 0, plainText.length);
            decrypted = plainText;

            if (Krb5Debug.on(7)) {
                Krb5Debug krb5debugout = new Krb5Debug(STRINGS[39] + Thread.currentThread().getName() + STRINGS[34]);
                krb5debugout.out(7, DES3 + STRINGS[38]);
            }
        } catch (KrbCryptoException kce) {
            // KrbCryptoException passes through unchanged; any other exception is wrapped in a
            // KrbCryptoException carrying its text.
            throw (kce);
        } catch (Exception exc) {
            throw (new KrbCryptoException(exc.toString(), true));
        } finally {
            // Derived keys are zeroed whether decryption succeeds or fails, so they do not stay in
            // memory after the call.
            if (holdKey != null)
                Arrays.fill(holdKey, (byte)0x00);
            if (hmacKey != null)
                Arrays.fill(hmacKey, (byte)0x00);
        }
    }

    public final byte[] encrypt(byte[] data, byte key[], int keyUsageNumber)
            throws KrbCryptoException {
        // Delegates with a null IV, so encryption starts from ZERO_IV.
        return encrypt(data, key, null, keyUsageNumber);
    }

    // Encrypt in RFC3961 3DES_hmac_sha1 mode with the usage number.
    public final byte[] encrypt(byte[] data,
            byte key[],
            byte[] iv,
            int keyUsageNumber)
            throws KrbCryptoException {
        if (Krb5Debug.on(7)) {
            Krb5Debug krb5debugout = new Krb5Debug(STRINGS[26] + Thread.currentThread().getName() + STRINGS[28]);
            krb5debugout.out(7, DES3 + STRINGS[27] + keyUsageNumber);
        }

        // Same checks as decrypt: non-null data, a 24-byte key and an 8-byte IV when one is given.
        checkInputs(data, key, iv, keyUsageNumber);
        if (iv == null) {
            iv = ZERO_IV;
        }

        byte[] holdKey = null;
        byte[] hmacKey = null;
        byte[] result = null;
        try {
            // derive key
            byte[] constantData = new byte[5];
            // Both keys are derived up front from one constant that differs only in byte 4, 0xAA
            // for the cipher key and 0x55 for the MAC key.
            intToBytesMSBF(keyUsageNumber, constantData);
            constantData[4] = KD_ENCRYPTION;
            holdKey = deriveKey(key, constantData);
            // derive hmac sha1 key
            constantData[4] = KD_INTEGRITY;
            hmacKey = deriveKey(key, constantData);

            // calculate extra padding bytes
            int extraPadding = 0;
            // Pads to a multiple of the block size: 13 bytes of data gives 13 % 8 = 5, so 3 bytes
            // are added; a multiple of 8 gets none.
            if ((data.length % BLOCK_SIZE) != 0) {
                extraPadding = BLOCK_SIZE - (data.length % BLOCK_SIZE);
            }

            // get confounder
            byte[] confounder = Confounder.bytes(BLOCK_SIZE);

            // make cipher text
            // confounder + data + extra padding
            byte[] newmessage = new byte[confounder.length + data.length + extraPadding];
            // Layout is confounder, data, padding; for 13 bytes of data that is 8 + 13 + 3 = 24
            // bytes.
            System.arraycopy(confounder, 0, newmessage, 0, confounder.length);
            System.arraycopy(data, 0, newmessage, confounder.length, data.length);
            if (extraPadding != 0) {
                // Writes zeros into the padding; a new Java array already holds zeros, so this
                // only makes the padding value explicit.
                Arrays.fill(newmessage, confounder.length + data.length, newmessage.length, (byte) 0x00);
            }

            // encrypt
            byte[] newCipher = des3encrypt(newmessage, iv, holdKey, Cipher.ENCRYPT_MODE);
            // hash
            byte[] hmac = hmacSha1(newmessage, hmacKey);

            // copy new cipher and hmac data
            result = new byte[newCipher.length + hmac.length];
            // Output is the ciphertext followed by the 20-byte MAC of the padded plaintext, for
            // example 24 + 20 = 44 bytes, the layout decrypt splits apart.
            System.arraycopy(newCipher, 0, result, 0, newCipher.length);
            System.arraycopy(hmac, 0, result, newCipher.length, hmac.length);
            if (Krb5Debug.on(7)) {
                Krb5Debug krb5debugout = new Krb5Debug(STRINGS[24] + Thread.currentThread().getName() + STRINGS[29]);
                krb5debugout.out(7, DES3 + STRINGS[25]);
                krb5debugout.out(7, result);
            }
            return result;
        } catch (KrbCryptoException kce) {
            throw (kce);
        } catch (Exception exc) {
            throw (new KrbCryptoException(exc.toString(), true));
        } finally {
            if (holdKey != null)
                Arrays.fill(holdKey, (byte)0x00);
            if (hmacKey != null)
                Arrays.fill(hmacKey, (byte)0x00);
        }
    }

    /**
     * Reports through I18NException null data, a null key, a key that is not 24 bytes, or a
     * non-null IV that is not 8 bytes. A null IV passes and is replaced by the caller.
     */
    private void checkInputs(byte[] data, byte key[], byte[] iv,
            int keyUsageNumber) {
        // check unenciphered data
        if (data == null) {
            I18NException.throwIllegalArgumentException(STRINGS[3]);
        }

        // check key
        if (key == null) {
            I18NException.throwIllegalArgumentException(STRINGS[1]);
        }
        if (key.length != KEY_SIZE) {
            I18NException.throwIllegalArgumentException(STRINGS[2],
                            new Integer[]{ new Integer(KEY_SIZE), new Integer(key.length) });
        }

        if (iv != null) {
            if (iv.length != BLOCK_SIZE) {
                I18NException.throwIllegalArgumentException(STRINGS[0],
                                new Integer[]{ new Integer(BLOCK_SIZE), new Integer(iv.length) });
            }
        }
    }

    /**
     * Runs the transformation named in STRINGS[45] with the given key and mode, returning the
     * whole output of one doFinal call; a null IV becomes ZERO_IV. No padding is added here:
     * encrypt pads its input and deriveKey passes single 8-byte blocks.
     */
    public static final byte[] des3encrypt(byte[] data, byte[] iv, byte key[], int mode)
            throws KrbCryptoException {
        try {
            Cipher des_cbc_cipher = Cipher.getInstance(STRINGS[45]);
            SecretKeySpec key_sa = new SecretKeySpec(key, STRINGS[43]);
            byte[] lastcipher = iv;
            if (lastcipher == null) {
                lastcipher = ZERO_IV;
            }
            IvParameterSpec lastcipher_ips =
                    new IvParameterSpec(lastcipher);
            des_cbc_cipher.init(mode, key_sa, lastcipher_ips, new SecureRandom());
            byte[] cipher = des_cbc_cipher.doFinal(data);
            if (Krb5Debug.on(7)) {
                Krb5Debug krb5debugout = new Krb5Debug(STRINGS[46] + Thread.currentThread().getName() + STRINGS[42]);
                krb5debugout.out(7, DES3 + STRINGS[44]);
            }
            return cipher;
        } catch (Exception exc) {
            // Any failure, such as an unknown algorithm or a rejected key, becomes a
            // KrbCryptoException carrying the exception text.
            throw (new KrbCryptoException(exc.toString(), true));
        }
    }

    /**
     * Computes a MAC with the algorithm named in STRINGS[19] and rejects any result that is not 20
     * bytes, so encrypt and decrypt can rely on a fixed trailer size.
     */
    static final byte[] hmacSha1(byte[] data, byte key[])
            throws KrbCryptoException {
        byte[] hash = null;
        try {
            Mac mac_engine = Mac.getInstance(STRINGS[19]);
            mac_engine.init(new SecretKeySpec(key,
                            STRINGS[20]));
            mac_engine.update(data);
            hash = mac_engine.doFinal();
        } catch (Exception exc) {
            throw (new KrbCryptoException(exc.toString(), true));
        }
        if (hash.length != SHA1_DIGEST_SIZE) {
            throw (new KrbCryptoException(STRINGS[18],
                            new Integer[]{new Integer(hash.length), new Integer(SHA1_DIGEST_SIZE)}));
        }
        if (Krb5Debug.on(7)) {
            Krb5Debug krb5debugout = new Krb5Debug(STRINGS[21] + Thread.currentThread().getName() + STRINGS[16]);
            krb5debugout.out(7, DES3 + STRINGS[17]);
            krb5debugout.out(7, hash);
        }
        return hash;
    }

    /**
     * Converts an int argument to a fixed-size array of 4 bytes, with MSB at
     * ZERO'th index.
     * @param int_args int value for coversion.
     * @param array byte array.
     */
    static final void intToBytesMSBF(int int_args, byte[] array) {
        // Writes only indices 0 to 3, so the array needs at least four bytes; encrypt and decrypt
        // pass five bytes and set index 4 themselves. For 258 the bytes are 00 00 01 02.
        array[0] = (byte) (int_args >>> 24);
        array[1] = (byte) (int_args >>> 16);
        array[2] = (byte) (int_args >>> 8);
        array[3] = (byte) (int_args);
    }

    /**
     * Converts an int argument to a fixed-size array of 4 bytes, with MSB at
     * ZERO'th index.
     * @param int_args int value for coversion.
     */
    private static final byte[] intToBytesMSBF(int int_args) {
        // Same big-endian layout in a new four-byte array; the unsigned shift keeps sign bits, so
        // -1 gives FF FF FF FF.
        byte[] array = new byte[4];
        array[0] = (byte) (int_args >>> 24);
        array[1] = (byte) (int_args >>> 16);
        array[2] = (byte) (int_args >>> 8);
        array[3] = (byte) (int_args);
        return array;
    }

    /**
     * Implements the string_to_key function for this encryption type.
     *
     * @param string the character string from which to generate the
     * cryptographic key.
     *
     * @return the byte array that represents the cryptographic key.
     */
    public static final byte[] stringToKey(String string)
            throws KrbCryptoException {
        if (string == null) {
            I18NException.throwIllegalArgumentException(STRINGS[9]);
        }

        // The password is folded to 21 bytes and widened to a 24-byte key by makeKey, then passed
        // once more through deriveKey with the KERBEROS constant to give the result.
        byte[] folded = new NFold(string).fold(NFOLD_SIZE);
        byte[] key = makeKey(folded);

        return (deriveKey(key, KERBEROS));
    }

    /**
     * Implements the enhanced string_to_key function for this
     * encryption type.
     *
     * @param password the password from which to generate the key.
     *
     * @param salt the salt used to modify the generated key.  Passing
     * <code>null</code> in as the salt has the same effect as calling
     * string_to_key(String password) i.e. a null value is treated
     * as "no salt".
     *
     * @return the byte array that represents the cryptographic key.
     */
    public static final byte[] stringToKey(String password, String salt)
            throws KrbCryptoException {
        // The salt is appended directly to the password before folding.
        return (salt != null ? stringToKey(password + salt) : stringToKey(password));
    }

    /**
     * Derives a key from the base key and the encoded usage string.
     */
    public static final byte[] deriveKey(byte[] key, String usage)
            throws KrbCryptoException {

        // Check input
        if (usage == null) {
            I18NException.throwIllegalArgumentException(STRINGS[7]);
        }

        byte[] usage_oct = null;

        try {
            // Picks one of two charset names from STRINGS depending on whether the platform
            // default is UTF-8; if getBytes fails, the platform default encoding is used.
            if (com.ibm.security.krb5.internal.util.Platform.isDefaultCharsetUtf8()) {
                usage_oct = usage.getBytes(STRINGS[8]);
            } else {
                usage_oct = usage.getBytes(STRINGS[6]);
            }
        } catch (Exception e) {
            // use default
            usage_oct = usage.getBytes();
        }
        return (deriveKey(key, usage_oct));
    }

    public static final byte[] deriveKey(byte[] key, int usage)
            throws KrbCryptoException {
        // The usage becomes four big-endian bytes; since 4 is not the 8-byte block size, the
        // byte-array overload folds them to 8 with NFold.
        return (deriveKey(key, intToBytesMSBF(usage)));
    }

    /**
     * Derives a key from the given base key and constant.
     *
     * @param key the base key from which to generate the derived key.
     *
     * @param en byte array used to generate the derived key.
     *
     * @return the byte array that represents the derived cryptographic key.
     */
    public static final byte[] deriveKey(byte[] key, byte[] en)
            throws KrbCryptoException {
        // Check input
        if (key == null) {
            I18NException.throwIllegalArgumentException(STRINGS[11]);
        }
        if (en == null) {
            I18NException.throwIllegalArgumentException(STRINGS[12]);
        }
        if (key.length != KEY_SIZE) {
            I18NException.throwIllegalArgumentException(STRINGS[13],
                            new Integer[]{ new Integer(KEY_SIZE), new Integer(key.length) });
        }

        byte[] cipherBlock = null;
        byte[] plainBlock = null;

        // Holds the 21 bytes makeKey needs for its three 7-byte groups.
        byte[] derivedRandom = new byte[NFOLD_SIZE];

        // if length of e is equal to blocksize
        if (en.length == BLOCK_SIZE) {
            // An 8-byte constant is copied, not used directly, because the loop overwrites
            // plainBlock with each cipher block and would otherwise change the caller's array.
            plainBlock = new byte[BLOCK_SIZE];
            System.arraycopy(en, 0, plainBlock, 0, BLOCK_SIZE);
        } else {
            // Any other length, including the 4 or 5 bytes from the usage overloads, is folded
            // into one 8-byte block.
            plainBlock = new NFold(en).fold(BLOCK_SIZE);
        }

        /**
         * Loop until we have at least "n" bytes of derived random
         * data
         */
        for (int i = 0; i < NFOLD_SIZE; i += BLOCK_SIZE) {
            // Each round encrypts the previous round's output with a null IV, which des3encrypt
            // turns into ZERO_IV. With 21 bytes needed, i = 0 takes 8 bytes, i = 8 takes 8 more,
            // and i = 16 takes the last 5 and stops, so three encryptions run.
            cipherBlock = des3encrypt(plainBlock, null, key, Cipher.ENCRYPT_MODE);
            if ((NFOLD_SIZE - i) <= BLOCK_SIZE) {
                System.arraycopy(cipherBlock, 0, derivedRandom, i, (NFOLD_SIZE - i));
                break;
            }
            System.arraycopy(cipherBlock, 0, derivedRandom, i, BLOCK_SIZE);
            System.arraycopy(cipherBlock, 0, plainBlock, 0, BLOCK_SIZE);
        }

        // The working blocks are zeroed before the key is returned.
        Arrays.fill(plainBlock, (byte) 0x00);
        Arrays.fill(cipherBlock, (byte) 0x00);
        // The 21 derived bytes are widened into the 24-byte result.
        byte[] derived = makeKey(derivedRandom);
        if (Krb5Debug.on(7)) {
            Krb5Debug krb5debugout = new Krb5Debug(STRINGS[15] + Thread.currentThread().getName() + STRINGS[14]);
            krb5debugout.out(7, DES3 + STRINGS[10]);
        }
        return derived;
    }

    /**
     * Convert to a valid DES key.
     */
    private static final byte[] makeKey(byte[] rawkey) {
        // Accepts exactly 21 bytes; anything else is reported through I18NException with the
        // actual and expected sizes.
        if (rawkey == null) {
            I18NException.throwIllegalArgumentException(STRINGS[48]);
        }
        if (rawkey.length != NFOLD_SIZE) {
            I18NException.throwIllegalArgumentException(STRINGS[47],
                            new Integer[]{ new Integer(rawkey.length), new Integer(NFOLD_SIZE) });
        }

        byte[] desKey = new byte[KEY_SIZE];

        // Each of the three rounds turns 7 input bytes into one 8-byte key, copying them to offset
        // 0, 8 or 16.
        for (int i = 0; i < 3; i++) {
            System.arraycopy(rawkey, i * 7, desKey, i * 8, 7);
            // The eighth byte collects the low bit of each of the seven copied bytes, the first
            // byte's going to bit 1 and the seventh's to bit 7, with bit 0 left clear; if only the
            // first byte is odd the value is 0x02.
            desKey[i * 8 + 7] = (byte) ((((desKey[i * 8 + 0] & 0xff) & 1) << 1) |
                    (((desKey[i * 8 + 1] & 0xff) & 1) << 2) |
                    (((desKey[i * 8 + 2] & 0xff) & 1) << 3) |
                    (((desKey[i * 8 + 3] & 0xff) & 1) << 4) |
                    (((desKey[i * 8 + 4] & 0xff) & 1) << 5) |
                    (((desKey[i * 8 + 5] & 0xff) & 1) << 6) |
                    (((desKey[i * 8 + 6] & 0xff) & 1) << 7));
            // DesParity.set is then applied to that 8-byte key at its offset.
            DesParity.set(desKey, i * 8);
        }

        return (desKey);
    }

    /**
     * Prefix for debug lines, set in the static initializer.
     */
    private static String DES3;

    /**
     * Usage numbers 0x1 to 0x15; any int passed as keyUsageNumber goes big-endian into the first
     * four bytes of the derivation constant.
     */
    public static final int KD_AS_REQ_PA_ENC_TS = 0x1;
    public static final int KD_KDC_REP_TICKET = 0x2;
    public static final int KD_AS_REP_ENCPART = 0x3;
    public static final int KD_TGS_REQ_AD_SESSKEY = 0x4;
    public static final int KD_TGS_REQ_AD_SUBKEY = 0x5;
    public static final int KD_TGS_REQ_AUTH_CKSUM = 0x6;
    public static final int KD_TGS_REQ_AUTH = 0x7;
    public static final int KD_TGS_REP_ENCPART_SESSKEY = 0x8;
    public static final int KD_TGS_REP_ENCPART_SUBKEY = 0x9;
    public static final int KD_AP_REQ_AUTH_CKSUM = 0xa;
    public static final int KD_AP_REQ_AUTH = 0xb;
    public static final int KD_AP_REP_ENCPART = 0xc;
    public static final int KD_KRB_PRIV_ENCPART = 0xd;
    public static final int KD_KRB_CRED_ENCPART = 0xe;
    public static final int KD_KRB_SAFE_CKSUM = 0xf;
    public static final int KD_APP_DATA_ENCRYPT = 0x10;
    public static final int KD_APP_DATA_CKSUM = 0x11;
    public static final int KD_KRB_ERROR_CKSUM = 0x12;
    public static final int KD_AD_KDCISSUED_CKSUM = 0x13;
    public static final int KD_AD_MTE = 0x14;
    public static final int KD_AD_ITE = 0x15;

    /**
     * Key Usage values for gssapi mic and wrap
     */

    public static final int KD_GSS_DES_WRAP    = 0x16; //22
    public static final int KD_GSS_DES_MIC     = 0x17; //23
    public static final int KD_GSS_DES_SEQ     = 0x18; //24

    // HMAC Constant
    public static final byte KD_CHECKSUM = (byte) 0x99;

    // DES3 Constant
    public static final byte KD_ENCRYPTION = (byte) 0xAA;
    /**
     * Byte 4 of the derivation constant: 0xAA selects the cipher key and 0x55 the MAC key, so one
     * usage number yields two different keys.
     */
    public static final byte KD_INTEGRITY = (byte) 0x55;

    // Protocol Key size
    public static final int KEY_SIZE = 24;

    /**
     * Raw key length: three 7-byte groups, which makeKey widens to three 8-byte keys, 21 to 24
     * bytes.
     */
    public static final int NFOLD_SIZE = 21;

    /**
     * Cipher block size, also the confounder size and the required IV length.
     */
    public static final int BLOCK_SIZE = 8;
    /**
     * Size of the MAC trailer, enforced in hmacSha1.
     */
    public static final int SHA1_DIGEST_SIZE = 20;

    /**
     * Derivation input for the final step of stringToKey.
     */
    private static final byte KERBEROS[] = {};
    /**
     * IV used whenever a caller passes null.
     */
    private static final byte ZERO_IV[] = {0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Text table filled once at class load; call sites pick entries by fixed index for algorithm
     * names, charset names, messages and debug text, so reordering it changes what each site gets.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        // Each entry is decoded once here, so later calls read ready strings.
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        STRINGS = decoded;
        DES3 = decode("");
    }

    // XORs each character with a repeating five-value key
    private static String decode(String encoded) {
        // The mask is chosen by position modulo 5, so positions 0, 5 and 10 share one; because XOR
        // undoes itself, applying decode twice restores the input.
        char[] c = encoded.toCharArray();
        for (int pos = 0; pos < c.length; pos++) {
            int mask;
            switch (pos % 5) {
                case 0:
                    mask = 55;
                    break;
                case 1:
                    mask = 111;
                    break;
                case 2:
                    mask = 77;
                    break;
                case 3:
                    mask = 108;
                    break;
                default:
                    mask = 24;
                    break;
            }
            c[pos] = (char) (c[pos] ^ mask);
        }
        // The result has the input's length and is interned.
        return new String(c).intern();
    }
}
