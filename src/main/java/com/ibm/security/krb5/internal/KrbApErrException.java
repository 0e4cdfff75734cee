package com.ibm.security.krb5.internal;

import com.ibm.security.jgss.i18n.I18NException;

/**
 * A Kerberos error, carrying its error code; 31 is a failed integrity check.
 */
public class KrbApErrException extends Exception {

    public KrbApErrException(int code) {
        super(Integer.toString(code));
    }

    public KrbApErrException(int code, String key, Object[] args) {
        super(code + " " + I18NException.message(key, args));
    }
}
