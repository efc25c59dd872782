/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as lower-case hex.
 */
package com.calmero.sdk.net.utilss;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * 32 位小写十六进制 MD5（UTF-8）
     */
    public static String getMD5String(String str) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is turned into an unchecked
            // exception instead of being declared.
            throw new IllegalStateException(e);
        }
        byte[] digest = md.digest(str.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // The mask gives 0..255 and %02x pads it to two digits, so byte 5 prints as 05; a null
            // str throws NullPointerException earlier.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
