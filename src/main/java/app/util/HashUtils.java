/*
 * Turns text into its SHA-1 digest written as 40 hex characters.
 */
package app.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class HashUtils {
    private HashUtils() {
    }

    /** Lower-case hex SHA-1 of the UTF-8 text; "" for null. */
    public static String sha1(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps the leading zero, and for a Byte it formats the unsigned value, so -1
                // prints as ff and 10 as 0a.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
