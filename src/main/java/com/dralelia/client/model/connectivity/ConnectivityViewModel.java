/*
 * Publishes whether an active, connected network exists. bind seeds a BehaviorSubject with the
 * current answer and registers a receiver that re-queries ConnectivityManager on every
 * connectivity broadcast; unbind unregisters that receiver. The injected ConnectivityManager and
 * Context must be set before bind or isNetworkAvailable is called, and bind should precede unbind.
 */
package com.dralelia.client.model.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import javax.inject.Inject;

import rx.Observable;
import rx.subjects.BehaviorSubject;

import timber.log.Timber;

public class ConnectivityViewModel {
	private BehaviorSubject<Boolean> networkStateChangedSubject = BehaviorSubject.create();

	public boolean isNetworkAvailable() {
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		// A null active network counts as unavailable, and so does one that exists but is not
		// connected.
		return activeNetwork != null &&
				activeNetwork.isConnected();
	}

	public Observable<Boolean> getNetworkConnectivityChangedObservable() {
		return networkStateChangedSubject.asObservable();
	}

	@Inject
	ConnectivityManager connectivityManager;
	@Inject Context context;
	BroadcastReceiver connectivityReceiver;


	public void bind() {
		try {
			// Seeding first gives subscribers a value even if registration below fails; any
			// failure here is only logged.
			networkStateChangedSubject.onNext(isNetworkAvailable());
			connectivityReceiver = new BroadcastReceiver() {
				@Override public void onReceive(Context context, Intent intent) {
					networkStateChangedSubject.onNext(isNetworkAvailable());
				}
			};
			context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		} catch (Exception e) {
			Timber.e(e, "failed to register connectivity broadcast receiver");
		}
	}

	public void unbind() {
		try {
			context.unregisterReceiver(connectivityReceiver);
		} catch (Exception e) {
			Timber.e(e, "failed to unregister connectivity receiver: %s", connectivityReceiver);
		} finally {
			// The receiver is cleared even when unregistering throws.
			connectivityReceiver = null;
		}
	}
}
