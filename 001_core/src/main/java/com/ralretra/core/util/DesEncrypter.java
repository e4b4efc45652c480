package com.ralretra.core.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.log4j.Logger;

/**
 * Decrypts Base64 texts that were DES encrypted with a key made from a passphrase.
 */
public class DesEncrypter {

	private static Logger logger = Logger.getLogger(DesEncrypter.class);

	private final String passphrase;

	public DesEncrypter(String passphrase) {
		this.passphrase = passphrase;
	}

	/**
	 * @param text the Base64 text of the encrypted bytes
	 * @return the decrypted text, or null if the text cannot be decrypted with this passphrase or holds
	 *         no bytes to decrypt
	 */
	public String decrypt(String text) {
		try {
			byte[] encrypted = Base64.getMimeDecoder().decode(text.trim());
			if (encrypted.length == 0) {
				return null;
			}
			SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(
					new DESKeySpec(passphrase.getBytes(StandardCharsets.UTF_8)));
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] decrypted = cipher.doFinal(encrypted);
			return new String(decrypted, StandardCharsets.UTF_8);
		} catch (Exception e) {
			logger.debug("Text could not be decrypted", e);
			return null;
		}
	}
}
