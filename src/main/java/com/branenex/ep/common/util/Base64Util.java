/*
 * Turns bytes into compact text and back. zipAndEncode64 deflates the data in zlib format and then
 * Base64-encodes it, and decode64AndUnzip reverses both steps, so the second reads what the first
 * writes.
 */
package com.branenex.ep.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * 压缩并进行Base64编码的工具类
 */
public class Base64Util {

	private Base64Util() {
	}

	/**
	 * 压缩后进行Base64编码
	 */
	public static String zipAndEncode64(byte[] data) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DeflaterOutputStream out = new DeflaterOutputStream(baos);
		out.write(data);
		// close finishes the deflate stream; without it the last compressed block would be missing
		// from baos.
		out.close();
		return Base64.getEncoder().encodeToString(baos.toByteArray());
	}

	/**
	 * Base64解码后解压
	 */
	public static byte[] decode64AndUnzip(String data) throws IOException {
		// The input is trimmed because the basic Base64 decoder rejects whitespace; any other
		// invalid character throws IllegalArgumentException.
		InputStream in = new InflaterInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(data.trim())));
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		// The loop ends when read returns -1 at the end of the inflated data.
		while ((len = in.read(buffer)) > 0) {
			baos.write(buffer, 0, len);
		}
		in.close();
		return baos.toByteArray();
	}
}
