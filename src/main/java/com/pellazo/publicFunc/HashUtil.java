/*
 * Turns text into the lower-case hexadecimal SHA-256 fingerprint of its UTF-8 bytes.
 */
package com.pellazo.publicFunc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class HashUtil {
    /**
     * Hex SHA-256 digest of the text's UTF-8 bytes, in lower case.
     */
    public static String hash(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Formatting a Byte with %02x adds 256 to negative values, so -1 becomes ff and 10
            // becomes 0a, and the 32 digest bytes give 64 characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
