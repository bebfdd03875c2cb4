package com.jalrodex.medicine.tools;

import java.nio.charset.Charset;
import java.util.Base64;

/**
 * The media-address encoding the server and the app share: the address bytes (UTF-8) are XORed with
 * the key bytes, repeated, and the result is sent as Base64 text. A section's key is its randomStr;
 * a live's play address uses the app key.
 */
public class UrlCipher {
    private static final String APP_KEY = "jalrodex";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final UrlCipher INSTANCE = new UrlCipher();

    public static UrlCipher getInstance() {
        return INSTANCE;
    }

    public String decrypt(String cipher) {
        return decrypt(cipher, APP_KEY);
    }

    /** Decodes the address; a null or blank address stays as it is. */
    public String decrypt(String cipher, String randomStr) {
        if (cipher == null || cipher.trim().isEmpty()) return cipher;
        return new String(xor(Base64.getDecoder().decode(cipher.trim()), randomStr), UTF8);
    }

    private static byte[] xor(byte[] data, String key) {
        byte[] k = (key == null || key.isEmpty() ? APP_KEY : key).getBytes(UTF8);
        for (int i = 0; i < data.length; i++) data[i] ^= k[i % k.length];
        return data;
    }
}
