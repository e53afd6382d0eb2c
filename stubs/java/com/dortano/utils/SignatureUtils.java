// Stand-in for the glucose meter vendor's SDK (com.dortano), not available: request signing. computeSignature joins the
// parts in the order given; hmacSign is HMAC-SHA256 of it with the secret key, as lower-case hex;
// generateNonce is a random string of letters and digits.
package com.dortano.utils;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignatureUtils {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    public static String generateNonce(long timestamp, int length) {
        SecureRandom random = new SecureRandom();
        random.setSeed(timestamp);
        StringBuilder nonce = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            nonce.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return nonce.toString();
    }

    public static String computeSignature(String... parts) {
        StringBuilder source = new StringBuilder();
        for (String part : parts) {
            source.append(part);
        }
        return source.toString();
    }

    public static String hmacSign(String key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
