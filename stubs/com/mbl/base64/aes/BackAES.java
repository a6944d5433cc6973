/*
 * Stand-in for the small com.mbl.base64.aes library, which no registry serves. Written from its one
 * caller (HttpApi2): real AES with the given key, the cipher text handed back as Base64 text.
 */
package com.mbl.base64.aes;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BackAES {

    /**
     * Encrypts the UTF-8 bytes of content with AES under key (16, 24 or 32 bytes of UTF-8).
     * type 0 is ECB; any other type is CBC with the key's first 16 bytes as the IV.
     * Returns the Base64 text of the cipher text, as bytes.
     */
    public static byte[] encrypt(String content, String key, int type) throws Exception {
        byte[] raw = key.getBytes(StandardCharsets.UTF_8);
        SecretKeySpec spec = new SecretKeySpec(raw, "AES");
        Cipher cipher;
        if (type == 0) {
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, spec);
        } else {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] iv = new byte[16];
            System.arraycopy(raw, 0, iv, 0, Math.min(16, raw.length));
            cipher.init(Cipher.ENCRYPT_MODE, spec, new IvParameterSpec(iv));
        }
        byte[] sealed = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encode(sealed);
    }
}
