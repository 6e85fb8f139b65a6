/*
 * Keeps one OkHttp WebSocket to the server and turns each JSON frame into a typed event on its own
 * Rx subject. connect builds the request with the auth token header, and its listener pushes raw
 * frame text into messageObservable. A single io-scheduler subscription parses that text, reads
 * the "type" member, looks up a Gson Type in payloadTypes and emits the parsed object on the
 * subject for that type. Connection state lives in a BehaviorSubject seeded with INITIALIZED, and
 * a close or failure also pushes an exception onto the error subject. A generation counter, bumped
 * on every connect, stops callbacks from an earlier socket from changing state once a newer one
 * exists.
 */
package com.dralelia.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.dralelia.api.exceptions.WebSocketClosedException;
import com.dralelia.api.exceptions.WebSocketException;
import com.dralelia.api.model.Order;
import com.dralelia.api.model.OrderPayload;
import com.dralelia.api.model.payloads.ChatMessagePayload;
import com.dralelia.api.model.payloads.LinkedImagePayload;
import com.dralelia.api.model.payloads.OrderIdPayload;
import com.dralelia.api.model.payloads.PayloadResponse;
import com.dralelia.api.model.payloads.PayloadResponseLogout;
import com.dralelia.api.model.payloads.PayloadType;
import com.dralelia.api.model.payloads.PositionUpdatePayload;

import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

import timber.log.Timber;

/**
 * Package-private and built with the URL, HTTP client, Gson and logout flag; callers reach it
 * through KindredWebSocketApiClient.
 */
class KindredWebSocketApiClientImpl implements KindredWebSocketApiClient {

    private final String wsUrl;
    private final OkHttpClient client;
    private final Gson gson;
    /**
     * Reused for every frame, and touched only from the single io subscription set up in the
     * constructor.
     */
    private JsonParser jsonParser;

    /**
     * Holds the latest State; getState reads its current value, and connect, disconnect and
     * tryReconnect branch on it.
     */
    private BehaviorSubject<State> stateObservable;
    /**
     * Raw frame text from the socket listener; the constructor's subscription is its only
     * consumer, and every typed subject below is fed from there.
     */
    private PublishSubject<String> messageObservable = PublishSubject.create();
    /**
     * PublishSubjects keep no history, so a subscriber only sees events emitted after it
     * subscribes; each is fed by one case in onJson.
     */
    private PublishSubject<PayloadResponse<OrderIdPayload>> noDriversFoundObservable = PublishSubject.create();
    private PublishSubject<PayloadResponse<Order>> driverFoundObservable = PublishSubject.create();
    private PublishSubject<PayloadResponse<OrderPayload>> pickedUpObservable = PublishSubject.create();
    private PublishSubject<PayloadResponse<OrderPayload>> droppedNotifyObservable = PublishSubject.create();
    private PublishSubject<PayloadResponse<OrderIdPayload>> buzzMessageObservable = PublishSubject.create();
    private PublishSubject<PayloadResponse<OrderIdPayload>> clientCancelOrderObservable = PublishSubject.create();
    private PublishSubject<PayloadResponse<Order>> newOrderObservable = PublishSubject.create();
    private PublishSubject<PayloadResponse<ChatMessagePayload>> chatMessagesObservable = PublishSubject.create();
    private PublishSubject<PayloadResponse<OrderPayload>> orderPlacedObservable = PublishSubject.create();
    private PublishSubject<PayloadResponse<PositionUpdatePayload>> positionUpdateObservable = PublishSubject.create();
    private PublishSubject<PayloadResponse<OrderIdPayload>> driverCancelOrderObservable = PublishSubject.create();
    private PublishSubject<PayloadResponse<OrderIdPayload>> callRequestReceiveObservable = PublishSubject.create();
    private PublishSubject<PayloadResponse<OrderIdPayload>> clientNotPresentObservable = PublishSubject.create();
    private PublishSubject<PayloadResponse<Order>> orderResumedNotifyObservable = PublishSubject.create();
    private PublishSubject<PayloadResponse<OrderIdPayload>> preAuthorisationFailedObservable = PublishSubject.create();
    /**
     * Fed only when shouldHaveLogoutFeature is true, and carries PayloadResponseLogout rather than
     * a PayloadResponse.
     */
    private PublishSubject<PayloadResponseLogout> otherDeviceConnected = PublishSubject.create();
    private PublishSubject<PayloadResponse<LinkedImagePayload>> linkedImage = PublishSubject.create();

    /**
     * Receives WebSocketClosedException on a close, and WebSocketException on a failure or when
     * creating the socket throws.
     */
    private PublishSubject<Throwable> errorObservable;
    /**
     * Last socket created by connect; replaced on each connect and closed by disconnect.
     */
    private WebSocket webSocket;

    /**
     * Gson target Type per PayloadType, filled once in the constructor; onJson looks it up before
     * the switch, so every case there needs a matching entry here.
     */
    private Map<PayloadType, Type> payloadTypes;

    /**
     * Set at construction; when false, OTHER_CONNECTION_ERROR frames are dropped unparsed.
     */
    private boolean shouldHaveLogoutFeature;

    /**
     * Each listener captures the value current when it was created. For example, the first connect
     * sets 1 and a reconnect sets 2, so a late onClosed from the first socket sees 1 != 2 and
     * returns. It is volatile because connect writes it on the caller's thread while OkHttp's
     * threads read it.
     */
    private volatile int connectionGeneration;

    KindredWebSocketApiClientImpl(String wsUrl, OkHttpClient client, Gson gson, boolean shouldHaveLogoutFeature) {
        this.wsUrl = wsUrl;
        this.client = client;
        this.gson = gson;
        this.shouldHaveLogoutFeature= shouldHaveLogoutFeature;
        this.jsonParser = new JsonParser();
        payloadTypes = new HashMap<>();
        // Filled before the subscription below starts, so onJson never looks up an empty map.
        mapPayloadTypes();
        stateObservable = BehaviorSubject.create();
        // Seeding means getState returns INITIALIZED instead of null before the first connect.
        stateObservable.onNext(State.INITIALIZED);
        errorObservable = PublishSubject.create();
        // Every inbound frame, text or binary, goes through this one subject, so parsing and
        // dispatch run on the io scheduler rather than the socket's reader thread. A frame that
        // fails to parse or dispatch is logged and dropped, so later frames are still dispatched.
        messageObservable.asObservable().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(text -> {
            try {
                onJson(jsonParser.parse(text));
            } catch (RuntimeException e) {
                Timber.e(e, "failed to handle socket message");
            }
        });
    }

    /**
     * Anonymous TypeToken subclasses keep the generic argument through erasure so Gson can build
     * the nested payload. Several events share a shape, such as all the OrderIdPayload ones.
     */
    private void mapPayloadTypes() {
        payloadTypes.put(PayloadType.NO_DRIVERS_FOUND, new TypeToken<PayloadResponse<OrderIdPayload>>(){}.getType());
        payloadTypes.put(PayloadType.CHAT_MESSAGE_RECEIVE, new TypeToken<PayloadResponse<ChatMessagePayload>>(){}.getType());
        payloadTypes.put(PayloadType.CLIENT_CANCEL_ORDER, new TypeToken<PayloadResponse<OrderIdPayload>>(){}.getType());
        payloadTypes.put(PayloadType.DROPPED_NOTIFY, new TypeToken<PayloadResponse<OrderPayload>>(){}.getType());
        payloadTypes.put(PayloadType.PICKED_UP_NOTIFY, new TypeToken<PayloadResponse<OrderPayload>>(){}.getType());
        payloadTypes.put(PayloadType.BUZZ_MESSAGE, new TypeToken<PayloadResponse<OrderIdPayload>>(){}.getType());
        payloadTypes.put(PayloadType.NEW_ORDER, new TypeToken<PayloadResponse<Order>>(){}.getType());
        payloadTypes.put(PayloadType.ORDER_PLACED, new TypeToken<PayloadResponse<OrderPayload>>(){}.getType());
        payloadTypes.put(PayloadType.POSITION_UPDATE_NOTIFY, new TypeToken<PayloadResponse<PositionUpdatePayload>>(){}.getType());
        payloadTypes.put(PayloadType.DRIVER_FOUND, new TypeToken<PayloadResponse<Order>>(){}.getType());
        payloadTypes.put(PayloadType.DRIVER_CANCEL_ORDER, new TypeToken<PayloadResponse<OrderIdPayload>>(){}.getType());
        payloadTypes.put(PayloadType.CALL_REQUEST_RECEIVE, new TypeToken<PayloadResponse<OrderIdPayload>>(){}.getType());
        payloadTypes.put(PayloadType.CLIENT_NOT_PRESENT_NOTIFY, new TypeToken<PayloadResponse<OrderIdPayload>>(){}.getType());
        payloadTypes.put(PayloadType.ORDER_RESUME_NOTIFY, new TypeToken<PayloadResponse<Order>>(){}.getType());
        payloadTypes.put(PayloadType.PRE_AUTH_FAILED, new TypeToken<PayloadResponse<OrderIdPayload>>(){}.getType());
        payloadTypes.put(PayloadType.OTHER_CONNECTION_ERROR, new TypeToken<PayloadResponseLogout>(){}.getType());
        payloadTypes.put(PayloadType.ORDER_PICTURE, new TypeToken<PayloadResponse<LinkedImagePayload>>(){}.getType());
    }

    @Override
    public State getState() {
        return stateObservable.getValue();
    }

    @Override
    public rx.Observable<State> getStateObservable() {
        // A BehaviorSubject replays the current state to each new subscriber, then passes on every
        // later change.
        return stateObservable.asObservable();
    }

    @Override
    public PublishSubject<Throwable> getErrorObservable() {
        // Returns the subject itself, so a holder can also emit into it.
        return errorObservable;
    }

    @Override
    public void connect(String authToken) {
        // Repeated calls while CONNECTING or CONNECTED are ignored; INITIALIZED, DISCONNECTING and
        // DISCONNECTED all open a new socket.
        State state = stateObservable.getValue();
        if (state == State.CONNECTED || state == State.CONNECTING) {
            return;
        }

        stateObservable.onNext(State.CONNECTING);
        // Bumped before the socket exists, so any callback still pending from the previous socket
        // is ignored from this point on.
        final int generation = ++connectionGeneration;

        try {
            Request request = new Request.Builder()
                    .url(wsUrl)
                    .header(KindredHttpApiClient.HEADER_AUTH_TOKEN, authToken)
                    .build();

            // newWebSocket returns at once; the handshake runs asynchronously and reports through
            // this listener on OkHttp's threads.
            webSocket = client.newWebSocket(request, new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    super.onOpen(webSocket, response);
                    stateObservable.onNext(State.CONNECTED);
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    super.onMessage(webSocket, text);
                    // Hands the frame off straight away; parsing and dispatch happen on the io
                    // subscription, not on this reader thread.
                    messageObservable.onNext(text);

                    Log.e("WS proxy",text);
                }

                @Override
                public void onMessage(WebSocket webSocket, ByteString bytes) {
                    super.onMessage(webSocket, bytes);
                    // Binary frames are decoded as UTF-8 and then handled exactly like text
                    // frames.
                    messageObservable.onNext(bytes.string(Charset.forName("UTF-8")));
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    super.onClosing(webSocket, code, reason);
                    if (generation == connectionGeneration) {
                        // Only the current connection may report DISCONNECTING; a stale socket
                        // still gets the close reply below.
                        stateObservable.onNext(State.DISCONNECTING);
                    }
                    // Answers the server's close, so onClosed follows (OkHttp waits for it).
                    webSocket.close(1000, null);
                }

                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {
                    super.onClosed(webSocket, code, reason);
                    if (generation != connectionGeneration) {
                        return;
                    }
                    // A close from either side ends here, and DISCONNECTED is what lets
                    // tryReconnect call connect again.
                    stateObservable.onNext(State.DISCONNECTED);
                    // Carries the close code and reason to observers of the error subject.
                    errorObservable.onNext(new WebSocketClosedException(code, reason));
                    Timber.e("onClosed. state: %s", stateObservable.getValue());
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    super.onFailure(webSocket, t, response);
                    if (generation != connectionGeneration) {
                        return;
                    }
                    // Covers a failed handshake and a dropped connection; state and error mirror
                    // onClosed, but the Throwable is wrapped instead of a close code.
                    stateObservable.onNext(State.DISCONNECTED);
                    errorObservable.onNext(new WebSocketException(t));
                    Timber.e(t, "onFailure. state: %s", stateObservable.getValue());
                }
            });
        } catch (Throwable t) {
            // Reached when building the request or socket throws synchronously; for example,
            // Request.Builder.url throws if wsUrl is not a valid http or ws URL. webSocket then
            // keeps its previous value.
            stateObservable.onNext(State.DISCONNECTED);
            errorObservable.onNext(new WebSocketException(t));
            Timber.e(t, "onException. state: %s", stateObservable.getValue());
        }
    }

    /**
     * Unchecked generic: the receiving subject decides T, so the Type taken from payloadTypes must
     * describe the class that subject carries.
     */
    private <T> PayloadResponse<T> parse(JsonElement element, Type type) {
        return gson.fromJson(element, type);
    }

    /**
     * Called from the io subscription in the constructor. JSON arrays, primitives and null, and
     * objects with no "type" member, are skipped silently.
     */
    public void onJson(JsonElement element) {
        if (element.isJsonObject()) {
            JsonObject jsonObject = element.getAsJsonObject();
            Timber.d("received socket message: %s", jsonObject);
            if (!jsonObject.has("type")) {
                return;
            }
            // getAsString throws when "type" is an object or JSON null; that RuntimeException
            // reaches the constructor's catch and the frame is dropped.
            PayloadType payloadType = PayloadType.fromType(jsonObject.get("type").getAsString());
            Type type = payloadTypes.get(payloadType);

            // Switching on a null enum throws NullPointerException, so a value that fromType may
            // return as null would drop that frame.
            switch (payloadType) {
                case NO_DRIVERS_FOUND:
                    // The whole frame, including its "type" member, is parsed into the wrapper;
                    // Gson ignores members the target class does not declare.
                    noDriversFoundObservable.onNext(parse(element, type));
                    break;
                case DRIVER_FOUND:
                    driverFoundObservable.onNext(parse(element, type));
                    break;
                case CHAT_MESSAGE_RECEIVE:
                    chatMessagesObservable.onNext(parse(element, type));
                    break;
                case CLIENT_CANCEL_ORDER:
                    clientCancelOrderObservable.onNext(parse(element, type));
                    break;
                case DROPPED_NOTIFY:
                    droppedNotifyObservable.onNext(parse(element, type));
                    break;
                case PICKED_UP_NOTIFY:
                    pickedUpObservable.onNext(parse(element, type));
                    break;
                case BUZZ_MESSAGE:
                    buzzMessageObservable.onNext(parse(element, type));
                    break;
                case ORDER_PICTURE:
                    linkedImage.onNext(parse(element, type));
                    break;
                case NEW_ORDER:
                    newOrderObservable.onNext(parse(element, type));
                    break;
                case ORDER_PLACED:
                    orderPlacedObservable.onNext(parse(element, type));
                    break;
                case POSITION_UPDATE_NOTIFY:
                    positionUpdateObservable.onNext(parse(element, type));
                    break;
                case DRIVER_CANCEL_ORDER:
                    driverCancelOrderObservable.onNext(parse(element, type));
                    break;
                case CALL_REQUEST_RECEIVE:
                    callRequestReceiveObservable.onNext(parse(element, type));
                    break;
                case CLIENT_NOT_PRESENT_NOTIFY:
                    clientNotPresentObservable.onNext(parse(element, type));
                    break;
                case ORDER_RESUME_NOTIFY:
                    orderResumedNotifyObservable.onNext(parse(element, type));
                    break;
                case PRE_AUTH_FAILED:
                    preAuthorisationFailedObservable.onNext(parse(element, type));
                    break;
                case OTHER_CONNECTION_ERROR:
                    // With the flag off, the frame is consumed here and never parsed or emitted.
                    if (shouldHaveLogoutFeature) {
                        try {
                            // Uses Gson directly because parse returns PayloadResponse<T>, which
                            // this subject does not take. Errors are logged here and never reach
                            // the constructor's catch.
                            otherDeviceConnected.onNext(gson.fromJson(jsonObject, type));
                        } catch (Exception e) {
                            Log.e("EXCEPTION",e.getMessage()+"");
                        }
                    }
                    break;
                default:
                    // Reached by enum values that have no case above; the frame is logged and
                    // dropped.
                    Timber.w("unhandled payload type: %s", payloadType);
                    break;

            }
        }
    }

    @Override
    public void disconnect() {
        // Because && binds tighter than ||, this reads as CONNECTED, or as CONNECTING with a
        // socket present.
        if (getState() == State.CONNECTED || getState() == State.CONNECTING && webSocket != null) {
            // State changes before the close so tryReconnect can open a new socket at once. Until
            // then the old listener's generation still matches, so its later onClosed may still
            // emit DISCONNECTED and a WebSocketClosedException.
            stateObservable.onNext(State.DISCONNECTED);
            webSocket.close(1000, "");
        }
    }

    @Override
    public void tryReconnect(String token) {
        // Acts only from DISCONNECTED; in INITIALIZED or DISCONNECTING it does nothing, so the
        // first connection has to go through connect.
        if (getState() == State.DISCONNECTED) {
            connect(token);
        }
    }

    @Override
    public Observable<PayloadResponse<OrderIdPayload>> noDriversFoundObservable() {
        // Most accessors wrap their subject with asObservable so callers can subscribe but cannot
        // emit.
        return noDriversFoundObservable.asObservable();
    }

    @Override
    public PublishSubject<PayloadResponse<Order>> driverFoundObservable() {
        // Returns the subject itself, so a holder can also push events into it.
        return driverFoundObservable;
    }

    @Override
    public Observable<PayloadResponse<OrderPayload>> pickedUpObservable() {
        return pickedUpObservable.asObservable();
    }

    @Override
    public Observable<PayloadResponse<LinkedImagePayload>> linkedImageObservable() {
        return linkedImage.asObservable();
    }

    @Override
    public Observable<PayloadResponse<OrderPayload>> droppedNotifyObservable() {
        return droppedNotifyObservable.asObservable();
    }

    @Override
    public Observable<PayloadResponse<OrderIdPayload>> buzzMessageObservable() {
        return buzzMessageObservable.asObservable();
    }

    @Override
    public Observable<PayloadResponse<OrderIdPayload>> clientCancelOrderObservable() {
        return clientCancelOrderObservable.asObservable();
    }

    @Override
    public Observable<PayloadResponse<Order>> newOrderObservable() {
        return newOrderObservable.asObservable();
    }

    @Override
    public Observable<PayloadResponse<OrderIdPayload>> driverCancelOrderObservable() {
        return driverCancelOrderObservable.asObservable();
    }

    @Override
    public Observable<PayloadResponse<OrderIdPayload>> preAuthorisationFailedObservable() {
        return preAuthorisationFailedObservable.asObservable();
    }

    @Override
    public Observable<PayloadResponseLogout> otherDeviceConnected() {
        // Emits only when the client was built with shouldHaveLogoutFeature true.
        return otherDeviceConnected.asObservable();
    }


    @Override
    public Observable<PayloadResponse<ChatMessagePayload>> chatMessagesObservable() {
        return chatMessagesObservable.asObservable();
    }

    @Override
    public Observable<PayloadResponse<OrderPayload>> orderPlacedObservable() {
        return orderPlacedObservable.asObservable();
    }

    @Override
    public Observable<PayloadResponse<PositionUpdatePayload>> positionUpdateObservable() {
        return positionUpdateObservable.asObservable();
    }

    @Override
    public Observable<PayloadResponse<OrderIdPayload>> callRequestReceivedObservable() {
        return callRequestReceiveObservable.asObservable();
    }

    @Override
    public Observable<PayloadResponse<OrderIdPayload>> clientNotPresentObservable() {
        return clientNotPresentObservable.asObservable();
    }

    @Override
    public Observable<PayloadResponse<Order>> orderResumedNotifyObservable() {
        // Returns the subject typed as Observable, without the asObservable wrapper that most of
        // the others use.
        return orderResumedNotifyObservable;
    }

}
