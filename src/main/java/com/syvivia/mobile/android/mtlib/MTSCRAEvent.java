/*
 * Numbers four event kinds 0 to 3 as int constants, for dispatch by value.
 */
package com.syvivia.mobile.android.mtlib;

public class MTSCRAEvent {
	public static final int OnDeviceConnectionStateChanged = 0;
	public static final int OnCardDataStateChanged = 1;
	public static final int OnDataReceived  = 2;
	public static final int OnDeviceResponse  = 3;
}
