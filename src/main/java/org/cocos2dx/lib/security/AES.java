/*
 * Wraps AES in CFB mode without padding, using keys and IVs given as hex strings that are turned
 * into bytes by charToArrayString and getByte. The string encrypt appends the plaintext byte
 * length in big-endian order after the ciphertext and Base64-encodes the result; the string
 * decrypt strips those 4 bytes before decrypting. decodeFile streams a whole file through the same
 * cipher. Any change to the mode, the hex parsing or the 4-byte trailer has to be made on both
 * sides at once.
 */
package org.cocos2dx.lib.security;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES {

    /**
     * CFB with no padding makes the output exactly as long as cryptData; init throws unless the
     * key is 16, 24 or 32 bytes and the IV is 16 bytes.
     */
    public static byte[] encrypt(byte[] keyBytes, byte[] cryptData,
                                 byte[] ivBytes) throws Exception {
        Key key = new SecretKeySpec(keyBytes, "AES");

        IvParameterSpec iv = new IvParameterSpec(ivBytes);
        Cipher cipher = Cipher.getInstance("AES/CFB/NOPADDING");
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        byte[] encrypted = cipher.doFinal(cryptData);
        return encrypted;
    }

    public static byte[] decrypt(byte[] keyBytes, byte[] cryptData,byte[] ivBytes)
            throws Exception {
        Key key = new SecretKeySpec(keyBytes, "AES");
        IvParameterSpec iv = new IvParameterSpec(ivBytes);
        Cipher cipher = Cipher.getInstance("AES/CFB/NOPADDING");
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        byte[] original = cipher.doFinal(cryptData);

        return original;
    }

    /**
     * Writes val little-endian, reverses the four bytes and reads them back little-endian, which
     * swaps the byte order: 0x00000102 becomes 0x02010000.
     */
    public static int htonl(int val) {
        byte[] rawBytes = new byte[4];
        putInt(rawBytes, val, 0);
        return getInt(ReversEndian(rawBytes, 4, false), 0);
    }

    /**
     * Stores x little-endian in bb[index..index+3], so bb must have at least index + 4 elements.
     */
    public static void putInt(byte[] bb, int x, int index) {
        bb[index + 3] = (byte) (x >> 24);
        bb[index + 2] = (byte) (x >> 16);
        bb[index + 1] = (byte) (x >> 8);
        bb[index + 0] = (byte) (x >> 0);
    }

    /**
     * Copies the first len bytes of src and, when NotReverse is false, overwrites them in reverse
     * order; src must hold at least len bytes.
     */
    public static byte[] ReversEndian(byte[] src, int len, boolean NotReverse) {
        int i;
        byte[] dst;

        dst = new byte[len];
        i = 0;
        for (i = 0; i < len; i++)
            dst[i] = src[i];
        if (!NotReverse) {
            i = 0;
            while (i < len) {
                dst[len - i - 1] = src[i];
                i++;
            }
        }
        return dst;
    }

    /**
     * Inverse of putInt; the & 0xff masks stop negative bytes from sign-extending into the upper
     * bits.
     */
    public static int getInt(byte[] bb, int index) {
        return (((bb[index + 3] & 0xff) << 24)
                | ((bb[index + 2] & 0xff) << 16)
                | ((bb[index + 1] & 0xff) << 8) | ((bb[index + 0] & 0xff) << 0));
    }

    /**
     * Uppercases the text and splits it into two-character groups, dropping any odd last
     * character: "a1b" gives ["A1"]. An empty string gives [""], which getByte then rejects with a
     * NumberFormatException.
     */
    public static String[] charToArrayString(String hex) {
        hex = hex.toUpperCase();
        char[] cc = hex.toCharArray();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < cc.length - 1; i += 2) {
            stringBuilder.append("" + cc[i] + "" + cc[i + 1] + " ");
        }
        return stringBuilder.toString().split(" ");
    }

    public static byte[] getByte(String[] s) {
        byte[] buf = new byte[s.length];
        for (int i = 0; i < s.length; i++) {
            // parseInt accepts 00 to FF, and the byte cast wraps values above 7F, so "FF" becomes
            // -1.
            buf[i] = (byte) Integer.parseInt(s[i], 16);
        }
        return buf;
    }

    public static byte[] stringToByteArray(String str) {
        String[] ss = charToArrayString(str);
        return getByte(ss);
    }

    public static String decrypt(String key, String ivKey, String encoded)
            throws Exception {
        // 去除htonl
        byte[] keyBytes = stringToByteArray(key);
        byte[] ivBytes = stringToByteArray(ivKey);
        byte[] decoded = Base64Util.decode(encoded);
        // Drops the 4-byte length trailer that the string encrypt appends; Base64 input that
        // decodes to fewer than 4 bytes makes this array size negative and throws.
        byte[] cryptData = new byte[decoded.length - 4];
        for (int i = 0; i < cryptData.length; i++) {
            cryptData[i] = decoded[i];
        }
        byte[] ds = decrypt(keyBytes, cryptData, ivBytes);

        // Decodes with the platform default charset, the same one text.getBytes() uses on the
        // encrypt side.
        return new String(ds);
    }

    public static String encrypt(String key, String ivKey, String text)
            throws Exception {
        byte[] keyBytes = stringToByteArray(key);
        byte[] ivBytes = stringToByteArray(ivKey);

        byte[] encrypted = encrypt(keyBytes, text.getBytes(), ivBytes);
        // Swapping the bytes here and then writing them little-endian with putInt stores the
        // length big-endian: 5 becomes the trailer bytes 00 00 00 05.
        int length = htonl(text.getBytes().length);
        byte[] bs = new byte[encrypted.length + 4];
        for (int i = 0; i < encrypted.length; i++) {
            bs[i] = encrypted[i];
        }
        putInt(bs, length, encrypted.length);

        return new String(Base64Util.encode(bs).getBytes());
    }

    public static void decodeFile(String key, String iv, String encryptedFile,
                                  String decryptFilePathString) throws Exception {
        byte[] keyBytes = stringToByteArray(key);
        byte[] ivBytes = stringToByteArray(iv);
        decryptFile(keyBytes, ivBytes, encryptedFile, decryptFilePathString);
    }

    /**
     * Returns without writing anything if encryptedFile is missing or is not a regular file;
     * otherwise it creates the parent directories and decrypts in 128-byte chunks.
     */
    public static void decryptFile(byte[] keyBytes, byte[] ivBytes,
                                   String encryptedFile, String decryptFilePathString)
            throws Exception {

        File inFile = new File(encryptedFile);
        File outFile = new File(decryptFilePathString);
        if (!inFile.exists() || !inFile.isFile()) {
            return;
        }
        if (!outFile.getParentFile().exists()) {
            outFile.getParentFile().mkdirs();
        }
        // createNewFile does nothing if the file already exists; opening the FileOutputStream
        // below truncates it either way.
        outFile.createNewFile();

        try (InputStream in = new FileInputStream(inFile);
             OutputStream out = new FileOutputStream(outFile)) {
            Key key = new SecretKeySpec(keyBytes, "AES");
            IvParameterSpec iv = new IvParameterSpec(ivBytes);
            Cipher cipher = Cipher.getInstance("AES/CFB/NOPADDING");
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            CipherInputStream cis = new CipherInputStream(in, cipher);
            byte[] bytes = new byte[128];
            int ret;

            while ((ret = cis.read(bytes)) != -1) {
                out.write(bytes, 0, ret);
                out.flush();
            }
            cis.close();
        }
    }

}
