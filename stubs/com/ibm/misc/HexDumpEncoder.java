/*
 * Stand-in for the runtime's hex dump utility, which is not served by a
 * package registry: it holds only encodeBuffer and hands the dump on to
 * commons-io's HexDump.
 */
package com.ibm.misc;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.apache.commons.io.HexDump;

public class HexDumpEncoder {

    /**
     * Gives the hex dump of the bytes; an empty array dumps to an empty string.
     */
    public String encodeBuffer(byte[] bytes) {
        StringBuilder dump = new StringBuilder();
        if (bytes.length > 0) {
            try {
                HexDump.dump(bytes, dump);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return dump.toString();
    }
}
