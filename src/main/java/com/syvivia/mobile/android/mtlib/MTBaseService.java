package com.syvivia.mobile.android.mtlib;

import android.app.Service;
import android.os.Handler;
import android.os.Message;

/**
 * A service that reaches a reader over one kind of connection. The MTSCRA that binds it sets
 * m_eventHandler; setState reports there as MTSCRAEvent.OnDeviceConnectionStateChanged with the
 * MTConnectionState of the same name, and the subclass sends the device's data there with its own codes.
 */
public abstract class MTBaseService extends Service implements Runnable
{
	protected MTServiceState m_state = MTServiceState.Disconnected;
	protected Handler m_eventHandler;

	/**
	 * MTConnectionState.valueOf needs a constant named like each MTServiceState; an unmatched name
	 * throws IllegalArgumentException.
	 */
	protected void setState(MTServiceState state) {
		m_state = state;
		// Before the binding MTSCRA sets the handler, the state is only stored.
		if (m_eventHandler != null) {
			Message msg = new Message();
			msg.what = MTSCRAEvent.OnDeviceConnectionStateChanged;
			msg.obj = MTConnectionState.valueOf(state.name());
			m_eventHandler.sendMessage(msg);
		}
	}

	// Called when the client unbinds: releases the device.
	protected void close() {
		disconnect();
	}

	public abstract void connect();
	public abstract void disconnect();
	public abstract void sendData(byte[] data);
	public abstract long getBatteryLevel();
	public abstract String getFirmwareID();
	public abstract String getDeviceSerial();
	public abstract String getDeviceName();
	public abstract boolean isOutputChannelConfigurable();
	public abstract boolean isServiceEMV();
	/**
	 * MTSCRA passes its retry setting once, before calling connect.
	 */
	public abstract void setConnectionRetry(boolean autoRetry);
	public abstract void setConnectionTimeout(int timeOutInMSec);
}
