package com.obnoro.b2b.common.security;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encoding of the request and response bodies sent between the proxy and the persistence
 * server. The key is fixed in this class and shared by both ends, hence "InSecureKey"; the
 * encrypted bytes travel as Base64 text.
 */
public class ObnoroB2BAESStore {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final SecretKeySpec INSECURE_KEY =
            new SecretKeySpec("b2bPersistKey#16".getBytes(StandardCharsets.UTF_8), "AES");

    public static String encryptAESDataWithInSecureKey(String data) throws GeneralSecurityException {
        // A new Cipher for each call, because Cipher instances keep state and are not meant to be
        // shared between threads.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, INSECURE_KEY);
        // The output is Base64 of the cipher bytes, which is exactly the form decrypt expects; the
        // plain text is always UTF-8.
        return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decryptAESDataWithInSecureKey(String data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, INSECURE_KEY);
        // Malformed Base64 throws IllegalArgumentException, which is unchecked and not a
        // GeneralSecurityException.
        return new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
    }
}
