package com.syvivia.mobile.android.mtlib;

/**
 * The reader's connection state, sent to the app's Handler as MTSCRAEvent.OnDeviceConnectionStateChanged.
 */
public enum MTConnectionState
{
	/**
	 * Names must stay equal to MTServiceState's; MTBaseService maps one to the other by name.
	 */
	Disconnected,
	Connecting,
	Connected,
	Disconnecting,
}
