/*
 * Wraps AES in CFB mode without padding and frames its output for text transport. encryptText
 * turns hex key and IV strings into bytes through hexToBytes, encrypts the default-charset bytes
 * of the text, appends a 4-byte trailer holding the plaintext length in big-endian order, and
 * Base64-encodes the result. decryptText reverses this: it decodes the Base64, drops the 4-byte
 * trailer unread and decrypts the rest. The byte-order helpers build that trailer, while
 * splitHexPairs and parseHexBytes do the hex parsing; every method is static and keeps no state.
 */
package com.xyz.event.auth;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.cocos2dx.lib.security.Base64Util;

public class CryptoUtil {

    /**
     * 加密
     *
     * @param keyBytes 密钥
     * @param srcBytes 原始数据
     * @param ivBytes  IV向量
     */
    public static final byte[] aesEncrypt(byte[] keyBytes, byte[] srcBytes, byte[] ivBytes) throws Exception {

        // The key must be 16, 24 or 32 bytes for AES and the IV 16 bytes, the AES block size, or
        // init throws.
        SecretKeySpec skn = new SecretKeySpec(keyBytes, "AES");
        IvParameterSpec ivps = new IvParameterSpec(ivBytes);
        // CFB works as a stream mode, so NoPadding accepts any input length and the ciphertext is
        // exactly as long as the plaintext.
        Cipher cp = Cipher.getInstance("AES/CFB/NOPADDING");
        cp.init(Cipher.ENCRYPT_MODE, skn, ivps);
        return cp.doFinal(srcBytes);
    }

    /**
     * 解密
     *
     * @param keyBytes  密钥
     * @param dataBytes 加密数据
     * @param ivBytes   IV向量
     */
    public static final byte[] aesDecrypt(byte[] keyBytes, byte[] dataBytes, byte[] ivBytes) throws Exception {

        SecretKeySpec skn = new SecretKeySpec(keyBytes, "AES");
        IvParameterSpec ivps = new IvParameterSpec(ivBytes);
        Cipher cp = Cipher.getInstance("AES/CFB/NOPADDING");
        cp.init(Cipher.DECRYPT_MODE, skn, ivps);
        return cp.doFinal(dataBytes);
    }


    /**
     * Reverses the byte order of an int by writing it little-endian, reversing the four bytes and
     * reading them back little-endian; for example 5 (0x00000005) becomes 0x05000000.
     */
    public static final int swapIntEndian(int src) {
        byte[] b = new byte[4];
        CryptoUtil.writeIntLittleEndian(b, src, 0);
        byte[] c = CryptoUtil.copyBytes(b, 4, false);
        int rlt = CryptoUtil.readIntLittleEndian(c, 0);
        return rlt;
    }

    /**
     * 写入int数字,小端字节序
     *
     * @param raw    目标字节数组
     * @param v      int数字
     * @param offset 插入的位置
     */
    public static final void writeIntLittleEndian(byte[] raw, int v, int offset) {
        // Each shift brings one byte into the low 8 bits and the cast keeps only those, so
        // offset..offset+3 receive the lowest to highest byte; raw needs at least offset+4
        // elements.
        raw[offset + 3] = (byte) (v >> (3 * 8));
        raw[offset + 2] = (byte) (v >> (2 * 8));
        raw[offset + 1] = (byte) (v >> (1 * 8));
        raw[offset + 0] = (byte) (v >> (0 * 8));
    }

    /**
     * 复制字节数组, direct为false时反转
     *
     * @param array 原始字节数组
     * @param l     长度
     */
    public static final byte[] copyBytes(byte[] array, int l, boolean direct) {

        byte[] rsv = new byte[l];

        for (int j = 0; j < l; j++) {
            rsv[j] = array[j];
        }

        // When direct is false the straight copy above is discarded and a fresh array is filled
        // back to front, so element i lands at l-1-i; array must hold at least l bytes in either
        // case.
        if (!direct) {

            rsv = new byte[l];
            for (int i = 0; i < l; i++) {
                rsv[l - i - 1] = array[i];
            }
        }

        return rsv;
    }

    /**
     * 读取int数字,小端字节序
     *
     * @param buf    字节数组
     * @param offset 偏移位置
     * @return int数字
     */
    public static final int readIntLittleEndian(byte[] buf, int offset) {
        // Masking with 255 stops sign extension of negative bytes, so 0xFF contributes 0x000000FF,
        // not all ones, before it is shifted into place.
        int rlt = (buf[offset + 3] & 255) << (8 * 3);
        rlt |= (buf[offset + 2] & 255) << (8 * 2);
        rlt |= (buf[offset + 1] & 255) << (8 * 1);
        rlt |= (buf[offset + 0] & 255) << (8 * 0);
        return rlt;
    }

    /**
     * 拆分16进制字符串,相邻两字符合成一组
     *
     * @param src 原始16进制字符串(转为大写处理)
     * @return 合成组的数组
     */
    public static final String[] splitHexPairs(String src) {

        char[] pair = new char[2];
        char[] all = src.toUpperCase().toCharArray();
        StringBuilder sb = new StringBuilder();
        // Steps two characters at a time; with an odd length the last character has no partner and
        // is dropped, so "ABC" yields only "AB".
        for (int i = 0; i < all.length - 1; i += 2) {
            pair[0] = all[i];
            pair[1] = all[i + 1];
            // Pairs are joined with spaces and then split apart again, giving one two-character
            // string per byte.
            String str = pair[0] + "" + pair[1] + " ";
            sb.append(str);
        }
        String strList = sb.toString();
        String[] hexBytes = strList.split(" ");
        return hexBytes;
    }

    /**
     * 解析拆分后的16进制字符组,得到字节数组
     */
    public static final byte[] parseHexBytes(String[] hexBytes) {

        byte[] arr = new byte[hexBytes.length];
        for (int i = 0; i < hexBytes.length; i++) {

            // parseInt yields 0..255 and the cast wraps values above 127, so "FF" becomes -1; any
            // pair that is not hex throws NumberFormatException.
            arr[i] = (byte) (Integer.parseInt(hexBytes[i], 16));
        }
        return arr;
    }

    /**
     * 将16进制的字符串转换为字节数组
     *
     * @param src 16进制的字符串
     * @return 字节数组
     */
    public static final byte[] hexToBytes(String src) {

        String[] hexBytes = CryptoUtil.splitHexPairs(src);
        byte[] arr = CryptoUtil.parseHexBytes(hexBytes);
        return arr;
    }

    /**
     * 解密返回后暗文
     *
     * @param keyCode 秘钥
     * @param ivCode  随机数
     */
    public static final String decryptText(String keyCode, String ivCode, String strEnc) throws Exception {

        byte[] key = CryptoUtil.hexToBytes(keyCode);
        byte[] iv = CryptoUtil.hexToBytes(ivCode);
        byte[] decoded = Base64Util.decode(strEnc);
        // The last 4 bytes are the length trailer added by encryptText and are dropped without a
        // check; input that decodes to fewer than 4 bytes makes the size negative and throws.
        byte[] target = new byte[decoded.length - 4];
        for (int i = 0; i < target.length; i++) {
            target[i] = decoded[i];
        }
        byte[] decrypted = aesDecrypt(key, target, iv);
        // Decodes with the platform default charset, the same one getBytes uses in encryptText.
        String src = new String(decrypted);
        return src;
    }

    /**
     * 加密请求暗文
     */
    public static final String encryptText(String keyCode, String ivCode, String strSrc) throws Exception {

        byte[] key = CryptoUtil.hexToBytes(keyCode);
        byte[] iv = CryptoUtil.hexToBytes(ivCode);
        byte[] encrypted = aesEncrypt(key, strSrc.getBytes(), iv);
        // After the swap, writeIntLittleEndian stores the length most significant byte first, so a
        // 5-byte text gives the trailer 00 00 00 05.
        int swappedLength = CryptoUtil.swapIntEndian(strSrc.getBytes().length);
        byte[] output = new byte[encrypted.length + 4];
        for (int i = 0; i < encrypted.length; i++) {
            output[i] = encrypted[i];
        }
        // The trailer starts right after the ciphertext, which CFB keeps the same length as the
        // text.
        CryptoUtil.writeIntLittleEndian(output, swappedLength, encrypted.length);
        String strEnc = Base64Util.encode(output);
        byte[] dest = strEnc.getBytes();
        String text = new String(dest);
        return text;
    }
}
