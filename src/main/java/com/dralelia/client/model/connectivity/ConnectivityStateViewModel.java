/*
 * Turns web socket client states into handler callbacks. submitState records the latest state and
 * pushes the matching Action into a BehaviorSubject. Subscribers to the debounced observable apply
 * each delivered action to their own ConnectivityHandler. Because the class is a singleton, all
 * submitters and subscribers share one subject.
 */
package com.dralelia.client.model.connectivity;

import com.dralelia.api.KindredWebSocketApiClient;
import com.dralelia.client.model.Action;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.subjects.BehaviorSubject;

@Singleton
public class ConnectivityStateViewModel {
	private BehaviorSubject<Action<ConnectivityHandler>> connectivityActionSubject = BehaviorSubject.create();
	private KindredWebSocketApiClient.State state;

	@Inject ConnectivityStateViewModel() {}

	public KindredWebSocketApiClient.State getState() {
		return state;
	}
	public void submitState(KindredWebSocketApiClient.State state) {
		// A null state is stored, so getState returns null, but nothing is emitted.
		this.state = state;
		if (state != null) {
			switch (state) {
				case CONNECTED:
					connectivityActionSubject.onNext(ConnectivityHandler::onNetworkConnected);
					break;

				case DISCONNECTING:
					connectivityActionSubject.onNext(ConnectivityHandler::onNetworkDisconnected);
					// falls through
				case DISCONNECTED:
					connectivityActionSubject.onNext(ConnectivityHandler::onNetworkDisconnected);
					break;

				case CONNECTING:
					connectivityActionSubject.onNext(ConnectivityHandler::onNetworkConnecting);
					break;
			};
		}
	}

	/**
	 * Debounce delivers an action only after 300 ms pass with no newer one. For example,
	 * CONNECTING then CONNECTED 100 ms apart reaches subscribers as onNetworkConnected alone. A
	 * late subscriber receives the latest action 300 ms after subscribing.
	 */
	public Observable<Action<ConnectivityHandler>> getConnectivityActionObservable() {
		return connectivityActionSubject
				.asObservable()
				.debounce(300, TimeUnit.MILLISECONDS);
	}

}
