/*
 * Declares the contract for a long-lived connection to the server. connect, tryReconnect and
 * disconnect drive the connection, whose current State can be polled or observed. Each remaining
 * Observable exposes one kind of server-sent event, typed by the payload it carries, and failures
 * are published on a separate error stream.
 */
package com.dralelia.api;

import com.dralelia.api.model.Order;
import com.dralelia.api.model.OrderPayload;
import com.dralelia.api.model.payloads.ChatMessagePayload;
import com.dralelia.api.model.payloads.LinkedImagePayload;
import com.dralelia.api.model.payloads.OrderIdPayload;
import com.dralelia.api.model.payloads.PayloadResponse;
import com.dralelia.api.model.payloads.PayloadResponseLogout;
import com.dralelia.api.model.payloads.PositionUpdatePayload;

import rx.Observable;

/**
 * Class that acts as an interface for the use to interact with server via Async API client
 */

public interface KindredWebSocketApiClient {

    /**
     * Emits State values to subscribers; getState only returns the current one, so code that must
     * react to transitions subscribes here.
     */
    Observable<State> getStateObservable();

    void connect(String authToken);

    void tryReconnect(String authToken);

    void disconnect();

    State getState();

    Observable<PayloadResponse<OrderIdPayload>> noDriversFoundObservable();

    Observable<PayloadResponse<OrderIdPayload>> callRequestReceivedObservable();

    /**
     * Alone among the event streams it emits PayloadResponseLogout rather than a PayloadResponse
     * of some payload type.
     */
    Observable<PayloadResponseLogout> otherDeviceConnected();

    Observable<PayloadResponse<Order>> orderResumedNotifyObservable();

    Observable<PayloadResponse<Order>> newOrderObservable();

    Observable<PayloadResponse<OrderPayload>> droppedNotifyObservable();

    Observable<PayloadResponse<LinkedImagePayload>> linkedImageObservable();

    Observable<PayloadResponse<OrderPayload>> pickedUpObservable();

    Observable<PayloadResponse<Order>> driverFoundObservable();

    Observable<PayloadResponse<OrderIdPayload>> clientNotPresentObservable();

    Observable<PayloadResponse<PositionUpdatePayload>> positionUpdateObservable();

    Observable<PayloadResponse<OrderIdPayload>> driverCancelOrderObservable();

    Observable<PayloadResponse<OrderIdPayload>> clientCancelOrderObservable();

    Observable<PayloadResponse<ChatMessagePayload>> chatMessagesObservable();

    Observable<PayloadResponse<OrderIdPayload>> buzzMessageObservable();

    Observable<PayloadResponse<OrderIdPayload>> preAuthorisationFailedObservable();

    Observable<PayloadResponse<OrderPayload>> orderPlacedObservable();

    Observable<Throwable> getErrorObservable();

    /**
     * INITIALIZED is a separate value from DISCONNECTED, so a check for "not connected" has to
     * cover both, as well as the two in-progress states.
     */
    enum State { INITIALIZED, DISCONNECTED, CONNECTED, DISCONNECTING, CONNECTING }
}
