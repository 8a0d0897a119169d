/*
 * Hashes text with SHA-1 over its UTF-8 bytes and renders the digest as hex. hashPsw gives that
 * same digest under another name.
 */
package com.cyrotec.app.plugin.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** String digests, and the form a password is sent in. */
public class StringUtil {

    /** The SHA-1 of the UTF-8 text, as lower-case hex. */
    public static String sha_1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x pads to two digits and treats a byte as unsigned. Byte 0x0a gives "0a" and
                // -1 gives "ff", so a digest is always 40 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1, so this is not expected in practice.
            throw new IllegalStateException(e);
        }
    }

    /** The password as sent to the server: its SHA-1. */
    public static String hashPsw(String password) {
        return sha_1(password);
    }
}
