package nf.framework.core.base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Decodes standard Base64 as BASE64Encoder writes it. Line breaks and other whitespace are
 * skipped; decoding stops at the first '='.
 */
public class BASE64Decoder {

	private static final int[] VALUES = new int[128];

	static {
		for (int i = 0; i < VALUES.length; i++) {
			VALUES[i] = -1;
		}
		for (int i = 0; i < BASE64Encoder.ALPHABET.length; i++) {
			VALUES[BASE64Encoder.ALPHABET[i]] = i;
		}
	}

	/**
	 * @throws IOException for a character outside the alphabet, or a dangling single character
	 */
	public byte[] decodeBuffer(String data) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length() * 3 / 4);
		int buffer = 0;
		int bits = 0;
		int count = 0;
		for (int i = 0; i < data.length(); i++) {
			char c = data.charAt(i);
			if (c == '=') {
				break;
			}
			if (Character.isWhitespace(c)) {
				continue;
			}
			int value = c < VALUES.length ? VALUES[c] : -1;
			if (value < 0) {
				throw new IOException("Illegal Base64 character '" + c + "' at " + i);
			}
			buffer = (buffer << 6) | value;
			bits += 6;
			count++;
			if (bits >= 8) {
				bits -= 8;
				out.write((buffer >> bits) & 0xff);
			}
		}
		if (count % 4 == 1) {
			throw new IOException("Truncated Base64 input");
		}
		return out.toByteArray();
	}
}
