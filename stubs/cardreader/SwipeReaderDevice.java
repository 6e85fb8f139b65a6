/* Stand-in for the SyviVia audio-jack magnetic card reader, a device (and host jack) these machines
 * lack. A real reader decodes the stripe of a swiped card and hands its swipe data to the app's
 * MTSCRA over the audio jack; this one does the same when a test's own call swipes a card:
 * swipe(...) hands MTSCRA.audioDataReceived the data a reader sends for that card: TLV (a two-byte
 * tag, a length byte, 0x81 or 0x82 followed by one or two length bytes for the longer values, the
 * value), a C101 container holding track 1 (8211), track 2 (8212), the KSN (8301), the MagnePrint
 * (8214, 128 bytes) and its status (830E), and the device serial (8102). It has no encryption
 * keys, so the "encrypted" tracks are the stripe's own text and the MagnePrint is made from it;
 * nothing is paid through it. send(...) hands over data of another shape, as a reader's firmware
 * might send it. */
package cardreader;

import com.syvivia.mobile.android.mtlib.MTSCRA;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public final class SwipeReaderDevice {

    public static final String SERIAL = "B32A1C7";

    private static int swipes;

    private SwipeReaderDevice() {
    }

    /**
     * Swipes a card with this number, holder ("SURNAME/NAME") and expiry (YYMM) through the reader.
     * Gives the stripe's track 2 as the card carries it.
     */
    public static String swipe(String number, String holder, String expiry) {
        String track1 = "%B" + number + "^" + holder + "^" + expiry + "1010000000000000?";
        String track2 = ";" + number + "=" + expiry + "1010000000000?";
        byte[] magnePrint = new byte[128];
        byte[] stripe = (track1 + track2).getBytes(StandardCharsets.US_ASCII);
        for (int i = 0; i < magnePrint.length; i++) {
            magnePrint[i] = (byte) (stripe[i % stripe.length] * 31 + i);
        }
        // The key serial number: the device's key id and its transaction counter, one up a swipe.
        byte[] ksn = {(byte) 0x99, 0x01, 0x23, 0x45, 0x67, 0x00, 0x00, 0x00, 0x00, (byte) ++swipes};
        send(tlv("C101",
                tlv("8211", track1.getBytes(StandardCharsets.US_ASCII)),
                tlv("8212", track2.getBytes(StandardCharsets.US_ASCII)),
                tlv("8301", ksn),
                tlv("8214", magnePrint),
                tlv("830E", new byte[] {0x00, 0x00, 0x22, 0x00}),
                tlv("8102", SERIAL.getBytes(StandardCharsets.US_ASCII))));
        return track2;
    }

    /** Hands the reader data as the device sends it over the jack. */
    public static void send(byte[] data) {
        MTSCRA.audioDataReceived(data);
    }

    /** One TLV item: the tag (four hex digits), its length (long form past 127 bytes), the values one after another. */
    public static byte[] tlv(String tag, byte[]... values) {
        ByteArrayOutputStream value = new ByteArrayOutputStream();
        for (byte[] v : values) {
            value.writeBytes(v);
        }
        ByteArrayOutputStream item = new ByteArrayOutputStream();
        item.write(Integer.parseInt(tag.substring(0, 2), 16));
        item.write(Integer.parseInt(tag.substring(2, 4), 16));
        int len = value.size();
        if (len > 0xFF) {
            item.write(0x82);
            item.write(len >> 8);
        } else if (len > 0x7F) {
            item.write(0x81);
        }
        item.write(len & 0xFF);
        item.writeBytes(value.toByteArray());
        return item.toByteArray();
    }
}
