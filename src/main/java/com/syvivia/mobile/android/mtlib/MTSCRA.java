package com.syvivia.mobile.android.mtlib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The card reader the app talks to. openDevice reaches the device through the service of the
 * connection type, and the reader reports on the app's Handler: MTSCRAEvent.OnDeviceConnectionStateChanged
 * with an MTConnectionState, and MTSCRAEvent.OnDataReceived with an IMTCardData for each card swipe.
 * Only USB has a service (MTUSBService); every other type reports Disconnected. An audio-jack device
 * hands its data to audioDataReceived.
 * <p>
 * Device data is TLV: a two-byte tag (the MTSCRAConstants values), a length byte (0x81 or 0x82 is
 * followed by one or two length bytes), then the value. A tag whose first byte is 0xCx is a container
 * whose value is TLV again. A swipe is a C101 or C106 container holding the tracks (8211, 8212), the
 * KSN (8301), the MagnePrint (8214) and its status (830E), which IMTCardData gives as hex, and the
 * device serial (8102), which it gives as text.
 */
public class MTSCRA
{
	// The reader whose Audio device is open; audioDataReceived hands data to it.
	private static MTSCRA audioReader;

	private final Context context;
	private final Handler handler;
	private MTConnectionType connectionType;
	// Only a Bluetooth or BLE reader needs an address; no such service is here.
	private String address;
	private boolean connectionRetry;
	private MTConnectionState state = MTConnectionState.Disconnected;
	private USBConnection serviceConnection;

	public MTSCRA(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void setConnectionType(MTConnectionType connectionType) {
		this.connectionType = connectionType;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setConnectionRetry(boolean connectionRetry) {
		this.connectionRetry = connectionRetry;
	}

	public boolean isDeviceConnected() {
		return state == MTConnectionState.Connected;
	}

	public void openDevice() {
		if (connectionType == MTConnectionType.USB) {
			// A second call while bound does nothing; the binding is asynchronous, and
			// onServiceConnected starts the connect.
			if (serviceConnection != null) return;
			serviceConnection = new USBConnection();
			context.bindService(new Intent(context, MTUSBService.class), serviceConnection, Context.BIND_AUTO_CREATE);
		} else {
			// No service here reaches the other connection types. An Audio reader still listens,
			// so that data from a device on the jack comes in through audioDataReceived.
			if (connectionType == MTConnectionType.Audio) audioReader = this;
			// Every other type reports Disconnected at once, Audio included.
			setState(MTConnectionState.Disconnected);
		}
	}

	public void closeDevice() {
		if (serviceConnection != null) {
			// MTUSBService.onUnbind closes the device; its later messages are dropped.
			context.unbindService(serviceConnection);
			// Cleared so handleMessage drops whatever the old binding still sends.
			serviceConnection = null;
		}
		if (audioReader == this) audioReader = null;
		// Reported even when nothing was open.
		setState(MTConnectionState.Disconnected);
	}

	/**
	 * Hands raw data from the audio-jack device to the reader opened with MTConnectionType.Audio, if
	 * any. A swipe in it (see above) reaches the app as MTSCRAEvent.OnDataReceived.
	 */
	public static void audioDataReceived(byte[] data) {
		// Read once so the check and the call see the same reader.
		MTSCRA reader = audioReader;
		if (reader != null) reader.onDataReceived(data);
	}

	private void setState(MTConnectionState state) {
		this.state = state;
		handler.obtainMessage(MTSCRAEvent.OnDeviceConnectionStateChanged, state).sendToTarget();
	}

	private void onDataReceived(byte[] data) {
		Map<String, byte[]> tags = new HashMap<>();
		parseTLV(data, 0, data.length, tags);
		// Only data holding a swipe container reaches the app; anything else is dropped.
		if (tags.containsKey(MTSCRAConstants.DEVICE_TAG_MSR_SWIPEDATA) || tags.containsKey(MTSCRAConstants.DEVICE_TAG_V5_MSR_SWIPEDATA))
			handler.obtainMessage(MTSCRAEvent.OnDataReceived, new CardData(tags)).sendToTarget();
	}

	// Puts every tag from offset to end in tags, those inside containers too; stops at a value cut short.
	private static void parseTLV(byte[] data, int offset, int end, Map<String, byte[]> tags) {
		// A tag and length need three bytes; fewer left ends the parse.
		while (offset + 3 <= end) {
			String tag = String.format("%02X%02X", data[offset], data[offset + 1]);
			boolean container = (data[offset] & 0xF0) == 0xC0;
			int len = data[offset + 2] & 0xFF;
			offset += 3;
			// Long form: 81 2C means 44 bytes, 82 01 00 means 256; the length bytes are
			// big-endian.
			if ((len & 0x80) != 0) {
				int n = len & 0x7F;
				for (len = 0; n > 0 && offset < end; n--)
					len = (len << 8) | (data[offset++] & 0xFF);
			}
			// A value running past end stops this level only; the containing level goes on after
			// the container.
			if (len > end - offset) return;
			// A tag seen twice keeps its last value; a container's own bytes are kept as well as
			// its inner tags.
			tags.put(tag, Arrays.copyOfRange(data, offset, offset + len));
			if (container) parseTLV(data, offset, offset + len, tags);
			offset += len;
		}
	}

	/**
	 * The binding to MTUSBService. Its messages come on the app handler's thread with the service's
	 * codes: 0 state (MTConnectionState), 1 device data and 3 input report (byte[], taken as device
	 * data), 2 command response (not used here).
	 */
	private class USBConnection implements ServiceConnection, Handler.Callback {
		/**
		 * Built on the app handler's looper, so service messages are handled on the same thread as
		 * the app's.
		 */
		private final Handler events = new Handler(handler.getLooper(), this);

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			MTBaseService service = ((MTUSBService.LocalBinder) binder).getService();
			service.m_eventHandler = events;
			// Retry is handed over before connect; a later setConnectionRetry does not reach a
			// service already bound.
			service.setConnectionRetry(connectionRetry);
			service.connect();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// The binding stays, so the system can reconnect it and onServiceConnected runs again.
			setState(MTConnectionState.Disconnected);
		}

		@Override
		public boolean handleMessage(Message msg) {
			// Messages from a binding that closeDevice dropped are consumed unread.
			if (this != serviceConnection) return true;
			if (msg.what == MTSCRAEvent.OnDeviceConnectionStateChanged)
				setState((MTConnectionState) msg.obj);
			else if (msg.what == 1 || msg.what == 3)
				onDataReceived((byte[]) msg.obj);
			return true;
		}
	}

	private static class CardData implements IMTCardData {
		private final Map<String, byte[]> tags;

		CardData(Map<String, byte[]> tags) {
			this.tags = tags;
		}

		private String hex(String tag) {
			// A tag the swipe lacks gives "", as getHexString returns empty for null.
			return MTParser.getHexString(tags.get(tag));
		}

		@Override public String getTrack1() { return hex(MTSCRAConstants.DEVICE_TAG_ENCRYPTED_TRACK1); }
		@Override public String getTrack2() { return hex(MTSCRAConstants.DEVICE_TAG_ENCRYPTED_TRACK2); }
		@Override public String getKSN() { return hex(MTSCRAConstants.DEVICE_TAG_MSR_KEYID); }
		@Override public String getMagnePrint() { return hex(MTSCRAConstants.DEVICE_TAG_ENCRYPTED_MAGNEPRINT); }
		@Override public String getMagnePrintStatus() { return hex(MTSCRAConstants.DEVICE_TAG_ENCRYPTED_MAGNEPRINT_STS); }

		@Override
		public String getDeviceSerial() {
			byte[] serial = tags.get(MTSCRAConstants.DEVICE_TAG_DEVICE_SERIAL_SYVIVIA);
			return serial == null ? "" : MTParser.getTextString(serial, 0, serial.length);
		}
	}
}
