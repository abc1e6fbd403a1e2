package com.quararex.location.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Incremental MD5 over java.security.MessageDigest, giving a lower-case hex digest. */
public class Md5Hasher {

	private final MessageDigest digest;

	public Md5Hasher() {
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public void update(String s, String charset) throws UnsupportedEncodingException {
		digest.update(s.getBytes(charset));
	}

	public String hexDigest() {
		StringBuilder sb = new StringBuilder();
		for (byte b : digest.digest()) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
