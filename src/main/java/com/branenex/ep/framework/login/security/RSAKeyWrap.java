/*
 * Serializable holder of one RSA key pair so it can be kept in a session. RSAKeyService decrypts
 * with its private key, while getPublicKey hands the public key to the page.
 */
package com.branenex.ep.framework.login.security;

import java.io.Serializable;
import java.security.KeyPair;
import java.util.Base64;

/**
 * 登录页面加密用的RSA密钥对，保存在会话的"RSAKeyWrap"中
 */
public class RSAKeyWrap implements Serializable {

	private static final long serialVersionUID = 1L;

	private KeyPair keyPair;

	public RSAKeyWrap(KeyPair keyPair) {
		this.keyPair = keyPair;
	}

	public KeyPair getKeyPair() {
		return keyPair;
	}

	/**
	 * 页面使用的公钥（X.509 SubjectPublicKeyInfo的Base64编码）
	 */
	public String getPublicKey() {
		return Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
	}
}
