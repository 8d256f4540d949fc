/*
 * Symmetric and RSA helpers built on the SpongyCastle provider, which the static block registers
 * once. There are two AES-CBC families. The password/salt one derives a 256-bit key with PBKDF2,
 * uses a fixed IV and produces Base64 text. The SecretKey one puts a fresh random 16-byte IV in
 * front of the ciphertext and produces hex. The RSA helpers parse a PKCS#8 PEM private key. Most
 * failures are printed and returned as null (AES, SHA-256) or an empty string (RSA) instead of
 * thrown, so callers must check the result.
 */
package com.zendetra.authy.util;

import android.util.Base64;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.spongycastle.crypto.PBEParametersGenerator;
import org.spongycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.spongycastle.crypto.params.KeyParameter;
import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.util.io.pem.PemObject;
import org.spongycastle.util.io.pem.PemReader;

@Deprecated
public class CryptoHelper {
	/**
	 * Shared by every AES path. CBC needs a 16-byte IV, matching IV_LENGTH, and PKCS5 padding
	 * rounds ciphertext up to the next 16-byte block.
	 */
	private static final String CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";

	private static final String RANDOM_ALGORITHM = "SHA1PRNG";

	/**
	 * Provider name that encrypt, decrypt and fromPEM request, relying on the provider added in
	 * the static block.
	 */
	public static final String PROVIDER = "SC";

	public static final int ITERATION_COUNT = 1000;

	/**
	 * Size of the PBKDF2 output: 256 bits gives a 32-byte AES-256 key.
	 */
	public static final int KEY_LENGTH_IN_BITS = 256;
	
	public static final int IV_LENGTH = 16;
	
	/**
	 * generateSalt draws from these 62 characters.
	 */
	final static String RANDOM_ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

	static {
		// Runs at class load so the "SC" lookups succeed. Security.addProvider does nothing if a
		// provider with that name is already installed.
		Security.addProvider(new BouncyCastleProvider());
	}
	
	/**
	 * PKCS5S2 (PBKDF2) with 1000 iterations. The password is encoded as UTF-8, but the salt uses
	 * the platform default charset through getBytes(). The same password and salt always yield the
	 * same 32-byte key.
	 */
	public static KeyParameter getPBKDF2Key(String password, String salt) {
		PBEParametersGenerator gen = new PKCS5S2ParametersGenerator();
		gen.init(PBEParametersGenerator.PKCS5PasswordToUTF8Bytes(password
				.toCharArray()), salt.getBytes(), ITERATION_COUNT);
		return (KeyParameter) gen.generateDerivedParameters(KEY_LENGTH_IN_BITS);
	}
	
	/**
	 * Every byte of the IV is set to defaultByteValue; with length 16 it fits AES-CBC.
	 */
	public static IvParameterSpec getDefaultIv(byte defaultByteValue, int length) {
		byte[] iv = new byte[length];
		Arrays.fill(iv, defaultByteValue);
		return new IvParameterSpec(iv);
	}
	
	/**
	 * Key and IV depend only on password and salt, so identical inputs always give identical
	 * output. The plaintext uses the default charset. The line breaks that Base64.DEFAULT inserts
	 * are stripped to give a single line. Any exception returns null.
	 */
	public static String AESEncryptToBase64(String password, String salt, String plaintext) {
		IvParameterSpec IV = getDefaultIv((byte)0, IV_LENGTH);
		KeyParameter k = getPBKDF2Key(password, salt);
		try {
			SecretKeySpec aesKey = new SecretKeySpec(k.getKey(), "AES");
			Cipher aesChiper = Cipher.getInstance(CIPHER_ALGORITHM);
			aesChiper.init(Cipher.ENCRYPT_MODE, aesKey, IV);
			byte[] cipherData = aesChiper.doFinal(plaintext.getBytes());
			if (cipherData == null) {
				return null;
			} else {
				return Base64.encodeToString(cipherData, Base64.DEFAULT).replaceAll("\n", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Reverses AESEncryptToBase64 with the same key derivation and IV and decodes the result as
	 * UTF-8. Base64.decode runs outside the try, so malformed Base64 throws
	 * IllegalArgumentException to the caller. A wrong password or salt normally fails on padding
	 * and returns null.
	 */
	public static String AESDecryptFromBase64(String password, String salt,
			String base64EncodedCipherText) {
		byte[] decodedCipherText = Base64.decode(base64EncodedCipherText,
				Base64.DEFAULT);
		
		IvParameterSpec IV = getDefaultIv((byte)0, IV_LENGTH);

		KeyParameter k = getPBKDF2Key(password, salt);

		try {
			SecretKeySpec aesKey = new SecretKeySpec(k.getKey(), "AES");
			Cipher aesCipher = Cipher.getInstance(CIPHER_ALGORITHM);
			aesCipher.init(Cipher.DECRYPT_MODE, aesKey, IV);
			byte[] result = aesCipher.doFinal(decodedCipherText);
			return new String(result, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	@Deprecated
	public static String AESDecryptFromBase64_OLD(String password, String base64EncodedCipherText) {
		byte[] decodedCipherText = Base64.decode(base64EncodedCipherText,
				Base64.DEFAULT);

		// The key is the password's default-charset bytes copied into a 32-byte buffer. Longer
		// passwords are cut at 32 bytes. For a 10-byte password, bytes 0–9 are filled and the rest
		// stay zero.
		byte[] keyBytes = new byte[32];
		Arrays.fill(keyBytes, (byte) 0);

		IvParameterSpec IV = getDefaultIv((byte)0, IV_LENGTH);

		byte[] passwordBytes = password.getBytes();
		System.arraycopy(passwordBytes, 0, keyBytes, 0, Math.min(passwordBytes.length, keyBytes.length));
		SecretKeySpec key;
		try {
			key = new SecretKeySpec(keyBytes, "AES");

			Cipher decipher = Cipher.getInstance(CIPHER_ALGORITHM);
			decipher.init(Cipher.DECRYPT_MODE, key, IV);

			byte[] decryptedPlainText = decipher.doFinal(decodedCipherText);
			return new String(decryptedPlainText, "UTF-8");
		} catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The IV hex comes first so that decryptFromHexWithPrependedIV can take it back from the first
	 * 32 characters. The ciphertext hex follows directly after it.
	 */
	public static String encryptToHexWithPrependedIV(SecretKey key, String plaintext) {
		byte[] iv = generateIv();
		byte[] cipherText = encrypt(key, plaintext, iv);
		String ivhex = HexEncoder.toHex(iv);
		String cipherhex = HexEncoder.toHex(cipherText);
		StringBuilder builder = new StringBuilder();
		builder.append(ivhex).append(cipherhex);
		return builder.toString();
	}

	public static String decryptFromHexWithPrependedIV(SecretKey key, String cipherHex) {
		// Null or empty input returns null before any parsing.
		if (cipherHex == null || cipherHex.length() == 0){
			return null;
		}
		try {
			// The first 32 hex characters are the 16-byte IV. Input shorter than 32 characters
			// throws StringIndexOutOfBoundsException, which is not caught here.
			String ivhex = cipherHex.substring(0, 32);
			String cipherdata = cipherHex.substring(32);
			byte[] clearText = decrypt(key, HexEncoder.toByte(cipherdata),
					HexEncoder.toByte(ivhex));
			// decrypt returns null after any crypto failure, such as a wrong key.
			if (clearText == null){
				return null;
			}
			return new String(clearText, "UTF-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Encrypts with the private key using PKCS#1 v1.5 padding, so the message bytes can be at most
	 * the modulus size minus 11 (245 bytes for a 2048-bit key). The Base64 result keeps
	 * Base64.DEFAULT line breaks. Any failure gives an empty string.
	 */
	public static String encryptWithPrivateRSAKey(String privateKeyPEM, String message) {
		try {
			PrivateKey key = fromPEM(privateKeyPEM);
			Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return new String(
					Base64.encode(cipher.doFinal(message.getBytes()), Base64.DEFAULT), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Takes Base64 text such as encryptWithPrivateRSAKey produces. Decode, key and padding errors
	 * are all caught here and give an empty string.
	 */
	public static String decryptWithPrivateRSAKey(String privateKeyPEM,
			String cipherText) {
		try {
			PrivateKey key = fromPEM(privateKeyPEM);

			byte[] bytesCipherText = Base64.decode(cipherText, Base64.DEFAULT);
			if (bytesCipherText == null){
				Logger.log("Failed to decode in Base64: " + cipherText);
				return "";
			}
			Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] decrypted = cipher.doFinal(bytesCipherText);
			return new String(decrypted, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

	}

	/**
	 * Reads the first PEM block and builds an RSA private key from its PKCS#8 body through the
	 * "SC" provider. Unlike the other methods, it throws its failures to the caller.
	 */
	public static PrivateKey fromPEM(String privateKey) throws GeneralSecurityException, IOException {
		PemReader reader = new PemReader(new StringReader(privateKey));
		PemObject object = reader.readPemObject();
		byte[] content = object.getContent();
		PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(content);
		KeyFactory factory = KeyFactory.getInstance("RSA", "SC");
		return factory.generatePrivate(spec);
	}
	
	/**
	 * Hashes the default-charset bytes of clearText and returns hex from ConvertHelper.bytesToHex.
	 * Returns null only if SHA-256 is unavailable.
	 */
	public static String generateSHA256 (String clearText) {
		MessageDigest digester;
		try {
			digester = MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}

		byte[] bytes = clearText.getBytes();
		byte[] digest = digester.digest(bytes);
		StringBuilder sb = ConvertHelper.bytesToHex(digest);
		return sb.toString();
	}

	/**
	 * Each of the 32 characters is drawn uniformly from RANDOM_ALPHABET, so the result is always
	 * 32 characters long.
	 */
	public static String generateSalt(){

		SecureRandom rnd = new SecureRandom();

		StringBuilder sb = new StringBuilder(32);
		for (int i = 0; i < 32; i++) {
			sb.append(RANDOM_ALPHABET.charAt(rnd.nextInt(RANDOM_ALPHABET.length())));
		}
		return sb.toString();

	}
	
	/**
	 * Returns 16 random bytes, or null if SHA1PRNG is unavailable; on null, encrypt initializes
	 * the cipher without an IV parameter.
	 */
	private static byte[] generateIv() {
		SecureRandom ivRandom;
		try {
			ivRandom = SecureRandom.getInstance(RANDOM_ALGORITHM);
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
		byte[] iv = new byte[IV_LENGTH];
		ivRandom.nextBytes(iv);
		return iv;
	}
	
	private static byte[] encrypt(SecretKey key, String plaintext, byte[] ivBytes) {
		try {
			// Requests the "SC" provider by name, which relies on the static block having
			// registered it.
			Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM, PROVIDER);
			// With a null IV the cipher is initialized without one, and the provider supplies its
			// own IV.
			if (ivBytes != null) {
				IvParameterSpec ivParams = new IvParameterSpec(ivBytes);
				cipher.init(Cipher.ENCRYPT_MODE, key, ivParams);
			} else {
				cipher.init(Cipher.ENCRYPT_MODE, key);
			}
			// The plaintext is encoded as UTF-8 here, unlike the password/salt methods, which use
			// the default charset.
			byte[] ciphertext = cipher.doFinal(plaintext.getBytes("UTF-8"));
			return ciphertext;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		}
		// Reached only after one of the caught exceptions, so callers get null.
		return null;
	}

	private static byte[] decrypt(SecretKey key, byte[] ciphertext, byte[] ivBytes) {
		try {
			byte[] plainText;
			Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM, PROVIDER);
			if (ivBytes != null) {
				IvParameterSpec ivParams = new IvParameterSpec(ivBytes);
				cipher.init(Cipher.DECRYPT_MODE, key, ivParams);
			} else {
				cipher.init(Cipher.DECRYPT_MODE, key);
			}
			// A wrong key or corrupted data usually fails padding with BadPaddingException and
			// ends in a null return.
			plainText = cipher.doFinal(ciphertext);
			return plainText;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		}
		return null;
	}

}
