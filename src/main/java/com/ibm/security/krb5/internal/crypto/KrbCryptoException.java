package com.ibm.security.krb5.internal.crypto;

import com.ibm.security.jgss.i18n.I18NException;

/**
 * A failure of a Kerberos cryptographic operation.
 */
public class KrbCryptoException extends Exception {

    /**
     * The text, for instance a caught exception's, is the message.
     */
    public KrbCryptoException(String text, boolean plain) {
        super(text);
    }

    public KrbCryptoException(String key, Object[] args) {
        super(I18NException.message(key, args));
    }
}
