/*
 * Computes request signatures from the app key stored through SpUtil. Any failure is logged and
 * gives "", so callers get a string either way.
 */
package com.dalvibex.international.sdk.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Request signing: the lowercase hex MD5 of the body, encrypted with DES/ECB/PKCS5Padding under
 * the app key (its UTF-8 bytes padded with zeros or cut to 8 bytes), as lowercase hex.
 */
public class DesTool {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private DesTool() {
    }

    public static String getSign(String body) {
        try {
            String appKey = SpUtil.getFqAppKey();
            // The key is always 8 bytes; for example, "abcdefghij" keeps "abcdefgh", and a 5-byte
            // key is followed by 3 zero bytes.
            byte[] key = new byte[8];
            byte[] keyBytes = (appKey == null ? "" : appKey).getBytes(UTF8);
            System.arraycopy(keyBytes, 0, key, 0, Math.min(8, keyBytes.length));

            // A null body is signed as if it were empty. The 32-character hex digest is what gets
            // encrypted.
            String md5 = toHex(MessageDigest.getInstance("MD5").digest((body == null ? "" : body).getBytes(UTF8)));

            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
            // 32 input bytes plus a full 8-byte PKCS5 padding block give 40 bytes, which are 80
            // hex characters.
            return toHex(cipher.doFinal(md5.getBytes(UTF8)));
        } catch (Exception e) {
            LogUtil.e("sign error: " + e.getMessage());
            return "";
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte becomes two lowercase hex digits, high nibble first; for example, 0x3F
            // gives "3f". The masks keep negative bytes from sign-extending.
            sb.append(Character.forDigit((b >> 4) & 0xF, 16));
            sb.append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
