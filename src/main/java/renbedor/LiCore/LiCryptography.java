/*
 * Produces lowercase hex digests: MD5 of UTF-8 text, and HMAC-SHA1 keyed with the application key.
 */
package renbedor.LiCore;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class LiCryptography {
	static String MD5(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		return hex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
	}

	/**
	 * HMAC-SHA1 keyed with the application key; without a key there is nothing to sign with.
	 */
	static String HashSHA1(String text) throws LiErrorHandler, NoSuchAlgorithmException, InvalidKeyException, UnsupportedEncodingException {
		if (LiCoreManager.RENBEDOR_APPLICATION_KEY == null)
			throw new LiErrorHandler(LiErrorHandler.RenbedorResponse.INPUT_VALUES_ERROR, "No application key");
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(LiCoreManager.RENBEDOR_APPLICATION_KEY.getBytes("UTF-8"), "HmacSHA1"));
		return hex(mac.doFinal(text.getBytes("UTF-8")));
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		// Each byte becomes two hex digits, with negative bytes taken unsigned: 0x0a gives "0a"
		// and -1 gives "ff". MD5 yields 32 characters and SHA-1 yields 40.
		for (byte b : bytes) sb.append(String.format("%02x", b));
		return sb.toString();
	}
}
