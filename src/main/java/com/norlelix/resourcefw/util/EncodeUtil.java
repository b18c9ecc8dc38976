/*
 * Converts between text and Base64: strings pass through UTF-8 bytes both ways, while the
 * byte-array overload turns off line breaks and the string overload uses the codec's defaults.
 */
package com.norlelix.resourcefw.util;

import com.noelios.restlet.util.Base64;

import java.nio.charset.Charset;

public class EncodeUtil {

	public static String base64Encode(String value) {
		return Base64.encodeBytes(value.getBytes(Charset.forName("UTF-8")));
	}
	
	public static String base64Encode(byte[] value) {
		return Base64.encodeBytes(value, Base64.DONT_BREAK_LINES);
	}
	
	public static String base64Decode(String value) {
		return new String(Base64.decode(value), Charset.forName("UTF-8"));
	}
}
