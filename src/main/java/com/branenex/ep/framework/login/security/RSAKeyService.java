/*
 * Singleton that creates RSA key pairs wrapped in RSAKeyWrap and decrypts Base64 ciphertexts with
 * a wrap's private key. The OAEP parameters fix SHA-256 for both the digest and MGF1, as
 * WebCrypto's RSA-OAEP with SHA-256 does. The provider default for this padding uses SHA-1, so it
 * would fail to decrypt those values.
 */
package com.branenex.ep.framework.login.security;

import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.spec.MGF1ParameterSpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

/**
 * RSA密钥服务：生成页面加密用的密钥对，解密页面用公钥加密的值。
 * <p>
 * 页面用浏览器的WebCrypto以RSA-OAEP（SHA-256）加密，结果以Base64上传。
 */
public class RSAKeyService {

	private static final RSAKeyService INSTANCE = new RSAKeyService();

	private static final OAEPParameterSpec OAEP = new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256,
			PSource.PSpecified.DEFAULT);

	private RSAKeyService() {
	}

	public static RSAKeyService getInstance() {
		return INSTANCE;
	}

	/**
	 * 生成新的密钥对
	 */
	public RSAKeyWrap generateKeyWrap() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		// With a 2048-bit key and SHA-256 OAEP, one value can hold at most 256 − 2·32 − 2 = 190
		// plaintext bytes.
		generator.initialize(2048);
		return new RSAKeyWrap(generator.generateKeyPair());
	}

	/**
	 * 解密页面加密的值
	 * 
	 * @param keyWrap 会话中的密钥对
	 * @param value Base64编码的密文
	 * @return 明文
	 */
	public String decryptJsValue(RSAKeyWrap keyWrap, String value) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
		cipher.init(Cipher.DECRYPT_MODE, keyWrap.getKeyPair().getPrivate(), OAEP);
		// Malformed Base64 throws IllegalArgumentException, and a wrong key or altered ciphertext
		// fails in doFinal. The recovered bytes are read as UTF-8.
		return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
	}
}
