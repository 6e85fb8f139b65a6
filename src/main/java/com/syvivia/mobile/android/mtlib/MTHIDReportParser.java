package com.syvivia.mobile.android.mtlib;

/**
 * Reads a HID report descriptor: short items are a prefix byte (tag, type, data size 0, 1, 2 or 4)
 * followed by little-endian data; a 0xFE prefix starts a long item, which is skipped.
 */
public class MTHIDReportParser
{
	/**
	 * The data length in bytes of the first feature report (Report Size x Report Count summed over its
	 * Feature items, without the report ID), or -1 when the descriptor has no Feature item, which
	 * MTUSBService takes as unknown.
	 */
	public static int getFeatureReportCount(byte[] descriptor, int len) {
		int size = 0, count = 0, bits = -1;
		len = Math.min(len, descriptor.length);
		for (int i = 0; i < len; ) {
			int prefix = descriptor[i] & 0xFF;
			if (prefix == 0xFE) {
				// Long item: prefix, size and tag bytes, then as many data bytes as the size says.
				i += 3 + (i + 1 < len ? descriptor[i + 1] & 0xFF : 0);
				continue;
			}
			// Size code 3 means four bytes.
			int n = (prefix & 0x03) == 3 ? 4 : prefix & 0x03;
			int value = 0;
			for (int k = 0; k < n && i + 1 + k < len; k++)
				value |= (descriptor[i + 1 + k] & 0xFF) << (8 * k);
			switch (prefix & 0xFC) {
				case 0x74: size = value; break;	// Report Size (bits)
				case 0x94: count = value; break;	// Report Count
				// A Report ID before any Feature just begins the first report.
				case 0x84: if (bits >= 0) return (bits + 7) / 8; break;	// Report ID: the next report starts
				case 0xB0: bits = Math.max(bits, 0) + size * count; break;	// Feature
			}
			i += 1 + n;
		}
		// Rounded up: 9 bits give 2 bytes; Size 8 x Count 63 gives 63.
		return bits < 0 ? -1 : (bits + 7) / 8;
	}
}
