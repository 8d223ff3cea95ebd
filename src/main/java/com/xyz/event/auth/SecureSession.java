/*
 * Holds one session's AES key and IV and uses them to encrypt and decrypt text through CryptoUtil.
 * init, which the constructor runs, takes the current GMT time as the timestamp, builds a
 * 64-character random key and derives the IV as the MD5 hex of that timestamp. createToken
 * RSA-encrypts the IV followed by the key with RsaPublicKey.value, Base64-encodes the result and
 * prefixes it with "101". Calling init again replaces all three values.
 */
package com.xyz.event.auth;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.cocos2dx.lib.security.Base64Util;
import org.cocos2dx.lib.security.MD5Utils;

public class SecureSession {
    private char alphabet[] = {};
    public String timestamp = "";
    public String iv = "";
    public String key = "";

    public SecureSession() {
        init();
    }

    private String updateTimestamp() {
        timestamp = formatTimestamp();
        return timestamp;
    }

    private String generateKey() {
        Random random = new SecureRandom();
        // The 64 characters come from 4 taken from one random int and 5 from each of 12 more, 4 +
        // 60 = 64; each character uses 6 bits as an index into alphabet.
        char[] keyChars = new char[64];
        int n = random.nextInt();
        int i;
        for (i = 0; i < 4; i++) {
            keyChars[i] = alphabet[n & 0x3F];
            n >>= 6;
        }
        for (int j = 0; j < 12; j++) {
            n = random.nextInt();
            for (int x = 0; x < 5; x++) {
                keyChars[i] = alphabet[n & 0x3F];
                n >>= 6;
                i++;
            }
        }
        key = new String(keyChars, 0, 64).toLowerCase();
        return key;
    }

    private String generateIv() {
        // Must run after updateTimestamp, because the IV is derived from the timestamp.
        iv = MD5Utils.md5Hex(timestamp);
        return iv;
    }

    public void init() {
        updateTimestamp();
        generateKey();
        generateIv();
    }

    private String buildKeyMaterial() {
        return concat(iv, "", key);
    }

    private String encryptWithPublicKey(String publicKey) {
        String tokenEncrypted = "";
        byte[] encryptedBytes = null;
        try {
            encryptedBytes = RsaCrypto.rsaEncryptChunked(buildKeyMaterial().getBytes(), publicKey.getBytes());
        } catch (Exception e) {
            // This failure is wrapped and rethrown, so createToken throws rather than returning an
            // empty token.
            throw new IllegalStateException("RSA encryption of the session key failed", e);
        }
        tokenEncrypted = Base64Util.encode(encryptedBytes);
        return tokenEncrypted;
    }

    public String createToken() {
        String tokenEncrypted = encryptWithPublicKey(RsaPublicKey.value);
        String token = concat(String.valueOf(101), "", tokenEncrypted);
        return token;
    }

    public String decrypt(String cipher) {
        String plain = "";
        try {
            // Any failure, such as malformed input, is caught and leaves an empty string, so
            // callers cannot tell a failure from an empty plaintext.
            plain = CryptoUtil.decryptText(key, iv, cipher);
        } catch (Exception e) {
        }
        return plain;
    }

    public String encrypt(String text) {
        String cipher = "";
        try {
            // Errors likewise end in an empty string.
            cipher = CryptoUtil.encryptText(key, iv, text);
        } catch (Exception e) {
        }
        return cipher;
    }

    private String formatTimestamp() {
        Calendar c = Calendar.getInstance();
        // Formats in GMT with the US locale, so the timestamp, and with it the IV, does not depend
        // on the device's time zone or language.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        TimeZone timeZoneGMT = TimeZone.getTimeZone("GMT");
        sdf.setTimeZone(timeZoneGMT);
        return sdf.format(c.getTime());
    }

    private String concat(String... s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length; i++) {
            sb.append(s[i]);
        }
        return sb.toString();
    }
}
