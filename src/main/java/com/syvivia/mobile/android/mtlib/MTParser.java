package com.syvivia.mobile.android.mtlib;

import java.nio.charset.StandardCharsets;

/**
 * Conversions between bytes, hex text and plain text. Hex is upper case, two digits a byte.
 */
public class MTParser
{
	public static String getHexString(byte[] data) {
		return getHexString(data, 0, null);
	}

	// The bytes from offset to the end; a non-null separator goes between them.
	public static String getHexString(byte[] data, int offset, String separator) {
		StringBuilder sb = new StringBuilder();
		if (data != null) {
			for (int i = offset; i < data.length; i++) {
				if (separator != null && i > offset) sb.append(separator);
				// %X prints a negative byte unsigned, so -1 gives "FF".
				sb.append(String.format("%02X", data[i]));
			}
		}
		return sb.toString();
	}

	// The reverse of getHexString; text that is not hex throws NumberFormatException.
	public static byte[] getByteArrayFromHexString(String hex, String separator) {
		if (separator != null) hex = hex.replace(separator, "");
		// An odd length drops the last digit.
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return data;
	}

	public static String getTextString(byte[] data, int offset, int len) {
		// Non-ASCII bytes become the replacement character.
		return new String(data, offset, len, StandardCharsets.US_ASCII);
	}
}
