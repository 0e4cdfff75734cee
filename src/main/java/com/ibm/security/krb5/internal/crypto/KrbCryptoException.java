package com.ibm.security.krb5.internal.crypto;

import com.ibm.security.jgss.i18n.PropertyResource;

import java.text.MessageFormat;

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
        super(MessageFormat.format(PropertyResource.getGeneralInstance().getString(key), args));
    }
}
