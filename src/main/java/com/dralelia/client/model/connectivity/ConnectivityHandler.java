/*
 * Receives the connected, connecting and disconnected network transitions.
 */
package com.dralelia.client.model.connectivity;

public interface ConnectivityHandler {
	void onNetworkConnected();
	void onNetworkConnecting();
	void onNetworkDisconnected();
}
