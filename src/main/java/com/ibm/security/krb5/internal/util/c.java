package com.ibm.security.krb5.internal.util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Facts about the running platform.
 */
public final class c {

    /**
     * Tells whether the platform's default charset is UTF-8.
     */
    public static boolean a() {
        return StandardCharsets.UTF_8.equals(Charset.defaultCharset());
    }
}
