package com.dorbedor.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密。
 * <p>
 * Scheme: the 256-bit AES key is the SHA-256 of the key string's UTF-8 bytes; the cipher is
 * AES/CBC/PKCS5Padding with a random 16-byte IV per message. encrypt returns Base64 (NO_WRAP) of
 * IV followed by the ciphertext; decrypt reverses it and returns the UTF-8 plain text. A wrong key
 * or a text not made this way makes decrypt throw.
 */
public class AESCrypt {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;

	private final SecretKeySpec key;

	public AESCrypt(String password) throws Exception {
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		byte[] keyBytes = digest.digest((password == null ? "" : password).getBytes("UTF-8"));
		key = new SecretKeySpec(keyBytes, "AES");
	}

	/**
	 * 加密：明文(UTF-8) → Base64(IV + 密文)。
	 */
	public String encrypt(String plainText) throws Exception {
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
		byte[] encrypted = cipher.doFinal((plainText == null ? "" : plainText).getBytes("UTF-8"));
		byte[] out = new byte[IV_LENGTH + encrypted.length];
		System.arraycopy(iv, 0, out, 0, IV_LENGTH);
		System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	/**
	 * 解密：Base64(IV + 密文) → 明文(UTF-8)。
	 */
	public String decrypt(String cipherText) throws Exception {
		if (cipherText == null)
			throw new IllegalArgumentException("cipherText is null");
		byte[] data = Base64.decode(cipherText, Base64.DEFAULT);
		if (data.length <= IV_LENGTH || (data.length - IV_LENGTH) % 16 != 0)
			throw new IllegalArgumentException("not an AESCrypt text");
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, IV_LENGTH));
		byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
		return new String(plain, "UTF-8");
	}
}
