/*
 * Encrypts and decrypts strings with one fixed AES key. encrypt draws a fresh IV and returns
 * Base64 of the IV followed by the ciphertext. decrypt splits that layout back apart, so only text
 * encrypted here decrypts here. Checked crypto failures are rethrown unchecked.
 */
package com.cyrotec.app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5 padding) for strings: the result is Base64 of a random IV followed by the
 * ciphertext.
 */
public class AESToolsUtil {
    private static final SecretKeySpec KEY = new SecretKeySpec("cyrotec.weex.aes".getBytes(StandardCharsets.UTF_8), "AES");
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static String encrypt(String text) {
        try {
            // 16 bytes is the AES block size. A new IV on every call makes the same text encrypt
            // differently each time.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, KEY, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // copyOf lengthens the IV array and arraycopy fills the tail. A 5-byte text pads to 16
            // bytes of ciphertext, giving 32 bytes and 44 Base64 characters.
            byte[] out = Arrays.copyOf(iv, iv.length + encrypted.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Wraps checked failures such as a missing cipher, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String encrypted) {
        try {
            // Input that is not valid Base64, or that decodes to fewer than 16 bytes, fails with
            // an unchecked exception that is not wrapped.
            byte[] data = Base64.decode(encrypted, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, KEY, new IvParameterSpec(data, 0, 16));
            // The first 16 bytes are the IV and the rest is ciphertext. Wrong or damaged data
            // fails padding and is wrapped above.
            return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
