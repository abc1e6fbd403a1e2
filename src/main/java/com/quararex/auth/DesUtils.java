package com.quararex.auth;

import android.content.Context;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.commons.codec.binary.Hex;

/**
 * DES(ECB, PKCS5Padding)加解密, 密文为十六进制串. 登录时用本次随机生成的会话密钥,
 * 注册和登录反馈用设备guid的密钥.
 */
public class DesUtils {

	/** 本次登录的会话密钥, 通过rsa签名交给服务器 */
	private static String key = PaddingUtil.generate(8);

	public static void setKey(String newKey) {
		key = newKey;
	}

	public static String getKey() {
		return key;
	}

	public static String encryptWithDefaultKey(String data) {
		return encrypt(data, key);
	}

	/** 用guid的密钥加密, keyProvider为空时用本机保存的guid */
	public static String encrypt(String data, KeyProvider keyProvider, Context context) {
		if (keyProvider == null) {
			keyProvider = GuidService.loadGuid(context);
		}
		return encrypt(data, keyProvider.getSecondary());
	}

	/** 用guid的密钥解密, keyProvider为空时用本机保存的guid */
	public static String decrypt(String data, KeyProvider keyProvider, Context context) {
		if (keyProvider == null) {
			keyProvider = GuidService.loadGuid(context);
		}
		try {
			byte[] plain = cipher(Cipher.DECRYPT_MODE, keyProvider.getSecondary()).doFinal(Hex.decodeHex(data));
			return new String(plain, "UTF-8");
		} catch (Exception e) {
			Logger.errorWithThrowable("DesUtils", "解密出错", e);
			return null;
		}
	}

	private static String encrypt(String data, String desKey) {
		try {
			return Hex.encodeHexString(cipher(Cipher.ENCRYPT_MODE, desKey).doFinal(data.getBytes("UTF-8")));
		} catch (Exception e) {
			throw new IllegalStateException("DES encrypt failed", e);
		}
	}

	private static Cipher cipher(int mode, String desKey) throws Exception {
		Key secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(desKey.getBytes("UTF-8")));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, secretKey);
		return cipher;
	}
}
