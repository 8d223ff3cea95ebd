/*
 * Keeps one encryption session per instance. The constructor sets a GMT timestamp, a random
 * 64-character hex key and an IV equal to the MD5 hex of that timestamp. getAuthorization
 * RSA-encrypts "IV:key" under KeyUtils.rsa_key and prefixes "101:". getHttpBody and
 * getResponseBody pass authKey and authIV to the AES string methods, so the 64 hex characters
 * become a 32-byte AES-256 key and the 32 MD5 hex characters become the 16-byte IV. Calling
 * initAuthParams again starts a new session, and any body encrypted under the old key or IV can no
 * longer be decrypted.
 */
package org.cocos2dx.lib.security;

import com.xyz.event.auth.RsaCrypto;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public class DecryptManager {

    /**
     * Has 64 entries, one for each 6-bit value 0 to 63, and every entry is a lowercase hex digit,
     * so the generated key is always valid hex.
     */
    private char[] alphabet = {'1', '3', '2', '8', '0', '5', '6', '9', '7', '4', 'a', 'b', 'c', 'd', 'e', 'f', '0', '9', '6', '4', '3', '7', '2', '1', '5', '8', 'd', 'a', 'c', 'b', 'f', 'e', '4', '7', '0', '5', '2', '8', '1', '9', '3', '6', 'c', 'f', 'b', 'a', 'd', 'e', '3', '4', '2', '6', '7', '9', '8', '5', '0', '1', 'e', 'd', 'f', 'c', 'a', 'b'};

    public String authTime = "";
    public String authIV = "";
    public String authKey = "";

    public DecryptManager() {
        initAuthParams();
    }

    private String setAuthTime() {
        authTime = getGMT();
        return authTime;
    }

    private String setAuthKey() {
        Random random = new SecureRandom();
        char[] key = new char[64];

        // The first int supplies 4 characters (24 bits), and each of the 12 later ints supplies 5
        // (30 bits), giving 4 + 60 = 64 characters.
        int rand = random.nextInt();
        int k = 0;
        for (int j = 0; j < 4; j++) {
            //随机从map中取6个bit
            int bits = rand & 0x003f;
            key[k++] = alphabet[bits];
            rand >>= 6;
        }

        for (int j = 0; j < 12; j++) {
            rand = random.nextInt();
            for (int l = 0; l < 5; l++) {
                int bits = rand & 0x003f;
                key[k++] = alphabet[bits];
                rand >>= 6;
            }
        }
        authKey = new String(key, 0, key.length);
        authKey = authKey.toLowerCase();
        return authKey;
    }

    private String setAuthIV() {
        authIV = MD5Utils.md5Hex(authTime);
        return authIV;
    }

    /**
     * The order matters: setAuthIV hashes authTime, so the time has to be set first.
     */
    public void initAuthParams() {
        setAuthTime();
        setAuthKey();
        setAuthIV();
    }

    private String getAuthIV_AuthKey() {
        return getAppendStr(authIV, ":", authKey);
    }

    private String getEncKey(String rsa_key) {
        //拼接秘钥
        String str = getAuthIV_AuthKey();
        //rsa 加密
        byte[] encBytes = null;
        try {
            // Throws IllegalStateException on failure, so getAuthorization propagates the error
            // instead of returning a partial header.
            encBytes = RsaCrypto.rsaEncryptChunked(str.getBytes(), rsa_key.getBytes());
        } catch (Exception e) {
            throw new IllegalStateException("RSA encryption of the session key failed", e);
        }
        //base64编码
        String encStr = Base64Util.encode(encBytes);
        return encStr;
    }

    public String getAuthorization() {
        String rsa_key = KeyUtils.rsa_key;
        String str = getEncKey(rsa_key);
        return getAppendStr(String.valueOf(101), ":", str);
    }

    public String getHttpBody(String str) {
        String encStr = "";
        // Any failure, including key or IV parsing errors, yields an empty string instead of an
        // exception.
        try {
            encStr = AES.encrypt(authKey, authIV, str);
        } catch (Exception e) {
        }
        return encStr;
    }

    public String getResponseBody(String str) {
        String decStr = "";
        try {
            decStr = AES.decrypt(authKey, authIV, str);
        } catch (Exception e) {
        }
        return decStr;
    }

    private String getGMT() {
        Calendar cal = Calendar.getInstance();
        // Locale.US and the GMT zone make the timestamp, and therefore the IV, independent of
        // device settings.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(cal.getTime());
    }

    /**
     * 严格按照参数顺序完成String 拼接
     */
    private String getAppendStr(String... strings) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < strings.length; i++) {
            stringBuilder.append(strings[i]);
        }
        return stringBuilder.toString();
    }
}
