/*
 * Connects an Android service to one USB HID device chosen by vendor and product id, sends
 * commands to it as HID feature reports and passes its input reports to an event handler.
 * connect() finds the device and asks for permission. usbReceiver then opens it on grant or
 * attach, claims interface 0, starts the worker thread in run(), and reads descriptors to size
 * later feature reports. writeData() does a SET_REPORT followed by a GET_REPORT and feeds the
 * reply to handleDeviceResponse(), which also completes the waits in getFirmwareID() and
 * getDeviceSerial(). disconnect() stops the worker, releases and closes the connection, and
 * unregisters the receiver.
 */
package com.syvivia.mobile.android.mtlib;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.os.Binder;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;

public class MTUSBService extends MTBaseService {
	private static final String TAG = "MTUSBService";
	private UsbManager usbManager;
	private UsbDevice usbDevice;
	private String productName;
	private String productId;
	private byte[] serialNumber;
	private PendingIntent permissionIntent;
	private UsbInterface usbInterface;
	private UsbEndpoint endpoint;
	private UsbDeviceConnection connection;
	/**
	 * Set to -1 by connect() and replaced once the HID report descriptor is parsed; any negative
	 * value makes computeTransferLength fall back to fixed sizes.
	 */
	private int featureReportCount;
	/**
	 * Non-null only while getFirmwareID or getDeviceSerial is waiting; handleDeviceResponse parses
	 * a reply into the matching field only while its lock exists.
	 */
	private Object firmwareIdLock;
	private Object serialLock;
	
	private final int TRANSFER_TIMEOUT_MS = 200;
	private final int DESCRIPTOR_BUFFER_SIZE = 512;
	private final int REPORT_BUFFER_SIZE = 512;
	private final int STRING_BUFFER_SIZE = 512;
	/**
	 * Used only by run1 to pick the bulk read length: the large size when the device uses report
	 * ids, the small one otherwise.
	 */
	private final int SMALL_PACKET_SIZE = 64;
	private final int LARGE_PACKET_SIZE = 1024;
	private final int SETTLE_DELAY_MS = 500;
	private final int RETRY_INTERVAL_MS = 10;
	
	/**
	 * Written by handleDeviceResponse and read back by the getters after their wait; each getter
	 * resets its field to "" before sending.
	 */
	private String firmwareId = "";
	private String deviceSerial = "";
	
	/**
	 * Starts true so no worker loop runs before openDevice clears it; disconnect sets it again to
	 * end the loop.
	 */
	private boolean stopRequested = true;
	private Thread workerThread = null;
	
	/**
	 * A reply is taken as a status byte, a length byte, then that many text bytes, and the text is
	 * read only when the status is 0. For example {0, 3, 'A', 'B', 'C'} gives the text of bytes
	 * 2..4. A length byte of 0x80 or more reads as negative, and that case stores "".
	 */
	protected void handleDeviceResponse(byte[] data) {
		if (data != null) {
			if (firmwareIdLock != null) {
				if (data.length >= 2) {
					if (data[0] == 0) {
						byte len = data[1];
						if (len >= 0 && (data.length - 2) >= len) {
							byte[] fwid = new byte[len];
							System.arraycopy(data, 2, fwid, 0, len);
							firmwareId = MTParser.getTextString(fwid, 0, len);
						} else
							firmwareId = "";
					}
				}
				// Reads the field into a local first, because the waiting getter sets it to null
				// after its wait and the field could change between the check and the synchronized
				// block.
				Object fwLock = firmwareIdLock;
				if (fwLock != null) synchronized (fwLock) { fwLock.notifyAll(); }
			}
			if (serialLock != null) {
				if (data.length >= 2) {
					if (data[0] == 0) {
						byte len = data[1];
						if (len >= 0 && (data.length - 2) >= len) {
							byte[] sn = new byte[len];
							System.arraycopy(data, 2, sn, 0, len);
							deviceSerial = MTParser.getTextString(sn, 0, len);
						} else
							deviceSerial = "";
					}
				}
				Object snLock = serialLock;
				if (snLock != null) synchronized (snLock) { snLock.notifyAll(); }
			}
			// Every reply is also posted to the handler with what = 2, whether or not a getter was
			// waiting.
			if (m_eventHandler != null) {
				Message msg = new Message();
				msg.what = 2;
				msg.obj = data;
				m_eventHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Receives the reply that writeData extracts from a GET_REPORT and routes it through
	 * handleDeviceResponse.
	 */
	protected void OnFeatureReportReceived(byte[] data) {
		if (data != null) {
			byte[] dataCopy = Arrays.copyOf(data, data.length);
			Log.i(TAG, "Data Copy Length=" + dataCopy.length);
			handleDeviceResponse(data);
		}
	}
	
	/**
	 * Posts a copy with what = 3, so the worker thread can reuse its read buffer while the handler
	 * still holds the data.
	 */
	protected void OnInputReportReceived(byte[] data) {
		if (data != null) {
			byte[] dataCopy = Arrays.copyOf(data, data.length);
			Log.i(TAG, "Data Copy Length=" + dataCopy.length);
			if (m_eventHandler != null) {
				Message msg = new Message();
				msg.what = 3;
				msg.obj = dataCopy;
				m_eventHandler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Reached for report id 2 in the worker loops; posts a copy with what = 1.
	 */
	protected void OnDeviceDataReceived(byte[] data) {
		if (data != null) {
			byte[] dataCopy = Arrays.copyOf(data, data.length);
			Log.i(TAG, "Data Copy Length=" + dataCopy.length);
			if (m_eventHandler != null) {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = dataCopy;
				m_eventHandler.sendMessage(msg);
			}
		}
	}
	
	private final IBinder localBinder = new LocalBinder();

	/**
	 * Returned from onBind so that clients in the same process can call the service directly.
	 */
	public class LocalBinder extends Binder {
		MTUSBService getService() {
			return MTUSBService.this;
		}
	}

	public MTUSBService() {
		super();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return localBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		close();
		return super.onUnbind(intent);
	}
	
	@Override
	public void connect() {
		// The result of connecting arrives later in usbReceiver; here the state is only
		// Connecting, or Disconnected if no supported device is attached.
		setState(MTServiceState.Connecting);
		Log.i(TAG, "connecting");
		featureReportCount = -1;
		usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
		usbDevice = findUsbDevice();
		
		if (usbDevice == null) {
			Log.w(TAG, "USB Device was not found");
			setState(MTServiceState.Disconnected);
		}
		else {
			Log.i(TAG, "preparing mPermissionIntent ");
			// The broadcast carries the same custom action the filter below registers, so the
			// permission answer is delivered to usbReceiver.
			permissionIntent = PendingIntent.getBroadcast(this, 0, new Intent("com.syvivia.mobile.android.mtlib.USB_PERMISSION"), 0);
			IntentFilter filter = new IntentFilter();
			filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
			filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
			filter.addAction("com.syvivia.mobile.android.mtlib.USB_PERMISSION");
			Log.i(TAG, "registering usbReceiver");
			// Attach and detach are registered as well, so a device plugged in later is opened and
			// an unplugged one is disconnected.
			registerReceiver(usbReceiver, filter);

			if (usbDevice != null) {
				Log.i(TAG, "requestPermission");
				usbManager.requestPermission(usbDevice, permissionIntent);
			}
		}
	}
	
	@Override
	public void disconnect() {
		// Returns early when already Disconnecting or Disconnected, so a detach broadcast after an
		// explicit disconnect does nothing more.
		if (m_state == MTServiceState.Disconnecting) return;
		if (m_state == MTServiceState.Disconnected) return;
		
		setState(MTServiceState.Disconnecting);
		
		if (usbDevice != null) {
			// Clears the field and sets stopRequested before interrupting; the interrupt cuts
			// short the loop's sleep, and the loop then sees the flag and exits.
			Thread thread = workerThread;
			if (thread != null) {
				stopRequested = true;
				workerThread = null;
				Log.i(TAG, "Interrupt Thread");
				thread.interrupt();
			}
			
			if (connection != null) {
				if (usbInterface != null) {
					Log.i(TAG, "Releasig Connection Interface ");
					// The claimed interface is released before the connection is closed, because
					// it belongs to that connection.
					connection.releaseInterface(usbInterface);
					usbInterface = null;
				}
				Log.i(TAG, "Closing Connection");
				connection.close();
				usbDevice = null;
				connection = null;
			}
			
			setState(MTServiceState.Disconnected);
		}
		
		if (usbReceiver != null) {
			Log.i(TAG, "unregistering usbReceiver");
			unregisterReceiver(usbReceiver);
		}
	}
	
	@Override
	public void sendData(byte[] data) {
		writeData(data);
	}
	
	@Override
	public long getBatteryLevel() {
		// No battery reading is taken over USB; the maximum constant is always reported.
		return MTDeviceConstants.BATTERY_LEVEL_MAX;
	}
	
	@Override
	public String getFirmwareID() {
		// Runs only when Connected, otherwise returns "". writeData reads the device's reply on
		// this same thread, so firmwareId may already be set before wait starts; wait lasts at
		// most 2000 ms, and the field is read afterwards either way.
		String firmwareID = "";
		if (m_state == MTServiceState.Connected) {
			firmwareIdLock = new Object();
			firmwareId = "";
			synchronized(firmwareIdLock) {
				try {
					sendData(MTDeviceConstants.SCRA_DEVICE_COMMAND_GET_FIRMWARE_ID);
					firmwareIdLock.wait(2000);
				} catch (InterruptedException e) { }
			}
			firmwareID = firmwareId;
			firmwareIdLock = null;
		}
		return firmwareID;
	}
	
	@Override
	public String getDeviceSerial() {
		// Same pattern as getFirmwareID, using serialLock, the serial-number command and
		// deviceSerial.
		String serialNumber = "";
		if (m_state == MTServiceState.Connected) {
			serialLock = new Object();
			deviceSerial = "";
			synchronized(serialLock) {
				try {
					sendData(MTDeviceConstants.SCRA_DEVICE_COMMAND_GET_DEVICE_SN);
					serialLock.wait(2000);
				} catch (InterruptedException e) { }
			}
			serialNumber = deviceSerial;
			serialLock = null;
		}
		return serialNumber;
	}
	
	@Override
	public String getDeviceName() {
		return "SyviVia MSR HID Device";
	}
	
	@Override
	public boolean isOutputChannelConfigurable() {
		boolean result = false;
		// True only for the three listed product ids; false when no device is held.
		if (usbDevice != null) {
			int pid = usbDevice.getProductId();
			if (pid == MTDeviceConstants.PID_EMV_SWIPE || pid == MTDeviceConstants.PID_EMV 
					|| pid == MTDeviceConstants.PID_SWIPE) {
				result = true;
			}
		}
		return result;
	}
	
	@Override
	public boolean isServiceEMV() {
		boolean result = false;
		if (usbDevice != null) {
			int pid = usbDevice.getProductId();
			if (pid == MTDeviceConstants.PID_EMV_SWIPE || pid == MTDeviceConstants.PID_EMV) {
				result = true;
			}
		}
		return result;
	}
	
	@Override
	public void setConnectionRetry(boolean autoRetry) {
	}
	
	@Override
	public void setConnectionTimeout(int timeOutInMSec) {
		
	}
	
	/**
	 * Logs attached accessories for diagnostics, then returns the first device from getDeviceList
	 * that passes isSupportedDevice, logging its interfaces and endpoints. The map's order is not
	 * defined, so with two supported devices attached either may be picked. Returns null when none
	 * match.
	 */
	private UsbDevice findUsbDevice() {
		UsbDevice neoDevice = null;
		Log.i(TAG, "getDevice");
		UsbAccessory[] accessories = usbManager.getAccessoryList();
		if (accessories != null) {
			Log.i(TAG, "USB Accessory Count=" + accessories.length);
			for (int i = 0; i < accessories.length; i++) {
				UsbAccessory ua = accessories[i];
				Log.i(TAG, "USB Accessory " + i + ":");
				Log.i(TAG, "\tManafacturer=" + ua.getManufacturer());
				Log.i(TAG, "\tModel=" + ua.getModel());
			}
		}
		else
			Log.i(TAG, "No USB Accessory found");
		HashMap<String, UsbDevice> deviceList = 
				usbManager.getDeviceList();
		Collection<UsbDevice> devList = deviceList.values();
		for (UsbDevice device : devList) {
			Log.i(TAG, "USB Device : VendorID=" + device.getVendorId() + ", ProductID=" + device.getProductId());
			if (isSupportedDevice(device)) {
				Log.i(TAG, "getDevice found: " + device.getDeviceName());
				Log.i(TAG, "Model: " + device.getDeviceName());
				Log.i(TAG, "ID: " + device.getDeviceId());
				Log.i(TAG, "Class: " + device.getDeviceClass());
				Log.i(TAG, "Protocol: " + device.getDeviceProtocol());
				Log.i(TAG, "Vendor ID " + device.getVendorId());
				Log.i(TAG, "Product ID: " + device.getProductId());
				Log.i(TAG, "Interface count: " + device.getInterfaceCount());
				Log.i(TAG, "---------------------------------------");

				for (int i = 0; i < device.getInterfaceCount(); i++) {
					UsbInterface usbInterface = device.getInterface(i);
					Log.i(TAG, "  *****     *****");
					Log.i(TAG, "  Interface index: " + i);
					Log.i(TAG, "  Interface ID: " + usbInterface.getId());
					Log.i(TAG, "  Inteface class: " + usbInterface.getInterfaceClass());
					Log.i(TAG, "  Interface protocol: " + usbInterface.getInterfaceProtocol());
					Log.i(TAG, "  Endpoint count: " + usbInterface.getEndpointCount());
					for (int j = 0; j < usbInterface.getEndpointCount(); j++) {
						UsbEndpoint usbEndpoint = usbInterface.getEndpoint(j);
						Log.i(TAG, "    ++++   ++++   ++++");
						Log.i(TAG, "    Endpoint index: " + j);
						Log.i(TAG, "    Attributes: " + usbEndpoint.getAttributes());
						Log.i(TAG, "    Direction: " + usbEndpoint.getDirection());
						Log.i(TAG, "    Number: " + usbEndpoint.getEndpointNumber());
						Log.i(TAG, "    Interval: " + usbEndpoint.getInterval());
						Log.i(TAG, "    Packet size: " + usbEndpoint.getMaxPacketSize());
						Log.i(TAG, "    Type: " + usbEndpoint.getType());
					}
				}
				neoDevice = device;
				break;
			}
		}
		return neoDevice;
	}
	
	/**
	 * Requires the vendor id to match and the product id to appear in PID_SCRA.
	 */
	private static boolean isSupportedDevice(UsbDevice device) {
		if (device.getVendorId() == MTDeviceConstants.VID_SYVIVIA) {
			int pid = device.getProductId();
			for (int i = 0; i < MTDeviceConstants.PID_SCRA.length; i++) {
				if (pid == MTDeviceConstants.PID_SCRA[i]) 
					return true;
			}
		}
		return false;
	}

	/**
	 * Report id 1 for the two EMV product ids, 0 otherwise; hasReportId uses the same product
	 * test, so both must change together.
	 */
	private byte getReportId() {
		byte reportId = 0x00;
		if (usbDevice != null) {
			int pid = usbDevice.getProductId();
			if (pid == MTDeviceConstants.PID_EMV_SWIPE || pid == MTDeviceConstants.PID_EMV) {
				reportId = 0x01;
			}
		}
		return reportId;
	}
	
	/**
	 * A parsed count is used as is, plus one byte when a report id is prepended; without one, 60
	 * or 61 bytes. For example, count 63 with id 1 gives 64, and count -1 with id 1 gives 61.
	 */
	private int computeTransferLength(byte reportId) {
		int len = 0;
		if (featureReportCount >= 0) {
			len = featureReportCount;
			if (reportId != 0) len++;
		}
		else {
			if (reportId != 0) {
				len = 61;
			}
			else {
				len = 60;
			}
		}
		return len;
	}
	
	private boolean hasReportId() {
		boolean result = false;
		if (usbDevice != null) {
			int pid = usbDevice.getProductId();
			if (pid == MTDeviceConstants.PID_EMV_SWIPE || pid == MTDeviceConstants.PID_EMV) {
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Builds a feature report of computeTransferLength bytes, sends it, and if the send succeeds
	 * reads the reply report and hands the framed response to OnFeatureReportReceived. Returns
	 * whether the SET_REPORT step succeeded.
	 */
	public boolean writeData(byte[] data) {
		Log.i(TAG, "writeData data.length=" + data.length);
		boolean result = false;
		if (data != null && data.length > 0) {
			byte reportId = getReportId();
			int len = computeTransferLength(reportId);
			byte[] report = new byte[len];
			if (reportId == 0) {
				// data must fit the report: at most len bytes, or len - 1 when a report id takes
				// byte 0; a longer array makes arraycopy throw. The unused tail stays zero.
				System.arraycopy(data, 0  , report, 0, data.length);
			}
			else {
				report[0] = reportId;
				System.arraycopy(data, 0, report, 1, data.length);
			}
			boolean written = setFeatureReport(reportId, report);
			if (written) {
				byte[] bytes = new byte[len];
				// The reply is read with a 5000 ms timeout into a buffer the same size as the
				// request.
				int read = getFeatureReport(reportId, bytes, 5000);
				byte[] recd = null;
				Log.i(TAG, "Report ID=" + reportId);
				if (reportId == 0) {
					// The response is the status byte, the length byte and that many bytes. For
					// example, with bytes[1] = 5 and read = 60, resLen = 7 and bytes 0..6 are
					// copied.
					int resLen = (read > 1) ? (bytes[1] & 0xFF) + 2 : 0;
					if (read > 1 && resLen <= read && resLen <= bytes.length) {
						recd = new byte[resLen];
						Log.i(TAG, "Actual Report Length=" + read);
						Log.i(TAG, "Response Data Length=" + resLen);
						System.arraycopy(bytes, 0, recd, 0, resLen);
					}
				}
				else {
					// With a report id in byte 0 everything shifts by one. For example, bytes =
					// {1, 0, 5, ...} gives resLen = 7, copied from index 1.
					int resLen = (read > 2) ? (bytes[2] & 0xFF) + 2 : 0;
					if (read > 2 && resLen <= read - 1 && resLen <= bytes.length - 1) {
						recd = new byte[resLen];
						Log.i(TAG, "Actual Report Length=" + read);
						Log.i(TAG, "Response Data Length=" + resLen);
						System.arraycopy(bytes, 1, recd, 0, resLen);
					}
				}
				if (recd != null)
					this.OnFeatureReportReceived(recd);
			}
			result = written;
		}
		else 
			result = false;
		return result;
	}
	
	/**
	 * Returns true whenever a connection exists; the byte count from the transfer is only logged.
	 */
	public boolean setFeatureReport(byte reportId, byte[] report) {
		Log.i(TAG, "setFeatureReport ReportId=0x" + String.format("%02X", reportId));
		Log.i(TAG, "setFeatureReport Report=" + MTParser.getHexString(report));
		boolean result = false;
		
		if (connection != null) {
			int id = reportId & 0xFF;
			// feature report type in the high byte
			int reportTypeAndId = 0x0300 | id;
			Log.i(TAG, "setFeatureReport ReportTypeAndId=0x" + String.format("%04X", reportTypeAndId));
			// HID SET_REPORT to interface 0, with the report type and id packed into wValue; a
			// timeout of 0 means the call does not time out.
			int written = connection.controlTransfer(33,
				9, //HIDreq.SET_REPORT
				reportTypeAndId, 0, report, report.length, 0);
			result = true;
			Log.i(TAG, "setFeatureReport Written=" + written);
		}
		
		return result;
	}

	/**
	 * Returns the byte count from controlTransfer, which is negative when the transfer fails, or 0
	 * when there is no connection.
	 */
	public int getFeatureReport(byte reportId, byte[] report, int timeoutMs) {
		Log.i(TAG, "getFeatureReport ReportId=0x" + String.format("%02X", reportId));
		int len = 0;
		
		if (connection != null) {
			int id = reportId & 0xFF;	
			int reportTypeAndID = 0x0300 | id;
			Log.i(TAG, "getFeatureReport ReportTypeAndId=0x" + String.format("%04X", reportTypeAndID));
			len = connection.controlTransfer(161,
				1, //HIDreq.GET_REPORT
				reportTypeAndID, 0, report, report.length, timeoutMs);
		    Log.i(TAG, "getFeatureReport Length=" + len);
			if (len > 0) {
				byte[] recd = Arrays.copyOfRange(report, 0, len);	
			}
		}
		return len;
	}
	
	private void loadDeviceInfo() {
		byte[] buffer = new byte[DESCRIPTOR_BUFFER_SIZE];		
		byte[] stringBuffer = new byte[STRING_BUFFER_SIZE];		
		byte[] hidReportDescriptor = new byte[REPORT_BUFFER_SIZE];
		
		// In the standard USB device descriptor, bytes 10 and 11 hold the product id low byte
		// first, so they are swapped here to put the high byte first in the hex string.
		int len = getDeviceDescriptor((byte) 0, buffer, TRANSFER_TIMEOUT_MS);
		if (len > 10) {
			byte[] prodId = new byte[2];
			prodId[0] = buffer[11];
			prodId[1] = buffer[10];
			productId = MTParser.getHexString(prodId, 
					0, null);
			Log.i(TAG, "Descriptor ProductID=" + productId);
		}
		
		if (len > 16) {
			// Byte 16 is the serial-number string index. A string descriptor starts with a length
			// byte and a type byte, so text begins at offset 2 and is UTF-16LE. That text is then
			// parsed as hex digits into serialNumber.
			int snIndex = buffer[16];
			int snLen = getStringDescriptor((byte) snIndex, stringBuffer, TRANSFER_TIMEOUT_MS);
			if (snLen >= 2) {
				byte[] sn = Arrays.copyOfRange(stringBuffer, 2, snLen);
				Log.i(TAG, "Descriptor SN=" + MTParser.getHexString(sn));
				try {
					String sSN = new String(sn, "UTF16LE");
					Log.i(TAG, "Descriptor SN=" + sSN);
					serialNumber = MTParser.getByteArrayFromHexString(sSN, null);
					Log.i(TAG, "Device SN=" + MTParser.getHexString(serialNumber));
				}
				catch(Exception ex) {}
			}
		}
		
		if (len > 15) {
			// Byte 15 is the product string index, decoded the same way into productName.
			int prodIndex = buffer[15];
			int prodLen = getStringDescriptor((byte) prodIndex, stringBuffer, TRANSFER_TIMEOUT_MS);
			if (prodLen >= 2) {
				byte[] prod = Arrays.copyOfRange(stringBuffer, 2, prodLen);
				Log.i(TAG, "Product=" + MTParser.getHexString(prod));
				try {
					productName = new String(prod, "UTF16LE");
					Log.i(TAG, "Descriptor Product=" + productName);
				}
				catch(Exception ex) {}
			}
		}
		
		// Runs last; its only lasting effect is featureReportCount, which sizes later feature
		// reports.
		loadHidReportDescriptor(hidReportDescriptor);
	}
	
	/**
	 * The HID class descriptor holds the report descriptor length in bytes 7 and 8, low byte
	 * first. For example, 0x2F and 0x00 give 47, and a 48-byte buffer is requested.
	 * featureReportCount is left unchanged when the length comes out as 0 or the read fails.
	 */
	private void loadHidReportDescriptor(byte[] hidReportDescriptor) {
		int len = getHIDDescriptor((byte) 0, hidReportDescriptor, TRANSFER_TIMEOUT_MS);
		int descriptorLength = 0;
		if (len >= 8) {
			short length1 = hidReportDescriptor[7];
			short length2 = 0; 
			if (len >= 9) {
				length2 = hidReportDescriptor[8];
			}
			length1 = (short) (length1 & 0xFF);
			descriptorLength = length1;
			if (len >= 9) descriptorLength += length2 << 8;
		}
		if (descriptorLength > 0) {
			Log.i(TAG, "Descriptor Size=" + descriptorLength);
			byte[] reportDescriptor = new byte[descriptorLength + 1];
			len = getReportDescriptor((byte) 0, reportDescriptor, TRANSFER_TIMEOUT_MS);
			Log.i(TAG, "Report Descriptor=" + MTParser.getHexString(reportDescriptor));
			if (len > 0) {
				featureReportCount = MTHIDReportParser.getFeatureReportCount(reportDescriptor, len);
				Log.i(TAG, "*** Feature Report Count=" + featureReportCount);
			}
		}
	}
	
	/**
	 * Each wrapper puts the descriptor type in the high byte of wValue and the index in the low
	 * byte: 0x01 device, 0x03 string, 0x21 HID, 0x22 HID report.
	 */
	public int getDeviceDescriptor(byte index, byte[] buffer, int timeoutMs) {
		int descriptorTypeAndID = 0x0100 | (index & 0xFF);
		return getDescriptor(descriptorTypeAndID, buffer, timeoutMs);
	}
	
	public int getStringDescriptor(byte index, byte[] buffer, int timeoutMs) {
		int descriptorTypeAndID = 0x0300 | (index & 0xFF);
		return getDescriptor(descriptorTypeAndID, buffer, timeoutMs);
	}
	
	public int getHIDDescriptor(byte index, byte[] buffer, int timeoutMs) {
		int descriptorTypeAndID = 0x2100 | (index & 0xFF);
		return getDescriptor(descriptorTypeAndID, buffer, timeoutMs);
	}
	
	public int getReportDescriptor(byte index, byte[] buffer, int timeoutMs) {
		int descriptorTypeAndID = 0x2200 | (index & 0xFF);
		return getDescriptor(descriptorTypeAndID, buffer, timeoutMs);
	}
	
	/**
	 * Standard GET_DESCRIPTOR read from the device to the host into the whole buffer; returns the
	 * byte count, negative on failure, or 0 without a connection.
	 */
	public int getDescriptor(int descriptorTypeAndID, byte[] buffer, int timeoutMs) {
		int len = 0;
		Log.i(TAG, "getDescriptor DescriptorTypeAndId=0x" + String.format("%04X", descriptorTypeAndID));
		if (connection != null) {
			len = connection.controlTransfer(129,
				6, //HIDreq.GET_DESCRIPTOR
				descriptorTypeAndID, 0, buffer, buffer.length, timeoutMs);
		    Log.i(TAG, "getDescriptor Length=" + len);
			if (len > 0) {
				byte[] recd = Arrays.copyOfRange(buffer, 0, len);	
				Log.i(TAG, "Service descriptor=" + MTParser.getHexString(recd));
			}
		}
		return len;
	}
	
	private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.syvivia.mobile.android.mtlib.USB_PERMISSION".equals(action)) {
				// Locks on the receiver instance, so two permission broadcasts are handled one
				// after the other.
				synchronized (this) {
					UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
					if (isSupportedDevice(device)) {
						if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
							// Skips opening when already Connected, so a repeated grant or attach
							// does not open a second time.
							if (m_state != MTServiceState.Connected)
							{
								if (openDevice(device)) {
									onDeviceReady();
								} else
									setDisconnected();
							}
						} else {
							onPermissionRefused();
						}
					}
				}
			} else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
				UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
				if (isSupportedDevice(device)) {
					if (device != null) {
						if (m_state != MTServiceState.Connected)
						{
							if (openDevice(device)) {
								onDeviceReady();
							} else
								setDisconnected();
						}
					}
				}
			} else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
				UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
				if (isSupportedDevice(device)) {
					onDeviceDetached();
				}
			}
		}
		
		// Descriptors are read only after openDevice, because getDescriptor needs the open
		// connection.
		private void onDeviceReady() {
			loadDeviceInfo();
			setState(MTServiceState.Connected);
		}
		
		private void setDisconnected() {
			setState(MTServiceState.Disconnected);
		}
		
		private void onPermissionRefused() {
			setState(MTServiceState.Disconnected);
		}
		
		private void onDeviceDetached() {
			disconnect();
		}
		
		// Always uses interface 0 and its endpoint 0; different counts or endpoint types are only
		// logged. Claims the interface with force set, starts the worker thread and returns
		// whether a connection is held. Any exception yields false.
		private boolean openDevice(UsbDevice device) {
			boolean success = false;
			try {	
		    	// requestPermission does not block; opening continues at once.
		    	if (device != null && !usbManager.hasPermission(device)) {
		    		usbManager.requestPermission(device, permissionIntent);
		    	}

				if (device.getInterfaceCount() != 1) {
					Log.i(TAG, "InterfaceCount() != 1");
				}

				UsbInterface iface = device.getInterface(0);
				usbInterface = iface;

				if (iface.getEndpointCount() != 1) {
					Log.i(TAG, "EndpointCount() != 1");
				}

				UsbEndpoint ep = iface.getEndpoint(0);
				if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_INT) {
					Log.i(TAG, "Endpoint Type != XFER_INT");
				}
				
				// save the endpoint for the reader thread
				endpoint = ep;
				
				// An existing connection is kept rather than reopened, and success still comes out
				// true.
				if (device != null && connection == null) {
					UsbDeviceConnection tempConnection = usbManager.openDevice(device);
					if (tempConnection != null && tempConnection.claimInterface(usbInterface, true)) {
						connection = tempConnection;
						setState(MTServiceState.Connected);

						// Cleared before start() so the new thread's loop does not exit at once;
						// the thread runs this service's run().
						stopRequested = false;
						workerThread = new Thread(MTUSBService.this);
						workerThread.start();
					} else {
						connection = null;
					}
				}
				success = connection != null;

			} catch (Exception e) {
				Log.i(TAG, "Exception caught in setDevice()");
			}
			return success;
		}
	};
	
	private int getIdleSleepMs() {
		return idleSleepMs;
	}
	
	private int getBulkTimeoutMs() {
		return bulkTimeoutMs;
	}
	
	private int getPollSleepMs() {
		return pollSleepMs;
	}
	
	/**
	 * While not Connected the loops sleep 500 ms per pass; between reads they sleep 10 ms; run1's
	 * bulk reads time out after 490 ms.
	 */
	private int idleSleepMs = 500;
	private int pollSleepMs = 10;
	private int bulkTimeoutMs = 490;
	
	/**
	 * Reads input with blocking bulkTransfer calls of bulkLength bytes instead of the queued
	 * UsbRequest used by run; the report dispatch is the same.
	 */
	public void run1() {
		boolean hasReportId = this.hasReportId();		
		int bulkLength = hasReportId ? LARGE_PACKET_SIZE : SMALL_PACKET_SIZE;
		byte[] reportFullBuffer = new byte[bulkLength * 2 + 1];
		byte[] reportBuffer = new byte[bulkLength * 2 + 1];

		while (!stopRequested) {
			int received = 0;

			if (connection == null
				|| m_state != MTServiceState.Connected) {
				try {
					Thread.sleep(getIdleSleepMs());
				} catch (InterruptedException ex) {
				}
				continue;
			}

			received = connection.bulkTransfer(
				endpoint,
				reportBuffer,
				bulkLength,
				getBulkTimeoutMs());
			
			if (received >= 0) {
				if (received > 0) {
					int reportID;
					byte[] trimmed;
					if (!hasReportId) {
						int receivedLength = received;
						try {
							if (receivedLength > 0) {
								trimmed = Arrays.copyOfRange(reportBuffer, 0, receivedLength);

								if (trimmed != null) {
									OnInputReportReceived(trimmed);
								}
							}
						}
						catch (Exception ex) {
							Log.e(TAG, "InputReport Thread Run Exception Caught");
						}
					}
					else 
					{
						try {
							// With report ids, id 1 goes to OnInputReportReceived and id 2 to
							// OnDeviceDataReceived, each without the id byte; other ids, and
							// reports holding only the id byte, are dropped.
							reportID = reportBuffer[0];
							Log.i(TAG, "InputReportId=" + reportID);
							if (reportID == 0x01) {
								int receivedLength = received;
								if (receivedLength > 1) {
									trimmed = Arrays.copyOfRange(reportBuffer, 1, receivedLength);
									if (trimmed != null) {
										OnInputReportReceived(trimmed);
									}
								}
							} else if (reportID == 0x02) {
								int receivedLength = received;
								if (receivedLength > 1) {
									trimmed = Arrays.copyOfRange(reportBuffer, 1, receivedLength);
									if (trimmed != null) {
										OnDeviceDataReceived(trimmed);
									}
								}
							}
						}
						catch (Exception ex) {
							Log.e(TAG, "InputReport Thread Run Exception Caught");
						}
					}
				}
			}

			try {
				Thread.sleep(getPollSleepMs());
			} catch (InterruptedException ex) {
			}
		}
	}

	/**
	 * Worker-thread loop: queues one read on the endpoint, waits for it to complete, and
	 * dispatches the bytes received by report id.
	 */
	@Override
	public void run() {
		boolean hasReportId = this.hasReportId();
		ByteBuffer buffer = ByteBuffer.allocate(2048);
		// The request is bound to the connection and endpoint as they are when the thread starts,
		// and hasReportId is fixed then too.
		UsbRequest request = new UsbRequest();
		request.initialize(connection,endpoint);

		while (!stopRequested) {
			int received = 0;

			if (connection == null || m_state != MTServiceState.Connected) {
				try {
					Thread.sleep(getIdleSleepMs());
				} catch (InterruptedException ex) {
				}
				continue;
			}

			try {
				if (connection != null
					&& m_state == MTServiceState.Connected) {
					// Queues 2047 bytes into the 2048-byte buffer. requestWait blocks until a
					// queued request completes, and only when the completed request is this one is
					// the buffer position taken as the received length.
					request.queue(buffer,2047);
					if (connection.requestWait() == request) {
						received = buffer.position();
					}
					else
						received = 0;
				}
				else
					received = 0;
			}
			catch(Exception ex) {
				Log.e(TAG, "InputReport Thread USBRequest Exception Caught");
			}

			if (received >= 0) {
				if (received > 0) {
					int reportID;
					byte[] trimmed;
					byte[] bb = buffer.array();
					if (!hasReportId) {
						int receivedLength = received;
						try {
							if (receivedLength > 0) {
								trimmed = Arrays.copyOfRange(bb, 0, receivedLength);

								if (trimmed != null) {
									OnInputReportReceived(trimmed);
								}
							}
						}
						catch (Exception ex) {
							Log.e(TAG, "InputReport Thread Run Exception Caught");
						}
					}
					else
					{
						try {
							// Same dispatch as in run1: id 1 is input, id 2 is device data, and
							// byte 0 is stripped from both.
							reportID = bb[0];
							Log.i(TAG, "InputReportId=" + reportID);
							if (reportID == 0x01) {
								int receivedLength = received;
								if (receivedLength > 1) {
									trimmed = Arrays.copyOfRange(bb, 1, receivedLength);
									if (trimmed != null) {
										OnInputReportReceived(trimmed);
									}
								}
							} else if (reportID == 0x02) {
								int receivedLength = received;
								if (receivedLength > 1) {
									trimmed = Arrays.copyOfRange(bb, 1, receivedLength);
									if (trimmed != null) {
										OnDeviceDataReceived(trimmed);
									}
								}
							}
						}
						catch (Exception ex) {
							Log.e(TAG, "InputReport Thread Run Exception Caught");
						}
					}
				}
			}

			// Resets the position each pass, so the next queue fills the buffer from the start and
			// position again equals the new length.
			buffer.clear();

			try {
				Thread.sleep(getPollSleepMs());
			} catch (InterruptedException ex) {
			}
		}
	}
}
