package com.ibm.security.krb5.internal.util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Facts about the running platform.
 */
public final class Platform {

    /**
     * Tells whether the platform's default charset is UTF-8.
     */
    public static boolean isDefaultCharsetUtf8() {
        return StandardCharsets.UTF_8.equals(Charset.defaultCharset());
    }
}
