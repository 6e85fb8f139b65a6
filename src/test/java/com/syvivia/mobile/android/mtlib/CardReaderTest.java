package com.syvivia.mobile.android.mtlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import cardreader.SwipeReaderDevice;

/**
 * The card-reader library as the PIN order uses it: an MTSCRA on the app's Handler, the
 * audio-jack reader (a stand-in, as these machines have no jack) swiping cards into it. A plain
 * Application, as the reader needs nothing of the app's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardReaderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /** What the reader reported on the app's Handler: connection states and card data. */
    private final List<Object> reported = new ArrayList<>();
    /**
     * Reports are posted to the main looper, which runs them only when idled. Each step therefore
     * idles it before reported is read.
     */
    private final MTSCRA reader = new MTSCRA(app, new Handler(Looper.getMainLooper(), msg -> reported.add(msg.obj)));

    private void open(MTConnectionType type) {
        reader.setConnectionType(type);
        reader.setAddress("");
        reader.setConnectionRetry(true);
        reader.openDevice();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Object> afterSending(byte[] data) {
        reported.clear();
        SwipeReaderDevice.send(data);
        shadowOf(Looper.getMainLooper()).idle();
        return reported;
    }

    private static String hex(String text) {
        return MTParser.getHexString(text.getBytes(StandardCharsets.US_ASCII));
    }

    @After
    public void close() {
        reader.closeDevice();
    }

    @Test
    public void aSwipedCardIsReported() {
        open(MTConnectionType.Audio);
        // Opening an Audio reader reports Disconnected; clearing leaves only what the swipe
        // reports.
        reported.clear();
        String track2 = SwipeReaderDevice.swipe("4242424242424242", "RIDER/ANN", "2912");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, reported.size());
        IMTCardData card = (IMTCardData) reported.get(0);
        // Tracks come back as the hex of the stripe text.
        assertEquals(hex("%B4242424242424242^RIDER/ANN^29121010000000000000?"), card.getTrack1());
        assertEquals(hex(track2), card.getTrack2());
        // The last byte counts every swipe in the run, so its value depends on the tests before
        // this one.
        assertTrue(card.getKSN(), card.getKSN().matches("9901234567000000[0-9A-F]{4}"));
        // The 128 MagnePrint bytes give 256 hex digits.
        assertEquals(256, card.getMagnePrint().length());
        assertEquals("00002200", card.getMagnePrintStatus());
        assertEquals(SwipeReaderDevice.SERIAL, card.getDeviceSerial());
    }

    /**
     * A V5 reader's C106 swipe is read as a C101 one, a field it lacks as ""; data holding no
     * swipe, or a swipe cut short, reports no card.
     */
    @Test
    public void swipeDataParsing() {
        open(MTConnectionType.Audio);
        byte[] track2 = ";5555555555554444=3001101?".getBytes(StandardCharsets.US_ASCII);
        IMTCardData card = (IMTCardData) afterSending(SwipeReaderDevice.tlv("C106",
                SwipeReaderDevice.tlv("8212", track2), SwipeReaderDevice.tlv("8102", "V5".getBytes(StandardCharsets.US_ASCII)))).get(0);
        assertEquals(MTParser.getHexString(track2), card.getTrack2());
        assertEquals("", card.getTrack1());
        assertEquals("", card.getKSN());
        assertEquals("V5", card.getDeviceSerial());

        // A C303 container holds no swipe, so nothing is reported.
        assertEquals(List.of(), afterSending(SwipeReaderDevice.tlv("C303", SwipeReaderDevice.tlv("8140", new byte[] {90}))));
        byte[] swipe = SwipeReaderDevice.tlv("C101", SwipeReaderDevice.tlv("8212", track2));
        // One byte short, so the declared length now exceeds the data.
        byte[] cutShort = new byte[swipe.length - 1];
        System.arraycopy(swipe, 0, cutShort, 0, cutShort.length);
        assertEquals(List.of(), afterSending(cutShort));
    }

    /**
     * An Audio reader reports Disconnected (nothing to connect to but the jack) and, once closed,
     * hears no swipe; a USB reader binds MTUSBService, which finds no reader on the USB host.
     */
    @Test
    public void connections() {
        open(MTConnectionType.Audio);
        assertEquals(List.of(MTConnectionState.Disconnected), reported);
        reader.closeDevice();
        reported.clear();
        SwipeReaderDevice.swipe("4242424242424242", "RIDER/ANN", "2912");
        shadowOf(Looper.getMainLooper()).idle();
        // This Disconnected is the closeDevice report, delivered at this idle; the swipe adds
        // nothing.
        assertEquals(List.of(MTConnectionState.Disconnected), reported);

        MTUSBService usb = Robolectric.setupService(MTUSBService.class);
        Intent bind = new Intent(app, MTUSBService.class);
        // Lets bindService hand MTSCRA this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, MTUSBService.class), usb.onBind(bind));
        reported.clear();
        open(MTConnectionType.USB);
        assertEquals(List.of(MTConnectionState.Connecting, MTConnectionState.Disconnected), reported);
        reader.closeDevice();
        // Closing unbinds the service exactly once.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }
}
