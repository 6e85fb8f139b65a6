/*
 * Gathers the fixed identifiers the library uses for readers: product and vendor IDs, Bluetooth
 * Classic and BLE service and characteristic UUIDs, raw command byte arrays, hex-string forms of
 * commands, and sentinel values for battery and swipe readings. Each UUID field is parsed from the
 * string field declared above it when the class initialises. Every member is static, so one set of
 * values is shared by all users of the class.
 */
package com.syvivia.mobile.android.mtlib;

import java.util.UUID;

public class MTDeviceConstants
{
	
	public static short PID_KB =  (short) 0x0001;
	public static short PID_SWIPE = (short) 0x0011;
	public static short PID_INSERT = (short) 0x0013;
	public static short PID_AUDIO = (short) 0x0017;
	public static short PID_EMV_SWIPE = (short) 0x0019;
	public static short PID_EMV = (short) 0x001a;
	
	public static short VID_SYVIVIA = (short) 0x0801;
	
	
	/**
	 * Built once at class initialisation from the values the PID fields hold at that moment, so
	 * reassigning PID_KB or another PID later does not change this array. It has nine entries: the
	 * six named IDs followed by three bare literals, which Java narrows to short because they are
	 * compile-time constants.
	 */
	public static short[] PID_SCRA = new short[]
	{
		PID_KB, PID_SWIPE, PID_INSERT, PID_AUDIO,PID_EMV_SWIPE, PID_EMV,0x0002, 0x0003 ,0x0012
	};	

    
	/**
	 * The SPP, device information and RFduino strings use the standard Bluetooth base UUID ending
	 * 0000-1000-8000-00805F9B34FB, with the 16-bit short ID in the first group.
	 */
	public static String SCRA_BLUETOOTH_DEVICE_SPP_SERVICE   = "00001101-0000-1000-8000-00805F9B34FB";
	public static String SCRA_BLE_DEVICE_INTERFACE = "781aee18-7733-4ce4-add0-91f41c67b592"; 
	public static String SCRA_BLE_DEVICE_INFORMATION_SERVICE = "0000180a-0000-1000-8000-00805f9b34fb"; 
	
	/**
	 * The two reader services differ only in the last group, 0102 for swipe and 0103 for EMV. The
	 * characteristics below share the same prefix and run from 0200 to 0203.
	 */
	public static String SCRA_BLE_DEVICE_READER_SERVICE = "0508e6f8-ad82-898f-f843-e3410cb60102"; //swipe device
	public static String SCRA_BLE_EMV_DEVICE_READER_SERVICE = "0508e6f8-ad82-898f-f843-e3410cb60103"; //emv
	public static String SCRA_BLE_DEVICE_COMMAND_DATA = "0508e6f8-ad82-898f-f843-e3410cb60200"; 
	public static String SCRA_BLE_DEVICE_CARD_DATA = "0508e6f8-ad82-898f-f843-e3410cb60201"; 
	public static String SCRA_BLE_DEVICE_NOTIFY_DATA = "0508e6f8-ad82-898f-f843-e3410cb60202"; 
	public static String SCRA_BLE_DEVICE_READ_STATUS = "0508e6f8-ad82-898f-f843-e3410cb60203"; 
	
	public static String SCRA_RFDUINO_READER_SERVICE = "00002220-0000-1000-8000-00805f9b34fb";
	public static String SCRA_RFDUINO_NOTIFY_DATA = "00002221-0000-1000-8000-00805f9b34fb";
	/**
	 * 0x2902 is the standard client characteristic configuration descriptor, the one written to
	 * turn on notifications for a characteristic.
	 */
	public static String SCRA_RFDUINO_CLIENT_CONFIGURATION = "00002902-0000-1000-8000-00805f9b34fb";
	
	/**
	 * UUID.fromString runs during static initialisation, so a malformed string would throw there
	 * and the class would fail to load. Each UUID comes after its string because Java rejects a
	 * forward read of a static field by simple name. Reassigning a string later leaves its parsed
	 * UUID unchanged.
	 */
	public static UUID UUID_SCRA_RFDUINO_READER_SERVICE = UUID.fromString(SCRA_RFDUINO_READER_SERVICE);
	public static UUID UUID_SCRA_RFDUINO_NOTIFY_DATA = UUID.fromString(SCRA_RFDUINO_NOTIFY_DATA);
	public static UUID UUID_SCRA_RFDUINO_CLIENT_CONFIGURATION = UUID.fromString(SCRA_RFDUINO_CLIENT_CONFIGURATION);
	
	
	public static UUID UUID_SCRA_BLUETOOTH_DEVICE_SPP_SERVICE = UUID.fromString(SCRA_BLUETOOTH_DEVICE_SPP_SERVICE);
	public static UUID UUID_SCRA_BLE_DEVICE_INTERFACE = UUID.fromString(SCRA_BLE_DEVICE_INTERFACE);
	public static UUID UUID_SCRA_BLE_DEVICE_READER_SERVICE = UUID.fromString(SCRA_BLE_DEVICE_READER_SERVICE);
	public static UUID UUID_SCRA_BLE_EMV_DEVICE_READER_SERVICE = UUID.fromString(SCRA_BLE_EMV_DEVICE_READER_SERVICE);
	
	public static UUID UUID_SCRA_BLE_DEVICE_INFORMATION_SERVICE = UUID.fromString(SCRA_BLE_DEVICE_INFORMATION_SERVICE);
	public static UUID UUID_SCRA_BLE_DEVICE_COMMAND_DATA = UUID.fromString(SCRA_BLE_DEVICE_COMMAND_DATA);
	public static UUID UUID_SCRA_BLE_DEVICE_CARD_DATA = UUID.fromString(SCRA_BLE_DEVICE_CARD_DATA);
	public static UUID UUID_SCRA_BLE_DEVICE_NOTIFY_DATA = UUID.fromString(SCRA_BLE_DEVICE_NOTIFY_DATA);
	public static UUID UUID_SCRA_BLE_DEVICE_READ_STATUS = UUID.fromString(SCRA_BLE_DEVICE_READ_STATUS);
	
	
	/**
	 * A separate service, 0101, whose characteristics sit in the 0220 to 0223 range rather than
	 * 0200 to 0203.
	 */
	public static String PPSCRA_BLE_DEVICE_READER_SERVICE = "0508e6f8-ad82-898f-f843-e3410cb60101";
	public static String PPSCRA_BLE_DEVICE_NOTIFY_WRITEDATA = "0508e6f8-ad82-898f-f843-e3410cb60220"; 
	public static String PPSCRA_BLE_DEVICE_WRITE_DATA = "0508e6f8-ad82-898f-f843-e3410cb60221"; 
	public static String PPSCRA_BLE_DEVICE_NOTIFY_DATA = "0508e6f8-ad82-898f-f843-e3410cb60222"; 
	public static String PPSCRA_BLE_DEVICE_READ_DATA = "0508e6f8-ad82-898f-f843-e3410cb60223"; 
	public static UUID UUID_PPSCRA_BLE_DEVICE_READER_SERVICE = UUID.fromString(PPSCRA_BLE_DEVICE_READER_SERVICE);
	public static UUID UUID_PPSCRA_BLE_DEVICE_NOTIFY_WRITEDATA = UUID.fromString(PPSCRA_BLE_DEVICE_NOTIFY_WRITEDATA);
	
	public static UUID UUID_PPSCRA_BLE_DEVICE_WRITE_DATA = UUID.fromString(PPSCRA_BLE_DEVICE_WRITE_DATA);
	public static UUID UUID_PPSCRA_BLE_DEVICE_NOTIFY_DATA = UUID.fromString(PPSCRA_BLE_DEVICE_NOTIFY_DATA);
	public static UUID UUID_PPSCRA_BLE_DEVICE_READ_DATA = UUID.fromString(PPSCRA_BLE_DEVICE_READ_DATA);
	
	
	public static byte[] SCRA_DEVICE_COMMAND_RESET = new byte[]{0x02,0x00};
	
	public static byte[] SCRA_DEVICE_COMMAND_GET_INTERFACE_TYPE = new byte[]{0x46,0x04,0x01,0x00,0x00,0x11};
	/**
	 * The three interface-type setters match byte for byte except the last one, 0x00, 0x01 or
	 * 0x02. The LED setters differ in the same way with 0x00 and 0x01.
	 */
	public static byte[] SCRA_DEVICE_COMMAND_SET_INTERFACE_TYPE_HID = new byte[]{0x46,0x05,0x01,0x00,0x01,0x11,0x00};
	public static byte[] SCRA_DEVICE_COMMAND_SET_INTERFACE_TYEP_KEYBOARD_EMULATION = new byte[]{0x46,0x05,0x01,0x00,0x01,0x11,0x01};
	public static byte[] SCRA_DEVICE_COMMAND_SET_INTERFACE_TYPE_GATT = new byte[]{0x46,0x05,0x01,0x00,0x01,0x11,0x02};

	public static byte[] SCRA_DEVICE_GET_LED_FUNCTIONALITY_CONTROL = new byte[]{0x46,0x04,0x01,0x00,0x00,0x13};
	public static byte[] SCRA_DEVICE_SET_LED_FUNCTIONALITY_CONTROL_OFF = new byte[]{0x46,0x05,0x01,0x00,0x01,0x13,0x00};
	public static byte[] SCRA_DEVICE_SET_LED_FUNCTIONALITY_CONTROL_ON = new byte[]{0x46,0x05,0x01,0x00,0x01,0x13,0x01};
	
	public static byte[] SCRA_DEVICE_GET_CARD_SWIPE_OUTPUT_CHANNEL = new byte[]{0x00,0x01,0x5f};
	public static byte[] SCRA_DEVICE_SET_CARD_SWIPE_OUTPUT_CHANNEL_USB = new byte[]{0x01,0x01,0x5f,0x00};
	public static byte[] SCRA_DEVICE_SET_CARD_SWIPE_OUTPUT_CHANNEL_BLE = new byte[]{0x01,0x01,0x5f,0x01};
	
	public static byte[] SCRA_DEVICE_GET_CARD_SWIPE_OUTPUT_CHANNE = new byte[]{0x48,0x00};
	public static byte[] SCRA_DEVICE_SET_CARD_SWIPE_OUTPUT_CHANNEL_OVERRIDE_USB = new byte[]{0x48,0x01,0x00};
	public static byte[] SCRA_DEVICE_SET_CARD_SWIPE_OUTPUT_CHANNEL_OVERRIDE_BLE = new byte[]{0x48,0x01,0x01};
	
	public static byte[] SCRA_DEVICE_COMMAND_BLE_DISCONNECT = new byte[]{0x46,0x03,0x01,0x00,0x0b};
	public static byte[] SCRA_DEVICE_COMMAND_BLE_GET_BATTERY_LEVEL = new byte[]{0x46,0x04,0x01,0x00,0x00,0x05};
	public static byte[] SCRA_DEVICE_COMMAND_BLE_GET_DEVICE_NAME = new byte[]{0x46,0x04,0x01,0x00,0x00,0x02};
	
	public static byte[] SCRA_DEVICE_COMMAND_GET_FIRMWARE_ID = new byte[]{0x00,0x01,0x00};
	public static byte[] SCRA_DEVICE_COMMAND_GET_DEVICE_SN = new byte[]{0x00,0x01,0x03};
	
	/**
	 * Hex-string forms of commands, two characters per byte. Some equal an array above:
	 * "460401000005" is {0x46,0x04,0x01,0x00,0x00,0x05}, the battery-level array, and "000103"
	 * matches GET_DEVICE_SN. The LED strings start with 4D, while the LED arrays start with 0x46.
	 */
	public static String SCRA_DEVICE_COMMAND_STRING_AUDIO_DISCOVERY = "C10206C20503840900";
	public static String SCRA_DEVICE_COMMAND_STRING_BLE_GET_BATTERY_LEVEL = "460401000005";
	public static String SCRA_DEVICE_COMMAND_STRING_BLE_GET_INTERFACE_TYPE = "460401000011";
	public static String SCRA_DEVICE_COMMAND_STRING_GET_FIRMWARE_ID = "000100";
	public static String SCRA_DEVICE_COMMAND_STRING_GET_DEVICE_SN = "000103";
	public static String SCRA_DEVICE_COMMAND_STRING_SET_CARD_SWIPE_OUTPUT_CHANNEL_OVERRIDE_USB = "480100";
	public static String SCRA_DEVICE_COMMAND_STRING_SET_CARD_SWIPE_OUTPUT_CHANNEL_OVERRIDE_BLE = "480101";
	public static String SCRA_DEVICE_COMMAND_STRING_SET_LED_OFF = "4D0100";
	public static String SCRA_DEVICE_COMMAND_STRING_SET_LED_ON = "4D0101";
	
	
	/**
	 * Real battery levels fall between BATTERY_LEVEL_MIN and BATTERY_LEVEL_MAX, 0 to 100. The
	 * value -1 lies outside that range, so it can mark an unavailable reading without clashing
	 * with a real one. SWIPE_COUNT_NA uses the same -1 value.
	 */
	public static long BATTERY_LEVEL_NA = -1;
	public static long BATTERY_LEVEL_MIN=0;
	public static long BATTERY_LEVEL_MAX=100;
	public static long SWIPE_COUNT_NA=-1;
	
}
