/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding. The public methods
 * first hash the caller's key with SHA-256, so a key of any length becomes a 32-byte AES-256 key.
 * The Base64 variants turn the ciphertext into text and back.
 */
package com.nordenix.library.encrypt;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES {

    static Cipher get() throws Exception {
        return Cipher.getInstance("AES/CBC/PKCS5Padding");
    }

    static byte[] encrypt(byte[] data, byte[] key) throws Exception {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = get();
        // The IV is the first 16 bytes of the same key, so encrypt and decrypt derive identical
        // IVs and none travels with the ciphertext.
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(key, 0, 16));
        byte[] r = cipher.doFinal(data);
        return r;
    }

    static byte[] decrypt(byte[] data, byte[] key) throws Exception {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = get();
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(key, 0, 16));
        byte[] r = cipher.doFinal(data);
        return r;
    }

    public static byte[] encrypt256_SHA256(byte[] data, byte[] key) throws Exception {
        return encrypt(data, SHA.SHA_256(key));
    }

    public static byte[] decrypt256_SHA256(byte[] data, byte[] key) throws Exception {
        return decrypt(data, SHA.SHA_256(key));
    }

    public static String encrypt256_SHA256_Base64(byte[] data, byte[] key) throws Exception {
        return Base64.encode(encrypt(data, SHA.SHA_256(key)));
    }

    public static byte[] decrypt256_SHA256_Base64(String data, byte[] key) throws Exception {
        return decrypt256_SHA256(Base64.decode(data), key);
    }
}
