/*
 * Loads the RSA and DES keys from the app asset "qa_cfg", a JSON array of integers in which each
 * integer is one character code. The joined text is split on "=", and the first part goes to
 * rsa_key, the second to des_key. If any step throws, the fields keep whatever values they already
 * hold.
 */
package org.cocos2dx.lib.security;

import android.content.Context;

import java.io.InputStream;

import org.json.JSONArray;

public class KeyUtils {
    public static String des_key = "";
    public static String rsa_key = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCBsskqyCrV6PXdBsy/YaTvnJCKw2eI1iGMi401uqxV/kM2MIk+8XYfgLdX89kfRNJlqPe9teXa+eYo+J3CpIlVVsJhPH5WsSoyOcSBkczg8NdWls546o5MS8l8vgxAxOtgkiFcJz6LZmQqP7yUS5kloYqB05mswP0AR//+y4MsrwIDAQAB";

    public static void initKey(Context context) {
        try {
            InputStream is = context.getAssets().open("qa_cfg");
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            is.close();
            String data = new String(buffer);
            JSONArray jsonArray = new JSONArray(data);
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < jsonArray.length(); i++) {
                // A non-integer array element throws ClassCastException, which the catch below
                // absorbs.
                sb.append(int2char((Integer) jsonArray.get(i)));
            }
            // 格式: rsa_key=des_key
            String[] split = sb.toString().split("=");
            rsa_key = split[0];
            // Text without "=" throws here after rsa_key has already been replaced, leaving
            // des_key unchanged.
            des_key = split[1];
        } catch (Exception e) {
        }
    }

    private static char int2char(int i) {
        return (char) i;
    }

}
