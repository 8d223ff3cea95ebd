package org.cocos2dx.lib.security;

import android.util.Base64;

/**
 * The app's one Base64 helper (standard alphabet, no line breaks), used by AES, DesUtils,
 * DecryptManager and the event SDK's CryptoUtil and SecureSession.
 */
public class Base64Util {

    /**
     * A null input gives "".
     */
    public static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }
}
