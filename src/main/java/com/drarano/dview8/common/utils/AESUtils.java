/*
 * Decrypts Base64 text that was encrypted with AES in CBC mode, under a key and an IV given as
 * UTF-8 text, with built-in defaults used when either is absent. Every failure is logged and
 * turned into null, so callers need only a null check.
 */
package com.drarano.dview8.common.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * description: AES/CBC 加解密，密文为 Base64 文本
 */
public class AESUtils {

    private static final Logger log = LoggerFactory.getLogger(AESUtils.class);

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private static final String DEFAULT_KEY = "dv8DataServerKey";

    private static final String DEFAULT_IV = "dv8DataServer-IV";

    /**
     * Decrypts Base64 cipher text; a null key or iv means the default one. An empty text comes
     * back unchanged, and text that does not decrypt gives null.
     */
    public static String decryptCbcMode(String text, String key, String iv) {
        if (Utils.isEmpty(text)) {
            return text;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The key and IV strings are used byte for byte as UTF-8. AES needs a 16, 24 or 32
            // byte key and CBC needs a 16 byte IV, so other lengths fail in init and end in the
            // catch, which gives null.
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec((key == null ? DEFAULT_KEY : key).getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec((iv == null ? DEFAULT_IV : iv).getBytes(StandardCharsets.UTF_8)));
            // Bad Base64, a wrong key and bad padding all throw here and are caught below.
            byte[] plain = cipher.doFinal(Base64.getDecoder().decode(text));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            log.error("aes decrypt error, -{}", Utils.getErrorMsg(e));
            return null;
        }
    }
}
