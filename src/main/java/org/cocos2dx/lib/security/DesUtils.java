/*
 * Encrypts and decrypts UTF-8 strings with DES and Base64 text. The one-argument overloads use
 * KeyUtils.des_key, so KeyUtils.initKey has to have filled that key first. Both directions build
 * the key in the same way, so a key change affects old and new data alike.
 */
package org.cocos2dx.lib.security;

import java.io.IOException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesUtils {
	private final static String DES = "DES";
	private static final String CHARSET = "UTF-8";

	public static String encrypt(String str) throws Exception {
		return encrypt(str, KeyUtils.des_key);
	}

	public static String decrypt(String str) throws IOException,Exception {
		return decrypt(str, KeyUtils.des_key);
	}

	/**
	 * Null data returns null. DESKeySpec reads the first 8 key bytes and throws if fewer than 8
	 * are present.
	 */
	public static String encrypt(String data, String key) throws Exception {
		if(data == null) return null;
		byte[] bt = encrypt(data.getBytes(CHARSET), key.getBytes(CHARSET));
		return Base64Util.encode(bt);
	}

	public static String decrypt(String data, String key) throws IOException,
			Exception {
		if(data == null) {
			return null;
		}
		byte[] buf = Base64Util.decode(data);
		byte[] bt = decrypt(buf, key.getBytes(CHARSET));
		return new String(bt, CHARSET);
	}

	private static byte[] encrypt(byte[] data, byte[] key) throws Exception {
		// 生成一个可信任的随机数源
		SecureRandom sr = new SecureRandom();

		// 从原始密钥数据创建DESKeySpec对象
		DESKeySpec dks = new DESKeySpec(key);

		// 创建一个密钥工厂，然后用它把DESKeySpec转换成SecretKey对象
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
		SecretKey securekey = keyFactory.generateSecret(dks);

		// Cipher对象实际完成加密操作
		Cipher cipher = Cipher.getInstance(DES);

		// 用密钥初始化Cipher对象
		cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);

		return cipher.doFinal(data);
	}

	private static byte[] decrypt(byte[] data, byte[] key) throws Exception {
		// 生成一个可信任的随机数源
		SecureRandom sr = new SecureRandom();

		// 从原始密钥数据创建DESKeySpec对象
		DESKeySpec dks = new DESKeySpec(key);

		// 创建一个密钥工厂，然后用它把DESKeySpec转换成SecretKey对象
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
		SecretKey securekey = keyFactory.generateSecret(dks);

		// Cipher对象实际完成解密操作
		Cipher cipher = Cipher.getInstance(DES);

		// 用密钥初始化Cipher对象
		cipher.init(Cipher.DECRYPT_MODE, securekey, sr);

		return cipher.doFinal(data);
	}
}
