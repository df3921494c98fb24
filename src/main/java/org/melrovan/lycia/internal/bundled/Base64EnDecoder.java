/*
 * Turns Base64 text into bytes by gathering six bits per character and writing out a byte whenever
 * eight or more bits are pending.
 */
package org.melrovan.lycia.internal.bundled;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * Decodes standard Base64 (RFC 4648); whitespace is ignored. Bundled, as java.util.Base64 is
 * missing before Android API level 26.
 */
public final class Base64EnDecoder {

	private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	private Base64EnDecoder() {}

	public static byte[] decode(final String data) {
		// data must not be null; the size is only a capacity hint for the output buffer.
		final ByteArrayOutputStream out = new ByteArrayOutputStream(data.length() * 3 / 4);
		int buffer = 0;
		int bits = 0;
		for (int i = 0; i < data.length(); i++) {
			final char c = data.charAt(i);
			// Padding ends decoding, so anything after the first '=' is ignored.
			if (c == '=') {
				break;
			}
			if (Character.isWhitespace(c)) {
				continue;
			}
			final int value = ALPHABET.indexOf(c);
			if (value < 0) {
				throw new IllegalArgumentException("Illegal Base64 character '" + c + "'");
			}
			buffer = (buffer << 6) | value;
			bits += 6;
			// Example "QQ": each Q is 16, so the buffer goes 16 and then 1040 with 12 bits; 4 bits
			// remain and (1040 >> 4) & 0xFF writes 65. Trailing bits short of a byte are dropped.
			if (bits >= 8) {
				bits -= 8;
				out.write((buffer >> bits) & 0xFF);
			}
		}
		return out.toByteArray();
	}

	public static byte[] decode(final byte[] data) {
		// Bytes above 127 do not map to any alphabet character, so they end in the
		// IllegalArgumentException above.
		return decode(new String(data, Charset.forName("US-ASCII")));
	}
}
