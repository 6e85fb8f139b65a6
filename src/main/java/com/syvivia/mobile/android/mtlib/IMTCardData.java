package com.syvivia.mobile.android.mtlib;

/**
 * The data of one card swipe, sent to the app's Handler as MTSCRAEvent.OnDataReceived. A field the
 * swipe did not carry is an empty string.
 */
public interface IMTCardData
{
	/**
	 * Track, KSN and MagnePrint values are upper-case hex; the serial is plain text.
	 */
	String getTrack1();
	String getTrack2();
	String getKSN();
	String getMagnePrint();
	String getMagnePrintStatus();
	String getDeviceSerial();
}
