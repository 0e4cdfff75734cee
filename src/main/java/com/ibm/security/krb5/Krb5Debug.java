package com.ibm.security.krb5;

import com.ibm.misc.HexDumpEncoder;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Prints the krb5 trace of a category on System.out, when the system
 * property com.ibm.security.krb5.Krb5Debug switches that category on.
 */
public class Krb5Debug {

    private final String header;

    public Krb5Debug(String header) {
        this.header = header;
    }

    /**
     * Tells whether tracing of the category is on: the property is
     * <code>all</code> or a comma-separated list that holds its number.
     */
    public static boolean on(int category) {
        String value = AccessController.doPrivileged(
                (PrivilegedAction<String>) () -> System.getProperty("com.ibm.security.krb5.Krb5Debug"));
        if (value == null) {
            return false;
        }
        for (String word : value.split(",")) {
            word = word.trim();
            if (word.equalsIgnoreCase("all") || word.equals(Integer.toString(category))) {
                return true;
            }
        }
        return false;
    }

    public void out(int category, String text) {
        if (on(category)) {
            System.out.println(header + " " + text);
        }
    }

    public void out(int category, byte[] bytes) {
        if (on(category)) {
            System.out.println(header + " " + new HexDumpEncoder().encodeBuffer(bytes));
        }
    }
}
