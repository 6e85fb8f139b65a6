package com.syvivia.mobile.android.mtlib;

/**
 * The state of a reader service. MTBaseService.setState reports each one as the MTConnectionState of
 * the same name.
 */
public enum MTServiceState
{
	/**
	 * Declaration order fixes each ordinal(), so adding a state in between renumbers those after
	 * it.
	 */
	Disconnected,
	Connecting,
	Connected,
	Disconnecting,
}
