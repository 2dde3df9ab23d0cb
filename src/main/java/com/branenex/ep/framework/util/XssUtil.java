/*
 * Static wrappers over the ESAPI encoder, one per output context: HTML body, HTML attribute,
 * JavaScript, CSS and URL. Each returns the encoded form of its input, so the method has to match
 * where the text will be placed.
 */
package com.branenex.ep.framework.util;

import org.owasp.esapi.ESAPI;
import org.owasp.esapi.errors.EncodingException;

/**
 * 防跨站脚本的编码工具类，使用ESAPI的编码器
 */
public class XssUtil {

	private XssUtil() {
	}

	public static String encodeForHTML(String input) {
		return ESAPI.encoder().encodeForHTML(input);
	}

	public static String encodeForHTMLAttribute(String input) {
		return ESAPI.encoder().encodeForHTMLAttribute(input);
	}

	public static String encodeForJavaScript(String input) {
		return ESAPI.encoder().encodeForJavaScript(input);
	}

	public static String encodeForCSS(String input) {
		return ESAPI.encoder().encodeForCSS(input);
	}

	/**
	 * Only URL encoding declares ESAPI's checked EncodingException, which callers must handle.
	 */
	public static String encodeForURL(String input) throws EncodingException {
		return ESAPI.encoder().encodeForURL(input);
	}
}
