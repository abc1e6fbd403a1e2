package com.quararex.auth;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Hex;

/**
 * 用通行证的rsa公钥加密(RSA/ECB/PKCS1Padding, 密文为十六进制串). 公钥(base64的X.509编码)和它的版本
 * 由配置接口下发; 没有公钥时无法加密, 签名也就无从生成.
 */
public class RsaEncryptor {
	private static PublicKey publicKey;
	private static String version = "0";

	public static String getVersion() {
		return version;
	}

	public static synchronized void setKeyAndVersion(String key, String keyVersion) {
		try {
			publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64Utils.decode(key)));
			version = keyVersion;
		} catch (Exception e) {
			Logger.errorWithThrowable("RsaEncryptor", "公钥格式错误", e);
		}
	}

	public static synchronized String encrypt(String data) throws Exception {
		if (publicKey == null) {
			throw new IllegalStateException("no public key");
		}
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		return Hex.encodeHexString(cipher.doFinal(data.getBytes("UTF-8")));
	}
}
