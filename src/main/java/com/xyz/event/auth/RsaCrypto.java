/*
 * Encrypts data with an RSA public key under PKCS#1 v1.5 padding and splits input longer than 245
 * bytes into blocks that are encrypted one by one. The key arrives as Base64 text of an X.509
 * public key. The chunked result joins the encrypted blocks with the PART_MARKER bytes so that a
 * receiver can split them apart.
 */
package com.xyz.event.auth;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

/**
 * RSA加密 (公钥加密, PKCS#1填充方式)
 */
public class RsaCrypto {
    /**
     * Goes between encrypted blocks, never before the first block or after the last.
     */
    public static final byte PART_MARKER[] = "#PART#".getBytes();

    /**
     * 加密 (使用公钥)
     *
     * @param data 原始数据
     * @param key  公钥
     * @return 加密后字节数组
     * @throws Exception 加密异常
     */
    public static final byte[] rsaEncryptBlock(byte[] data, byte[] key) throws Exception {
        // The key is rebuilt and a new Cipher created on every call, so each block of a chunked
        // call repeats this work.
        byte[] decoded = Base64.decode(key, Base64.DEFAULT);
        X509EncodedKeySpec x509key = new X509EncodedKeySpec(decoded);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(x509key);

        Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] result = cipher.doFinal(data);
        return result;
    }

    /**
     * 依次对块级数据进行加密
     *
     * @param data 原始数据
     * @param key  公钥
     * @return 完整加密字节数组
     * @throws Exception 加密异常
     */
    public static final byte[] rsaEncryptChunked(byte[] data, byte[] key) throws Exception {

        int length = data.length;
        // 245 is the PKCS#1 v1.5 plaintext limit for a 256-byte modulus, the modulus length minus
        // 11; input up to that size goes out as one block with no markers.
        if (length <= 245) {
            return rsaEncryptBlock(data, key);
        } else {

            int index = 0;
            int count = 0;
            List<Byte> byteList = new ArrayList<>(2048);
            byte[] block = new byte[245];
            for (int i = 0; i < length; i++) {

                block[index++] = data[i];
                // A block is flushed when it is full or at the last input byte; 600 bytes give
                // blocks of 245, 245 and 110, so three encrypted blocks are separated by two
                // markers.
                if (index == 245 || i == length - 1) {

                    count++;
                    if (count != 1) {
                        for (byte b : PART_MARKER) {
                            byteList.add(b);
                        }
                    }
                    byte[] encryptedBlock = rsaEncryptBlock(block, key);
                    for (byte b : encryptedBlock) {
                        byteList.add(b);
                    }
                    if (i == length - 1) {
                        block = null;
                    } else {
                        // The next block is sized to the bytes that remain, so the final block
                        // carries no trailing zero bytes.
                        block = new byte[Math.min(245, length - i - 1)];
                    }
                    index = 0;
                }
            }

            byte[] d = new byte[byteList.size()];
            int p = 0;
            for (Byte v : byteList) {
                d[p++] = v.byteValue();
            }
            return d;
        }
    }
}
