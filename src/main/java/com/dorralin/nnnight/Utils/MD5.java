/*
 * Hashes a string with MD5 and returns the digest as hex text; one static method with no state.
 */
package com.dorralin.nnnight.Utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * MD5 of the UTF-8 bytes of s, as 32 lower-case hex digits.
     */
    public static String Md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff gives 0 to 255 and %02x pads to two digits, so 10 becomes "0a" and each
                // of the 16 bytes adds exactly two digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
