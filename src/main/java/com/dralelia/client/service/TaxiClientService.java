/*
 * Acts as an Android bound service that holds the signed-in session and makes the server calls
 * below, and onCreate wires it together. Toothpick fills the injected clients and view models.
 * Then on() subscribes the WebSocket, connectivity, location and order-flow streams, delivers them
 * on the main thread and keeps them in one CompositeSubscription that onDestroy cuts. A pushed
 * order change goes through orderEvent, which stores the order, moves the order state view model
 * and, while the app is backgrounded, queues the handler action; chat pushes take
 * conversationEvent the same way. The inner Handlers object receives the order flow's actions and
 * places or cancels orders through request(), which runs the call on the io scheduler and answers
 * on the main thread. The API methods read the stored user's token through token() on each call
 * and wrap the call in call(), kindred() or jom().
 */
package com.dralelia.client.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Base64;

import androidx.core.content.FileProvider;

import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.dralelia.api.JomHttpApiClient;
import com.dralelia.api.KindredHttpApiClient;
import com.dralelia.api.KindredWebSocketApiClient;
import com.dralelia.api.exceptions.JomApiException;
import com.dralelia.api.exceptions.NoLocationException;
import com.dralelia.api.model.AppVersion;
import com.dralelia.api.model.BalanceEntry;
import com.dralelia.api.model.CountryItem;
import com.dralelia.api.model.Driver;
import com.dralelia.api.model.DriversListRequestPayload;
import com.dralelia.api.model.MyCar;
import com.dralelia.api.model.Notification;
import com.dralelia.api.model.Order;
import com.dralelia.api.model.Pin;
import com.dralelia.api.model.PaymentProcessorType;
import com.dralelia.api.model.ProductModel;
import com.dralelia.api.model.Profile;
import com.dralelia.api.model.ScheduledOrdersPlacingType;
import com.dralelia.api.model.SetDriverPrefRequestPayload;
import com.dralelia.api.model.SysDataText;
import com.dralelia.api.model.TopUpEntry;
import com.dralelia.api.model.User;
import com.dralelia.api.model.UserAddress;
import com.dralelia.api.model.UserSettings;
import com.dralelia.api.model.Zone;
import com.dralelia.api.model.payloads.AddTipRequestPayload;
import com.dralelia.api.model.payloads.BalanceHistoryRequestPayload;
import com.dralelia.api.model.payloads.CardSwipePayload;
import com.dralelia.api.model.payloads.CarsListPayload;
import com.dralelia.api.model.payloads.ChangePasswordPayload;
import com.dralelia.api.model.payloads.ChatMessagePayload;
import com.dralelia.api.model.payloads.CreateCarPayload;
import com.dralelia.api.model.payloads.DataResponse;
import com.dralelia.api.model.payloads.DeleteCarPayload;
import com.dralelia.api.model.payloads.EmptyPayload;
import com.dralelia.api.model.payloads.FeedbackPayload;
import com.dralelia.api.model.payloads.FirebaseAuthPayload;
import com.dralelia.api.model.payloads.HyperPayCheckoutIdRequestPayload;
import com.dralelia.api.model.payloads.HyperPayCheckoutIdResponsePayload;
import com.dralelia.api.model.payloads.HyperPayRegistrationRequestPayload;
import com.dralelia.api.model.payloads.InitRequestPayload;
import com.dralelia.api.model.payloads.NearestDriversRequestPayload;
import com.dralelia.api.model.payloads.OrderCostEstimationPayload;
import com.dralelia.api.model.payloads.OrderCostEstimationRequestPayload;
import com.dralelia.api.model.payloads.OrderIdPayload;
import com.dralelia.api.model.payloads.OrderMemoPayload;
import com.dralelia.api.model.payloads.OrdersListPayload;
import com.dralelia.api.model.payloads.OrdersResponsePayload;
import com.dralelia.api.model.payloads.PanicSignalPayload;
import com.dralelia.api.model.payloads.PayloadMessage;
import com.dralelia.api.model.payloads.PayloadResponse;
import com.dralelia.api.model.payloads.PayloadType;
import com.dralelia.api.model.payloads.PaymentMethodIdPayload;
import com.dralelia.api.model.payloads.PaymentMethodsPayload;
import com.dralelia.api.model.payloads.PlaceOrderPayload;
import com.dralelia.api.model.payloads.PromoCodeRequestPayload;
import com.dralelia.api.model.payloads.ReferrerCheckResponsePayload;
import com.dralelia.api.model.payloads.ResetPasswordPayload;
import com.dralelia.api.model.payloads.SendAppDetailsPayload;
import com.dralelia.api.model.payloads.SysDataPayload;
import com.dralelia.api.model.payloads.TopUpRequestPayload;
import com.dralelia.api.model.payloads.ValidateCodePayload;
import com.dralelia.api.model.payloads.ValidatePhoneNumberRequestPayload;
import com.dralelia.api.model.payloads.ZoneDetailsRequestPayload;
import com.dralelia.client.R;
import com.dralelia.client.TaxiApplication;
import com.dralelia.client.features.push.PushSdk;
import com.dralelia.client.model.Action;
import com.dralelia.client.model.connectivity.ConnectivityStateViewModel;
import com.dralelia.client.model.connectivity.ConnectivityViewModel;
import com.dralelia.client.model.files.FileManager;
import com.dralelia.client.model.location.LocationViewModel;
import com.dralelia.client.model.location.RideEstimateViewModel;
import com.dralelia.client.model.notifications.ActivityCallbackManager;
import com.dralelia.client.model.notifications.ApplicationStateHandler;
import com.dralelia.client.model.notifications.BackgroundEvent;
import com.dralelia.client.model.notifications.BackgroundEventQueue;
import com.dralelia.client.model.notifications.ClientNotificationManager;
import com.dralelia.client.model.order.ConversationHandler;
import com.dralelia.client.model.order.ConversationViewModel;
import com.dralelia.client.model.order.LinkedOrdersViewModel;
import com.dralelia.client.model.order.OrderContext;
import com.dralelia.client.model.order.OrderEvent;
import com.dralelia.client.model.order.OrderState;
import com.dralelia.client.model.order.OrderStateHandler;
import com.dralelia.client.model.order.OrderStateViewModel;
import com.dralelia.client.model.order.PositionUpdateViewModel;
import com.dralelia.client.model.payment.PaymentProcessor;
import com.dralelia.client.model.zones.ZoneViewModel;
import com.dralelia.data.DataStore;
import com.dralelia.utils.Utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Okio;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

import toothpick.Toothpick;

/**
 * The bound service behind every server call of the screens and view models: Kindred calls send
 * the stored user's token and unwrap the PayloadResponse (a failed one becomes a JomApiException
 * with its errors), Jom answers are DataResponses (a failed one becomes a JomApiException with
 * its status, a non-2xx one an HttpException). The calls run on the subscribing thread. It also runs
 * the signed-in session: the WebSocket, whose pushes it hands to the view models, the order flow's
 * server calls, the city details and ride estimates. An HTTP 401 marks the stored user's token
 * expired and tells the order handlers (onTokenExpired).
 */
public class TaxiClientService extends Service implements TaxiClientApi {

    @Inject KindredHttpApiClient httpApiClient;
    /**
     * Most Jom calls answer a raw Response<JsonObject>, which jom() checks and parses.
     * getCityDetails and getNotifications already give DataResponses and are unwrapped with
     * data().
     */
    @Inject JomHttpApiClient jomHttpApiClient;
    /**
     * One socket serves the session. startSession connects it, and endSession and onDestroy
     * disconnect it. Its push observables are subscribed once in onCreate, whether or not a
     * session exists at that moment.
     */
    @Inject KindredWebSocketApiClient webSocketApiClient;
    @Inject Gson gson;
    @Inject DataStore dataStore;
    /**
     * The shared state of the current order. The push filters read it, as do init, checkPromoCode,
     * collectLogs and the handler actions, which receive it as their argument.
     */
    @Inject OrderContext orderContext;
    @Inject OrderStateViewModel orderStateViewModel;
    @Inject LinkedOrdersViewModel linkedOrdersViewModel;
    /**
     * Driver positions pushed over the socket go here, but only while the order context holds an
     * order.
     */
    @Inject PositionUpdateViewModel positionupdateViewModel;
    @Inject ConversationViewModel conversationViewModel;
    @Inject LocationViewModel locationViewModel;
    @Inject FileManager fileManager;
    @Inject RideEstimateViewModel rideEstimateViewModel;
    @Inject ConnectivityViewModel connectivityViewModel;
    @Inject ConnectivityStateViewModel connectivityStateViewModel;
    @Inject ActivityCallbackManager activityCallbackManager;
    @Inject ClientNotificationManager clientNotificationManager;
    /**
     * Holds the handler actions of pushes that arrive while the app is backgrounded, to be
     * replayed when it returns.
     */
    @Inject BackgroundEventQueue backgroundEventQueue;
    /**
     * Its processor type chooses between the hyperpay and braintree calls for listing and deleting
     * payment methods.
     */
    @Inject PaymentProcessor paymentProcessor;
    /**
     * Gets the profile id as its client id in storeProfile, and null in endSession.
     */
    @Inject PushSdk pushSdk;

    /**
     * The same binder is handed to every client that binds, and it gives back this service
     * instance itself.
     */
    private final IBinder binder = new LocalTaxiClientServiceBinder();
    /**
     * One object answers both the application-state actions and the order-flow actions. See the
     * subscriptions in onCreate.
     */
    private final Handlers handlers = new Handlers();
    /**
     * Collects the subscriptions made by on(), request() and startSession, so onDestroy can cut
     * them all in one step.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /** The token the reset-code check answers with; it authorises setting the new password. */
    private String resetToken;

    /**
     * The binder of a local service: clients in the same process get the service object and call
     * its methods directly.
     */
    public class LocalTaxiClientServiceBinder extends Binder {
        public TaxiClientService getService() {
            // Gives the outer instance. Its methods return cold Observables that run only when the
            // caller subscribes.
            return TaxiClientService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same binder, so all clients share one service, one session and one
        // set of subscriptions.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The view models injected here (ride estimates) take TaxiClientApi at injection: this service.
        TaxiApplication.setClientService(this);
        // Fills the @Inject fields from the application scope. Everything below uses them, so this
        // must come before any of it and after setClientService.
        Toothpick.inject(this, Toothpick.openScope(TaxiApplication.class));
        // Location and connectivity are bound here, and onDestroy unbinds them after the
        // subscriptions are cut.
        locationViewModel.bind();
        connectivityViewModel.bind();
        KindredWebSocketApiClient ws = webSocketApiClient;
        // Each socket state change is passed to the connectivity state view model.
        on(ws.getStateObservable(), connectivityStateViewModel::submitState);
        // Socket errors are only logged here. Reconnecting is driven by the network stream on the
        // next line.
        on(ws.getErrorObservable(), e -> Timber.w(e, "web socket error"));
        // The filter passes only changes to connected (true), so losing the network does nothing
        // here. Regaining it asks the socket to reconnect when a token is stored.
        on(connectivityViewModel.getNetworkConnectivityChangedObservable().filter(connected -> connected), connected -> trySocketReconnect());
        // The application state stream emits actions, and each one is run against Handlers. That
        // is how onEnterBackground and onEnterForeground switch notifications on and off.
        on(activityCallbackManager.getApplicationStateObservable(), action -> action.invoke(handlers));
        // The state actions and the plain actions of the order flow are merged and both run
        // against Handlers. Most of its methods are empty; the placing, scheduling, cancelling and
        // canceledByDriver ones make server calls or move the flow.
        on(orderStateViewModel.getStateActionObservable().mergeWith(orderStateViewModel.getActionObservable()), action -> action.invoke(handlers));
        // Each new order context makes the ride estimate view model work out estimates again. The
        // next two lines feed its results back into the context.
        on(orderStateViewModel.getOrderContextObservable(), rideEstimateViewModel::onContextChanged);
        // The total estimate goes into the context, where placeOrderPayload reads its total as the
        // fare estimate.
        on(rideEstimateViewModel.getRideEstimateObservable(), orderStateViewModel::setRideEstimate);
        on(rideEstimateViewModel.getRideEstimateByRideTypeObservable(), orderStateViewModel::setRideEstimatesByRideType);
        // The pickup zone follows the pickup; a new zone starts with no group or point chosen.
        ZoneViewModel zoneViewModel = Toothpick.openScope(TaxiApplication.class).getInstance(ZoneViewModel.class);
        // The zone view model sees every order context, so it can follow changes of pickup.
        on(orderStateViewModel.getOrderContextObservable(), zoneViewModel::onOrderContextChanged);
        // The update action is invoked with a callback that gets the zone and sets it with both
        // extra arguments null.
        on(zoneViewModel.getZoneUpdateObservable(), action -> action.invoke(zone -> orderStateViewModel.setZone(zone, null, null)));
        // Each new city location replaces the lookup still running for the one before.
        on(locationViewModel.locationForCurrentCityObservable().switchMap(location -> jomHttpApiClient
                .getCityDetails(location.getLatitude(), location.getLongitude())
                .subscribeOn(Schedulers.io())
                .map(this::data)
                .map(cities -> cities == null || cities.isEmpty() ? null : cities.get(0))
                .onErrorResumeNext(e -> {
                    // A failed lookup is logged and dropped.
                    Timber.e(e, "failed to get city details");
                    // Ending the inner lookup empty, rather than with an error, keeps the
                    // switchMap stream alive for the next location. An error would reach on()'s
                    // error handler and end this subscription for good. A null or empty city list
                    // gives null city details.
                    return Observable.empty();
                })), orderStateViewModel::setCityDetails);

        // For driver_found the payload is the order itself, so it is stored and goes into the
        // event. The pickup and drop-off pushes carry the order inside their payload.
        on(ws.driverFoundObservable(), r -> orderEvent(OrderEvent.driverIncoming, r.getPayload(),
                PayloadType.DRIVER_FOUND, h -> h.onDriverIncoming(orderContext)));
        // This push has no order, so the event moves the flow without replacing the stored order.
        on(ws.noDriversFoundObservable(), r -> orderEvent(OrderEvent.noDriversFound, null,
                PayloadType.NO_DRIVERS_FOUND, h -> h.onNoDriverFound(orderContext)));
        on(ws.pickedUpObservable(), r -> orderEvent(OrderEvent.goingToDestination, r.getPayload().getOrder(),
                PayloadType.PICKED_UP_NOTIFY, h -> h.onGoingToDestination(orderContext)));
        // The hourly-charge flag is cleared before the finished event, so the finished state
        // already sees it false.
        on(ws.droppedNotifyObservable(), r -> {
            orderStateViewModel.setHasHourlyCharges(false);
            // The drop-off push carries the finished order, which is stored and passed with
            // orderFinished.
            orderEvent(OrderEvent.orderFinished, r.getPayload().getOrder(), PayloadType.DROPPED_NOTIFY, h -> h.onOrderFinished(orderContext));
        });
        // A cancel by the driver moves to canceledByDriver, and Handlers.onCanceledByDriver sends
        // the flow on to placeOrder again.
        on(ws.driverCancelOrderObservable(), r -> orderEvent(OrderEvent.orderCanceledByDriver, null,
                PayloadType.DRIVER_CANCEL_ORDER, h -> h.onCanceledByDriver(orderContext)));
        // Client-not-present goes both ways: orderEvent moves the flow and queues the action while
        // backgrounded.
        on(ws.clientNotPresentObservable(), r -> {
            orderEvent(OrderEvent.clientNotPresent, null, PayloadType.CLIENT_NOT_PRESENT_NOTIFY, h -> h.onDriverMarkClientAsNotPresent(orderContext));
            // The action is also submitted at once, so the handlers subscribed now hear it, not
            // only the queued copy.
            orderStateViewModel.submitAction(h -> h.onDriverMarkClientAsNotPresent(orderContext));
        });
        // As with client-not-present: the event moves the flow and is queued while backgrounded.
        on(ws.preAuthorisationFailedObservable(), r -> {
            orderEvent(OrderEvent.preAuthorisationFailed, null, PayloadType.PRE_AUTH_FAILED, h -> h.onPreAuthorisationFailed(orderContext));
            // The action is submitted at once as well, for the handlers listening now.
            orderStateViewModel.submitAction(h -> h.onPreAuthorisationFailed(orderContext));
        });
        // The cancel this device asked for already went back to setup; this covers one made elsewhere.
        on(ws.clientCancelOrderObservable().filter(r -> orderContext.getOrderState() != OrderState.setupOrder
                && orderContext.getOrder() != null && Utils.value(orderContext.getOrder().getId()) == r.getPayload().getOrderId()),
                r -> orderStateViewModel.submitEvent(OrderEvent.setupOrder));
        // The server's copy of a resumed order replaces the flow's through recoverOrder, the same
        // path init's answer takes in startSession.
        on(ws.orderResumedNotifyObservable(), r -> orderStateViewModel.recoverOrder(r.getPayload()));
        // The position of a driver only moves a driver of an order the context holds.
        on(ws.positionUpdateObservable().filter(r -> orderContext.getOrder() != null), r -> positionupdateViewModel.submit(r.getPayload()));
        // Chat messages are kept in the conversation view model whatever the app state. The queue
        // entry and the notification happen only while it is backgrounded.
        on(ws.chatMessagesObservable(), r -> {
            ChatMessagePayload p = r.getPayload();
            conversationViewModel.submitMessage(p);
            // The notification text is the string resource filled with the message text.
            conversationEvent(PayloadType.CHAT_MESSAGE_RECEIVE, h -> h.onChatMessage(orderContext, p.getOrderId(), p.getMessage()),
                    getString(R.string.conversation_message_from_driver, p.getMessage()));
        });
        // A buzz is kept like a chat message; its notification uses a fixed string resource.
        on(ws.buzzMessageObservable(), r -> {
            conversationViewModel.submitBuzz(r.getPayload());
            conversationEvent(PayloadType.BUZZ_MESSAGE, h -> h.onBuzz(orderContext, r.getPayload().getOrderId()), getString(R.string.conversation_buzz));
        });
        // A request to call the driver is kept in the conversation view model and, while
        // backgrounded, queued and notified.
        on(ws.callRequestReceivedObservable(), r -> {
            conversationViewModel.submitCallRequest(r.getPayload());
            conversationEvent(PayloadType.CALL_REQUEST_RECEIVE, h -> h.onCallDriverRequested(orderContext, r.getPayload().getOrderId()),
                    getString(R.string.call_driver_request_title));
        });
        // A family member's order: order_placed when it is placed, new_order with each change of it.
        on(ws.orderPlacedObservable(), r -> {
            // An order_placed push without an order still sends childPlacedOrder; only the linked
            // order is left as it was.
            if (r.getPayload().getOrder() != null) {
                linkedOrdersViewModel.setLinkedOrder(r.getPayload().getOrder());
            }
            orderStateViewModel.submitEvent(OrderEvent.childPlacedOrder);
            // Queued only while backgrounded, for onSetupLinkedOrder when the app returns.
            background(PayloadType.ORDER_PLACED, h -> h.onSetupLinkedOrder(orderContext));
        });
        on(ws.newOrderObservable(), r -> {
            // The payload is one Order, and restoreFamilyOrders takes a list, so it is wrapped in
            // a single-element list.
            linkedOrdersViewModel.restoreFamilyOrders(Collections.singletonList(r.getPayload()));
            // The same order then becomes the context's linked order.
            orderStateViewModel.setLinkedOrder(r.getPayload());
        });
        // imageType "end" is the drop-off picture, any other the pickup one.
        on(ws.linkedImageObservable().filter(r -> orderContext.getLinkedOrder() != null), r -> {
            // The image URL is written into the linked order object held by the context.
            Order linked = orderContext.getLinkedOrder();
            if ("end".equals(r.getPayload().getImageType())) {
                linked.setDestinationImageURL(r.getPayload().getImageUrl());
            } else {
                linked.setPickUpImageURL(r.getPayload().getImageUrl());
            }
            // Setting the changed order again makes the view model publish it, so observers see
            // the new picture URL.
            orderStateViewModel.setLinkedOrder(linked);
        });
        // Another device signing in with the account marks the stored token expired and tells the
        // handlers once; see expireToken.
        on(ws.otherDeviceConnected(), r -> expireToken());

        // At service start a session resumes only for a stored user with a token and a confirmed
        // account. An unconfirmed one waits for confirmSMS, and no user waits for a sign-in.
        User user = dataStore.getUser();
        if (user != null && user.getToken() != null && user.isAccountConfirmed()) {
            // Runs on the main thread, as onCreate does, which startSession needs.
            startSession(user);
        }
    }

    @Override
    public void onDestroy() {
        // The streams are cut first, so no push is handled while the rest shuts down. After this,
        // a CompositeSubscription unsubscribes anything added to it at once, so a late request()
        // delivers nothing.
        subscriptions.unsubscribe();
        // The socket is closed after the subscriptions, so its final state changes reach no
        // subscriber.
        webSocketApiClient.disconnect();
        rideEstimateViewModel.unbind();
        locationViewModel.unbind();
        connectivityViewModel.unbind();
        super.onDestroy();
    }

    // ---------------------------------------------------------------------------------------------
    // Session

    /**
     * Starts the order flow for the signed-in user, opens the WebSocket and resumes an order the
     * server still has going. Runs on the main thread.
     */
    private void startSession(User user) {
        // The user goes into the flow before initialize, so the states that follow see who is
        // signed in.
        orderStateViewModel.setUser(user);
        // The flow is initialised before the socket connects and before init answers. Pushes and
        // the resumed order then find it ready.
        orderStateViewModel.submitEvent(OrderEvent.initialize);
        // The socket authenticates with the same token the HTTP calls carry.
        webSocketApiClient.connect(user.getToken());
        // init runs on the io scheduler, and its answer goes to recoverOrder on the main thread.
        // An answer with no order gives null there; a failure is only logged.
        subscriptions.add(init().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(orderStateViewModel::recoverOrder, e -> Timber.e(e, "failed to resume the order")));
    }

    /** Closes the WebSocket and forgets everything stored for the user. */
    private void endSession() {
        // The socket goes first, so no push arrives for a session whose data is being deleted.
        webSocketApiClient.disconnect();
        // After this, token() finds no stored user, so later calls go out without a token.
        dataStore.deleteAll();
        // Clears the client id that storeProfile set to the profile id.
        pushSdk.setClientId(null);
        orderStateViewModel.setUser(null);
        // The flow is left with no user and no profile, the same as before a sign-in.
        orderStateViewModel.setProfile(null);
    }

    /**
     * Called when the network comes back. Without a stored token it does nothing; the token's
     * expired flag is not checked.
     */
    public void trySocketReconnect() {
        User user = dataStore.getUser();
        if (user != null && user.getToken() != null) {
            // The reconnect uses the stored token, which may have changed since startSession
            // connected.
            webSocketApiClient.tryReconnect(user.getToken());
        }
    }

    /**
     * Stores the user under the token, then fills it from the profile; a confirmed account starts
     * the session.
     */
    private Observable<User> signIn(String token) {
        // The user row is CURRENT_USER_ID, the one row token(), storeProfile and the rest of this
        // service read.
        User user = new User();
        user.setId(User.CURRENT_USER_ID);
        user.setToken(token);
        // The user is stored before the profile call, so that profile(token) can run and
        // storeProfile can copy the profile into this stored row.
        dataStore.addUser(user);
        // The token is passed in because the profile is fetched before any session exists.
        return profile(token).map(profile -> {
            // The user is read back because storeProfile changed the stored copy; the local user
            // above still has only its id and token.
            User signedIn = dataStore.getUser();
            // The confirmed flag comes from the profile's confirmedSms. An unconfirmed account
            // returns its user without a session and waits for confirmSMS.
            if (signedIn.isAccountConfirmed()) {
                // The profile call runs on the subscribing thread, so startSession is posted to
                // the main thread.
                onMain(() -> startSession(signedIn));
            }
            return signedIn;
        });
    }

    public Observable<User> login(String user, String password, String brand, String model, String osVersion, String appVersion) {
        // The TypeToken gives the type the JSON body is parsed into. The data of a login answer is
        // the token string, which signIn takes.
        return jom(jomHttpApiClient.login(user, password, 1, brand, model, osVersion, 1), new TaxiClientService$2(this))
                .flatMap(this::signIn);
    }

    public Observable<Boolean> hasFacebookAccount(String fbUserId, String fbAccessToken, String email, String name) {
        // Calls the same Facebook login endpoint as facebookLogin but keeps only the answer's
        // registered flag, and signs nobody in.
        return jom(jomHttpApiClient.facebookLogin(fbUserId, fbAccessToken, email, name, 1), new TaxiClientService$5(this))
                .map(data -> Utils.value(data.isRegistered()));
    }

    public Observable<User> facebookLogin(String fbUserId, String fbAccessToken, String email, String name) {
        // A Facebook login signs in with the token in the answer's data, as login does.
        return jom(jomHttpApiClient.facebookLogin(fbUserId, fbAccessToken, email, name, 1), new TaxiClientService$6(this))
                .flatMap(data -> signIn(data.getToken()));
    }

    /**
     * Registration sends the device location, so it fails with NoLocationException without one.
     * appVersion, osVersion and model have no field in the Jom call.
     */
    public Observable<User> register(String firstname, String surname, String phonePrefix, String phone, String email,
                                     String password, String photoPath, String pin, String referralCode, String personalNumber,
                                     String emergencyPhone, String weight, String appVersion, String osVersion, String model) {
        // Deferred, so the location and the photo are read when the caller subscribes, and
        // anything thrown here arrives as onError.
        return Observable.defer(() -> {
            Location location = locationViewModel.getCurrentLocation();
            if (location == null) {
                // The exception carries whether location services are switched on.
                throw new NoLocationException(locationViewModel.isLocationEnabled());
            }
            // The photo file is read through the content resolver and Base64-encoded without line
            // breaks (NO_WRAP). With no path, null is sent.
            String photo = photoPath != null ? Base64.encodeToString(readBytes(Uri.fromFile(new File(photoPath))), Base64.NO_WRAP) : null;
            // Prefix and number are joined before normalising: "+44" and "7700900123" go in as
            // "+447700900123". ANDROID_ID is sent as the device id, and the location as latitude
            // and longitude.
            return jom(jomHttpApiClient.register(firstname, surname, Utils.normalizedPhoneNumber(phonePrefix + phone), emergencyPhone,
                    email, password, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID), photo, pin,
                    location.getLatitude(), location.getLongitude(), 1, referralCode, personalNumber, weight), new TaxiClientService$3(this));
        }).flatMap(this::signIn);
    }

    public Observable<User> confirmSMS(String pin) {
        // The stored user is marked confirmed from a successful answer; its data is not read.
        return jom(jomHttpApiClient.confirmSMS(token(), pin), new TaxiClientService$7(this)).map(data -> {
            User user = dataStore.getUser();
            user.setAccountConfirmed(true);
            dataStore.addUser(user);
            // The session starts on the main thread, as in signIn.
            onMain(() -> startSession(user));
            return user;
        });
    }

    public Observable<Boolean> resendPinSMS(String phone) {
        // Success maps to true. A failed answer or HTTP error arrives as an error, never as false.
        return jom(jomHttpApiClient.resendPinSMS(token(), phone), new TaxiClientService$8(this)).map(data -> true);
    }

    /**
     * Ends the session whether or not the server answers, so an expired or banned account is
     * signed out too.
     */
    public Observable<ResponseBody> logout() {
        // doOnTerminate runs on completion and on error, so the session ends either way. If the
        // caller unsubscribes before the answer, it does not run.
        return httpApiClient.client_logout(token(), new PayloadMessage<>(PayloadType.CLIENT_LOGOUT, new EmptyPayload()))
                .doOnTerminate(this::endSession);
    }

    @Override
    public Observable<User> getStoredUser() {
        // Reads the store when subscribed and emits null when no user is stored.
        return Observable.fromCallable(() -> dataStore.getUser());
    }

    public Observable<Boolean> validateRegisterPhoneNumber(String phone) {
        // Unwraps the answer's valid flag.
        return kindred(httpApiClient.checkPhoneNumber(token(), new PayloadMessage<>(PayloadType.CLIENT_IS_REGISTERED,
                new ValidatePhoneNumberRequestPayload(phone)))).map(payload -> payload.getValid());
    }

    public Observable<PayloadResponse<ReferrerCheckResponsePayload>> checkReferrerCode(String code) {
        // The raw PayloadResponse is returned, with only the 401 handling added, so the caller
        // checks whether it succeeded.
        return call(httpApiClient.referrerCheck(token(), code));
    }

    /** Forgot password, step 1: sends the code to the phone. */
    public Observable<Boolean> clientChangePassword(String phone) {
        // Step 1 sends the phone with a null pin. No token is sent; the user is signed out.
        return kindred(httpApiClient.clientResetPassword(new PayloadMessage<>(PayloadType.PASSWORD_RESET, new ResetPasswordPayload(phone, null))));
    }

    /** Step 2: checks the code; its answer's token authorises step 3. */
    public Observable<ValidateCodePayload> clientChangePasswordValidate(String phone, String pin) {
        // The token is kept only in this service's field and is not stored, so step 3 has to
        // follow step 2 in the same service instance.
        return kindred(httpApiClient.validateResetPasswordCode(new PayloadMessage<>(PayloadType.PASSWORD_RESET, new ResetPasswordPayload(phone, pin))))
                .doOnNext(payload -> resetToken = payload.getToken());
    }

    /** Step 3: sets the new password. */
    public Observable<EmptyPayload> clientChangeNewPassword(String password) {
        // Sends the step-2 token instead of the stored user's token.
        return kindred(httpApiClient.clientChangePassword(resetToken, new PayloadMessage<>(PayloadType.CHANGE_PASSWORD, new ChangePasswordPayload(password))));
    }

    public Observable<ResponseBody> sendFirebaseAuth(String token) {
        // The Firebase token goes in the payload; the header carries the user's token.
        FirebaseAuthPayload payload = new FirebaseAuthPayload();
        payload.token = token;
        return call(httpApiClient.sendFirebaseToken(token(), new PayloadMessage<>(PayloadType.FIREBASE_AUTH, payload)));
    }

    public Observable<ResponseBody> sendAppDetails(String appVersion, String os, String model) {
        SendAppDetailsPayload payload = new SendAppDetailsPayload();
        payload.version = appVersion;
        payload.os = os;
        payload.model = model;
        // The three fields are sent as given, unchecked.
        return call(httpApiClient.sendAppDetails(token(), new PayloadMessage<>(PayloadType.APP_DETAILS, payload)));
    }

    /** The latest version is published beside the Jom API. */
    public Observable<AppVersion> getAppVersion() {
        // Only a path is appended, so the string resource has to end with a slash.
        return httpApiClient.getAppVersion(getString(R.string.api_old_base_url) + "api/app-version.php");
    }

    // ---------------------------------------------------------------------------------------------
    // Profile and settings

    @Override
    public Observable<Profile> getProfile() {
        // Deferred, so the store is read at subscription. A stored profile is used as is; only a
        // missing one is fetched.
        return Observable.defer(() -> {
            Profile profile = dataStore.getProfile(User.CURRENT_USER_ID);
            return profile != null ? Observable.just(profile) : fetchProfile();
        });
    }

    public Observable<Profile> fetchProfile() {
        // Deferred, so token() is read at subscription and picks up a token stored after this
        // method was called.
        return Observable.defer(() -> profile(token()));
    }

    private Observable<Profile> profile(String token) {
        // Every fetched profile is passed through storeProfile before it reaches the caller.
        return jom(jomHttpApiClient.getProfile(token), new TaxiClientService$10(this)).map(this::storeProfile);
    }

    /** Stores the profile and copies it into the stored user. */
    private Profile storeProfile(Profile profile) {
        // The profile is always stored as the current user's, whatever id the server gave it.
        profile.setUserId(User.CURRENT_USER_ID);
        dataStore.addProfile(profile);
        // The flow gets the new profile before the user copy below.
        orderStateViewModel.setProfile(profile);
        User user = dataStore.getUser();
        // With no stored user only the profile is kept; signIn stores the user first so that this
        // branch runs.
        if (user != null) {
            user.setProfileId(profile.getId());
            user.setEmail(profile.getEmail());
            user.setFirstname(profile.getName());
            user.setSurname(profile.getSurname());
            user.setPhoneNumber(profile.getPhone());
            user.setUdid(profile.getUdid());
            user.setIcNumber(profile.getIcnumber());
            user.setPhoto(profile.getPhotoUrl());
            user.setPanicPhoneNumber(profile.getPanicPhoneNumber());
            // The parent id is copied as a plain value; unlinkParentAccount and linkParentAccount
            // change it by fetching the profile again.
            user.setParentId(Utils.value(profile.getParentId()));
            // The account's confirmed flag follows the server's confirmedSms on each profile
            // fetch; signIn reads it to decide whether to start the session.
            user.setAccountConfirmed(Utils.value(profile.getConfirmedSms()));
            dataStore.addUser(user);
            orderStateViewModel.setUser(user);
        }
        // Pushes are addressed by the profile id.
        pushSdk.setClientId(profile.getId());
        return profile;
    }

    /** Saves the profile's fields, then reads the profile back. */
    public Observable<Profile> updateProfile(Profile profile) {
        // The eighth argument, the one linkParentAccount fills with the parent code, is null here.
        // The answer is ignored, and the profile is fetched again, which also stores it.
        return jom(jomHttpApiClient.updateProfile(token(), profile.getName(), profile.getSurname(), profile.getEmail(), profile.getPhone(),
                profile.getEmergencyContact(), profile.getPanicPhoneNumber(), null, profile.getPhoto(), profile.getPin()),
                new TaxiClientService$4(this)).flatMap(data -> fetchProfile());
    }

    /**
     * Uploads the picture and gives the stored profile with the new photo, to be saved with
     * updateProfile.
     */
    public Observable<Profile> uploadProfilePhoto(Uri photoUri, String profileId) {
        return Observable.defer(() -> {
            // The picture is read whole into memory and sent as image/jpeg in the form field
            // "file", under the name "photo.jpg".
            RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), readBytes(photoUri));
            return jom(jomHttpApiClient.uploadPhoto(token(), profileId, MultipartBody.Part.createFormData("file", "photo.jpg", body)),
                    new TaxiClientService$11(this));
        }).map(file -> {
            // Needs a stored profile: the new photo name and URL are written into it, and it is
            // stored again.
            Profile profile = dataStore.getProfile(User.CURRENT_USER_ID);
            profile.setPhoto(file.getPhoto());
            profile.setPhotoUrl(file.getPhotoUrl());
            // Only stored locally; the server profile takes the photo when updateProfile sends it.
            return storeProfile(profile);
        });
    }

    @Override
    public Observable<UserSettings> getUserSettings() {
        // The stored settings, or new empty ones for the current user. Nothing is saved until
        // changeSettings runs.
        return Observable.fromCallable(this::settings);
    }

    public Observable<UserSettings> updateLocale(String locale) {
        // Only the locale changes; the other settings are read back and kept.
        return changeSettings(settings -> settings.setLocale(locale));
    }

    /** Kept on the device; place_order carries it from the order context. */
    public Observable<UserSettings> setUseBalanceForPayment(boolean useBalanceForPayment) {
        return changeSettings(settings -> settings.setUseBalanceForPayment(useBalanceForPayment));
    }

    /**
     * Read, change and save happen together at subscription, so a change made before subscribing
     * is not lost.
     */
    private Observable<UserSettings> changeSettings(Action1<UserSettings> change) {
        return Observable.fromCallable(() -> {
            UserSettings settings = settings();
            change.call(settings);
            // The settings are saved before they are emitted, so subscribers get what is stored.
            dataStore.addUserSettings(settings);
            return settings;
        });
    }

    private UserSettings settings() {
        // Settings for the single current user row.
        UserSettings settings = dataStore.getUserSettings(User.CURRENT_USER_ID);
        if (settings == null) {
            // New settings start with only the user id; the changed field is the only one set.
            settings = new UserSettings();
            settings.setUserId(User.CURRENT_USER_ID);
        }
        return settings;
    }

    /**
     * The home and work places, kept on the device; one not saved yet comes named and without an
     * address, which the lists show as an "add" row.
     */
    @Override
    public Observable<List<UserAddress>> getUserAddresses() {
        // Always two entries, home first, then work, saved or not.
        return Observable.fromCallable(() -> {
            List<UserAddress> addresses = new ArrayList<>();
            addresses.add(userAddress(UserAddress.USER_ADDRESS_HOME_ID, R.string.s3_user_address_home));
            addresses.add(userAddress(UserAddress.USER_ADDRESS_WORK_ID, R.string.s3_user_address_work));
            return addresses;
        });
    }

    private UserAddress userAddress(long id, int name) {
        // The address is looked up by user and by the fixed home or work id.
        UserAddress address = dataStore.getUserAddress(User.CURRENT_USER_ID, id);
        if (address == null) {
            address = new UserAddress();
            address.setId(id);
            address.setUserId(User.CURRENT_USER_ID);
            // An unsaved entry has an id, a user and a name but no address or coordinates.
            address.setName(getString(name));
        }
        return address;
    }

    /** Keeps the place as the home or work place (UserAddress.USER_ADDRESS_HOME_ID/WORK_ID). */
    public Observable<UserAddress> saveUserAddress(long id, String place, Double lat, Double lng) {
        return Observable.fromCallable(() -> {
            // Any id other than the work id gets the home name when it has no stored entry.
            UserAddress address = userAddress(id, id == UserAddress.USER_ADDRESS_WORK_ID ? R.string.s3_user_address_work : R.string.s3_user_address_home);
            address.setAddress(place);
            address.setLat(lat);
            address.setLng(lng);
            // Gives back what addUserAddress returns for the changed entry.
            return dataStore.addUserAddress(address);
        });
    }

    /** Links this account to the account whose code is given (its parent), then reads the profile back. */
    public Observable<Profile> linkParentAccount(String parentCode) {
        // The parent code goes in the slot updateProfile leaves null; every other field is null.
        return jom(jomHttpApiClient.updateProfile(token(), null, null, null, null, null, null, parentCode, null, null),
                new TaxiClientService$4(this)).flatMap(data -> fetchProfile());
    }

    public Observable<Profile> unlinkParentAccount() {
        // After unlinking, the profile is fetched again, so the stored parent id follows the
        // server.
        return kindred(httpApiClient.unlinkParentAccount(token(), new PayloadMessage<Void>(PayloadType.CLIENT_UNLINK_PARENT_ACCOUNT)))
                .flatMap(answer -> fetchProfile());
    }

    /** The countries libphonenumber knows, by name in the device language. */
    public Observable<List<CountryItem>> getCountryItemsObservable() {
        return Observable.fromCallable(() -> {
            // libphonenumber's table of regions and their calling codes.
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            List<CountryItem> items = new ArrayList<>();
            for (String region : util.getSupportedRegions()) {
                // The prefix is the calling code as text: region "GB" gives "44". The name is the
                // region shown in the device locale.
                items.add(new CountryItem.Builder().iso(region).prefix(String.valueOf(util.getCountryCodeForRegion(region)))
                        .countryName(new Locale("", region).getDisplayCountry()).build());
            }
            // Sorted by shown name, ignoring case.
            Collections.sort(items, (a, b) -> a.countryName.compareToIgnoreCase(b.countryName));
            return items;
        });
    }

    // ---------------------------------------------------------------------------------------------
    // Orders

    public Observable<Order> init() {
        // Sends the current order's id when the context has one, and null otherwise. An empty
        // payload gives a null order.
        return kindred(httpApiClient.init(token(), new InitRequestPayload(orderContext.getOrder() != null ? orderContext.getOrder().getId() : null)))
                .map(payload -> payload != null ? payload.getOrder() : null);
    }

    public void restoreOrder(Order order) {
        // Hands an order straight to the flow, the same as a resumed-order push.
        orderStateViewModel.recoverOrder(order);
    }

    @Override
    public Observable<Order> getOrder(long id) {
        // Every fetched order is stored before it reaches the caller.
        return kindred(httpApiClient.getOrder(token(), id, new PayloadMessage<>(PayloadType.ORDER_GET, new OrderIdPayload(id))))
                .doOnNext(dataStore::addOrder);
    }

    public Observable<Order> fetchOrder(long id) {
        // The same call as getOrder.
        return getOrder(id);
    }

    public Observable<Order> updateOrder(long id) {
        // The same call as getOrder.
        return getOrder(id);
    }

    @Override
    public Observable<OrdersResponsePayload> getOrderHistory(int offset, int limit) {
        // Past orders, paged by offset and limit; see orders().
        return orders(httpApiClient.getPastOrders(token(), new PayloadMessage<>(PayloadType.ORDERS_GET_ALL, new OrdersListPayload(offset, limit))));
    }

    @Override
    public Observable<OrdersResponsePayload> getUpcomingOrders(int offset, int limit) {
        // Upcoming orders, paged the same way.
        return orders(httpApiClient.getUpcomingOrders(token(), new PayloadMessage<>(PayloadType.UPCOMING_ORDERS_GET_ALL, new OrdersListPayload(offset, limit))));
    }

    @Override
    public Observable<OrdersResponsePayload> getScheduledOrders(int offset, int limit) {
        // Scheduled orders, paged the same way.
        return orders(httpApiClient.getScheduledOrders(token(), new PayloadMessage<>(PayloadType.SCHEDULED_ORDERS_GET_ALL, new OrdersListPayload(offset, limit))));
    }

    private Observable<OrdersResponsePayload> orders(Observable<PayloadResponse<OrdersResponsePayload>> response) {
        // The whole page is stored before it reaches the caller.
        return kindred(response).doOnNext(orders -> dataStore.addOrders(orders));
    }

    public Observable<Boolean> updateOrderMemo(long orderId, String memo) {
        // The order id goes both in the path argument and in the payload.
        return kindred(httpApiClient.updateOrderMemo(token(), orderId, new PayloadMessage<>(PayloadType.UPDATE_ORDER_MEMO, new OrderMemoPayload(orderId, memo))));
    }

    /** Adds the tip, then reads the order back. */
    public Observable<Order> addTips(long orderId, double tip) {
        // The tip answer is not unwrapped; the caller gets the order as fetched after it.
        return call(httpApiClient.addTips(token(), orderId, new PayloadMessage<>(PayloadType.ORDER_ADD_TIPS, new AddTipRequestPayload(orderId, tip))))
                .flatMap(answer -> getOrder(orderId));
    }

    public Observable<String> submitRating(long orderId, float rating, String review) {
        // The order id is passed twice, as the endpoint takes it. The answer's data is a string.
        return jom(jomHttpApiClient.submitDriverReview(orderId, token(), orderId, rating, review), new TaxiClientService$9(this));
    }

    public Observable<PayloadResponse<Boolean>> sendMessage(String message, long orderId) {
        // The raw response is returned; the caller checks whether the message was accepted.
        return call(httpApiClient.sendMessage(token(), orderId, new PayloadMessage<>(PayloadType.CHAT_MESSAGE_SEND, new ChatMessagePayload(orderId, message))));
    }

    /** The panic button in a ride: tells the server which order the rider pressed it in. */
    public Observable<OrderIdPayload> sendPanicSignal(long orderId) {
        // The order id goes in the path argument and in the payload.
        return kindred(httpApiClient.sendPanicSignal(token(), orderId, new PayloadMessage<>(PayloadType.PANIC_BUTTON_REQUEST, new PanicSignalPayload(orderId))));
    }

    /** True for a valid code; an invalid one with the server's reason fails with that reason. */
    public Observable<Boolean> checkPromoCode(String code) {
        // The city and ride type come from the order context and may be null when not chosen yet.
        Long cityId = orderContext.getCityDetails() != null ? orderContext.getCityDetails().getId() : null;
        Long rideTypeId = orderContext.getRideType() != null ? orderContext.getRideType().getId() : null;
        return kindred(httpApiClient.checkPromoCode(token(), new PayloadMessage<>(PayloadType.PROMO_CODE_VALID,
                new PromoCodeRequestPayload(code, cityId, rideTypeId)))).map(payload -> {
            // An invalid code with a reason fails with that reason; an invalid one without a
            // reason gives false.
            if (!Utils.value(payload.isValid()) && payload.getError() != null) {
                throw new JomApiException(payload.getError());
            }
            return Utils.value(payload.isValid());
        });
    }

    public Observable<PayloadResponse<Pin>> processCardSwipe(CardSwipePayload payload) {
        // The swipe payload is sent as given; the raw response carries the Pin.
        return call(httpApiClient.processCardSwipe(token(), new PayloadMessage<>(PayloadType.PROCESS_CARD_SWIPE, payload)));
    }

    @Override
    public Observable<OrderCostEstimationPayload> estimationCost(Long rideTypeId, Double latitude, Double longitude) {
        // The ride type may be null; the coordinates are the point to estimate from.
        return kindred(httpApiClient.estimationCost(token(), new PayloadMessage<>(PayloadType.ESTIMATION_COST,
                new OrderCostEstimationRequestPayload(rideTypeId, latitude, longitude))));
    }

    @Override
    public Observable<Map<Long, Driver>> getNearestDrivers(Double latitude, Double longitude) {
        // Drivers keyed by id.
        return kindred(httpApiClient.nearestDrivers(token(), new PayloadMessage<>(PayloadType.NEAREST_DRIVERS,
                new NearestDriversRequestPayload(latitude, longitude)))).map(drivers -> drivers);
    }

    @Override
    public Observable<Map<Long, List<Driver>>> getNearestDriversMulti(Double latitude, Double longitude) {
        // Lists of drivers keyed by a Long, from the same request type as getNearestDrivers.
        return kindred(httpApiClient.nearestDriversMulti(token(), new PayloadMessage<>(PayloadType.NEAREST_DRIVERS,
                new NearestDriversRequestPayload(latitude, longitude)))).map(drivers -> drivers);
    }

    @Override
    public Observable<Zone> getZoneDetails(Double latitude, Double longitude) {
        // The zone that holds the given point.
        return kindred(httpApiClient.getZoneDetails(token(), new PayloadMessage<>(PayloadType.ZONE_DETAILS,
                new ZoneDetailsRequestPayload(latitude, longitude))));
    }

    // ---------------------------------------------------------------------------------------------
    // Payment and balance

    @Override
    public Observable<PayloadResponse<PaymentMethodsPayload>> fetchPaymentMethods() {
        // The processor type chooses the hyperpay or braintree list; the request has no payload.
        return call(paymentProcessor.getProcessorType() == PaymentProcessorType.hyperpay
                ? httpApiClient.hyperpayPaymentMethods(token(), new PayloadMessage<>(PayloadType.HIPERPAY_PAYMENT_METHODS_LIST))
                : httpApiClient.braintreePaymentMethods(token(), new PayloadMessage<>(PayloadType.BRAINTREE_PAYMENT_METHODS_LIST)));
    }

    public Observable<PayloadResponse<Boolean>> deletePaymentMethod(long paymentMethodId) {
        // One payload, holding the method id, serves both processors.
        PaymentMethodIdPayload payload = new PaymentMethodIdPayload();
        payload.setPaymentMethodId(paymentMethodId);
        // The delete call follows the processor type, as the list does.
        return call(paymentProcessor.getProcessorType() == PaymentProcessorType.hyperpay
                ? httpApiClient.hyperpayPaymentMethodDelete(token(), new PayloadMessage<>(PayloadType.HIPERPAY_DELETE_PAYMENT_METHOD, payload))
                : httpApiClient.braintreePaymentDelete(token(), new PayloadMessage<>(PayloadType.BRAINTREE_DELETE_PAYMENT_METHOD, payload)));
    }

    public Observable<PayloadResponse<Boolean>> setDefaultPaymentMethod(long paymentMethodId) {
        PaymentMethodIdPayload payload = new PaymentMethodIdPayload();
        payload.setPaymentMethodId(paymentMethodId);
        // Sets the default method through braintree whatever the processor type.
        return call(httpApiClient.braintreePaymentSetDefault(token(), new PayloadMessage<>(PayloadType.BRAINTREE_SET_PAYMENT_METHOD_DEFAULT, payload)));
    }

    @Override
    public Observable<String> fetchInitialHyperPayCheckoutId() {
        HyperPayCheckoutIdRequestPayload payload = new HyperPayCheckoutIdRequestPayload();
        payload.setShopperResultUrl(getPackageName() + "://result");
        return kindred(httpApiClient.hyperpayInitialCheckoutId(token(), new PayloadMessage<>(PayloadType.HIPERPAY_CLIENT_INITIAL_CHECKOUT, payload)))
                .map(HyperPayCheckoutIdResponsePayload::getCheckoutId);
    }

    /**
     * The registration result goes through the Kindred client, whose timeouts and trust store hold
     * for it: the timeout and key store arguments are not used.
     */
    @Override
    public Observable<PayloadResponse<Boolean>> fetchInitialHyperPayRegistrationResult(String id, int connectTimeout, int readTimeout,
                                                                                       String keyStoreType, String keyStorePass) {
        // Forwards with null card number, brand and expiry.
        return fetchInitialHyperPayRegistrationResult(id, null, null, null);
    }

    /**
     * The registration with what the server lists the card by: its last numbers, brand and expiry
     * (yyyyMM).
     */
    public Observable<PayloadResponse<Boolean>> fetchInitialHyperPayRegistrationResult(String id, String lastNumbers, String cardBrand,
                                                                                       Long expirationDate) {
        // The payload gets the checkout id and the three card fields, any of which may be null.
        HyperPayRegistrationRequestPayload payload = new HyperPayRegistrationRequestPayload();
        payload.setCheckoutId(id);
        payload.setLastNumbers(lastNumbers);
        payload.setCardBrand(cardBrand);
        payload.setExpirationDate(expirationDate);
        // The raw response is returned for the caller to check.
        return call(httpApiClient.hyperpayRegistration(token(), new PayloadMessage<>(PayloadType.HIPERPAY_CLIENT_INITIAL_REGISTRATION_RESULT, payload)));
    }

    /** The Jom top-up page for the signed-in user. */
    @Override
    public String getTopUpUrl() {
        // The user's token goes in the query string, so the page knows whose balance to top up.
        return getString(R.string.api_old_base_url) + "api/client-topup.php?token=" + token();
    }

    /** The server sends every operation; offset and limit have no field in the request. */
    @Override
    public Observable<List<BalanceEntry>> getBalanceEntries(int offset, int limit) {
        // The request payload is empty.
        return kindred(httpApiClient.getBalanceHistory(token(), new PayloadMessage<>(PayloadType.CLIENT_GET_BALANCE_OPERATIONS,
                new BalanceHistoryRequestPayload()))).map(entries -> entries);
    }

    @Override
    public Observable<List<TopUpEntry>> getTopUpEntries(int offset, int limit) {
        // Unlike the balance history, this request does carry offset and limit.
        return kindred(httpApiClient.getTopUpHistory(token(), new PayloadMessage<>(PayloadType.CLIENT_LIST_TOPUP,
                new TopUpRequestPayload(offset, limit)))).map(entries -> entries);
    }

    public Observable<String> addGiftCertificate(String code) {
        // Uses the same TypeToken as submitRating, so the data comes back as a string.
        return jom(jomHttpApiClient.addGiftCertificate(token(), code), new TaxiClientService$9(this));
    }

    // ---------------------------------------------------------------------------------------------
    // Drivers, cars, notifications, help

    public Observable<List<Driver>> getDrivers(int preference) {
        DriversListRequestPayload payload = new DriversListRequestPayload();
        payload.setPreference(preference);
        // The preference is sent as given, and the matching drivers are listed.
        return kindred(httpApiClient.getDrivers(token(), new PayloadMessage<>(PayloadType.GET_DRIVERS, payload)));
    }

    /** driverId -1 with a code adds a favourite by the driver's code. */
    public Observable<Driver> setDriverPref(long driverId, String driverCode, int preference) {
        SetDriverPrefRequestPayload payload = new SetDriverPrefRequestPayload();
        payload.setDriverId(driverId);
        payload.setDriveReferralCode(driverCode);
        payload.setPreference(preference);
        // The driver id and the driver code are both sent; see the comment above for the -1 case.
        return kindred(httpApiClient.setDriverPref(token(), new PayloadMessage<>(PayloadType.SET_DRIVER_PREF, payload)));
    }

    public Observable<List<MyCar>> getCars() {
        // The payload has no fields.
        return kindred(httpApiClient.getCars(token(), new PayloadMessage<>(PayloadType.GET_CARS, new CarsListPayload())));
    }

    public Observable<ResponseBody> createCar(Long carModelId, String year, String plate, String color, int transmission) {
        // The fields are sent as given; the year is text, the transmission an int.
        CreateCarPayload payload = new CreateCarPayload();
        payload.setCarModelId(carModelId);
        payload.setCarYear(year);
        payload.setCarPlate(plate);
        payload.setCarColor(color);
        payload.setTransmition(transmission);
        return call(httpApiClient.createCar(token(), new PayloadMessage<>(PayloadType.CREATE_CAR, payload)));
    }

    public Observable<ResponseBody> deleteCar(Long carId) {
        // The raw response is returned.
        return call(httpApiClient.deleteCar(token(), new PayloadMessage<>(PayloadType.DELETE_CAR, new DeleteCarPayload(carId))));
    }

    public Observable<SysDataPayload> fetchSysData() {
        // Called without a token, so it works before a sign-in.
        return kindred(httpApiClient.getSysData());
    }

    /** A system text (e.g. "terms") out of the sysdata answer; an unknown handle fails. */
    public Observable<SysDataText> getSysDataText(String handle) {
        // The texts map is keyed by handle. A missing map and a missing handle both fail.
        return fetchSysData().map(sysData -> {
            SysDataText text = sysData.getTexts() != null ? sysData.getTexts().get(handle) : null;
            if (text == null) {
                throw new JomApiException("no system text: " + handle);
            }
            return text;
        });
    }

    public Observable<List<Notification>> getNotifications() {
        // The DataResponse is unwrapped inside, so a failed one becomes a JomApiException; call()
        // adds the 401 handling.
        return call(jomHttpApiClient.getNotifications(token()).map(this::data));
    }

    public Observable<ResponseBody> deleteNotification(long id) {
        // The raw response is returned.
        return call(jomHttpApiClient.deleteNotification(token(), id));
    }

    public Observable<PayloadResponse<Boolean>> sendFeedback(String name, String email, String feedback) {
        // The raw response is returned for the caller to check.
        return call(httpApiClient.sendFeedback(token(), new PayloadMessage<>(PayloadType.USER_FEEDBACK, new FeedbackPayload(name, email, feedback))));
    }

    /**
     * Writes the device details and the session's state to a file in the cache and gives its Uri
     * (a content:// one from the FileProvider, which the share target may read).
     */
    public Observable<Uri> collectLogs() {
        // Runs when subscribed. The file name is fixed, so each run overwrites the last file.
        return Observable.fromCallable(() -> {
            File file = new File(getCacheDir(), "logs.txt");
            // The try block closes the writer before the Uri is made, so the file is complete when
            // it is shared.
            try (Writer writer = new FileWriter(file)) {
                writer.write("app: " + getPackageName() + " " + Utils.getCurrentAppVersionName(this)
                        + "\ndevice: " + Build.MANUFACTURER + " " + Build.MODEL
                        + "\nandroid: " + Build.VERSION.RELEASE + " (sdk " + Build.VERSION.SDK_INT + ")"
                        + "\nsocket: " + webSocketApiClient.getState()
                        + "\norder state: " + orderContext.getOrderState()
                        + "\norder: " + (orderContext.getOrder() != null ? orderContext.getOrder().getId() : null) + "\n");
            }
            // The cache directory has to be among the paths the FileProvider serves, or
            // getUriForFile throws.
            return FileProvider.getUriForFile(this, FileManager.FILE_PROVIDER_AUTHORITY, file);
        });
    }

    // ---------------------------------------------------------------------------------------------
    // Location

    public Observable<Location> currentLocationObservable(Context activityContext) {
        // Needs an activity context, which the location view model receives.
        return locationViewModel.currentLocationObservable(activityContext);
    }

    public Observable<List<Address>> geocodeLocation(Location location, int maxResults) {
        // Geocoding is left to the location view model, with the result count as given.
        return locationViewModel.geocodeLocation(location, maxResults);
    }

    /** The city details of this location become the order context's. */
    public void submitLocationForCurrentCity(Location location) {
        // Feeds the city lookup stream set up in onCreate; a newer location cancels the lookup for
        // an older one.
        locationViewModel.submitLocationForCurrentCity(location);
    }

    @Override
    public Observable<List<AutocompletePrediction>> searchAddress(String key, String address, Address near) {
        // Passes the key, the text and the nearby address on unchanged.
        return locationViewModel.searchAddress(key, address, near);
    }

    // ---------------------------------------------------------------------------------------------
    // Order flow

    private PlaceOrderPayload placeOrderPayload(OrderContext c) {
        // Fields whose source in the context is null stay unset in the payload.
        PlaceOrderPayload p = new PlaceOrderPayload();
        Address pickup = c.getPickup();
        if (pickup != null) {
            // The address is turned into one line of text by Utils.addressString, and its
            // coordinates are sent with it.
            p.setStartPlace(Utils.addressString(pickup));
            p.setStartLat(pickup.getLatitude());
            p.setStartLng(pickup.getLongitude());
        }
        Address destination = c.getDestination();
        if (destination != null) {
            p.setDestination(Utils.addressString(destination));
            p.setDestinationLat(destination.getLatitude());
            p.setDestionationLng(destination.getLongitude());
        }
        p.setOrderType(c.getRideType() != null ? c.getRideType().getId() : null);
        p.setCityId(c.getCityDetails() != null ? c.getCityDetails().getId() : null);
        // getTime in milliseconds is divided into whole seconds, and the remainder is dropped:
        // 90500 gives 90.
        p.setStartDateTime(c.getScheduleRideDate() != null ? c.getScheduleRideDate().getTime() / 1000 : null);
        p.setMessageForDriver(c.getMessageForDriver());
        p.setDepartment(c.getDepartment());
        p.setUnitNumber(c.getUnitNumber());
        p.setPromoCode(c.getPromoCode());
        p.setPaymentType(c.getPaymentType());
        // Booleans go as 1 or 0.
        p.setUseBalanceForPayment(Utils.value(c.useBlanaceForPayment()) ? 1 : 0);
        // The total of the ride estimate the estimate streams put into the context.
        p.setFareEstimate(c.getRideEstimate() != null ? c.getRideEstimate().getTotal() : null);
        p.setHasHourlyCharge(Utils.value(c.getHasHourlyCharge()) ? 1 : 0);
        p.setHasWeightCharge(Utils.value(c.getHasWeightCharge()) ? 1 : 0);
        p.setHasOxygenCharge(Utils.value(c.getHasOxygenCharge()) ? 1 : 0);
        p.setDriverReferrerCode(c.getDriverReferrerCode());
        // The zone point chosen in the pickup zone, if any.
        p.setStartZonePointId(c.getZonePoint() != null ? c.getZonePoint().getId() : null);
        // With a selected car, its id and its model name are sent; a car without a model sends a
        // null name.
        if (c.getSelectedCar() != null) {
            p.setClientCarId(c.getSelectedCar().getId());
            p.setCarName(c.getSelectedCar().getCarModel() != null ? c.getSelectedCar().getCarModel().getName() : null);
        }
        p.setTransmissionType(c.getTransmissionType());
        p.setOfferedFee(c.getOfferedFee());
        // Products go as "name:quantity" joined by commas. A whole quantity loses its ".0": 2.0
        // gives "Water:2", and with 1.5 the list reads "Water:2,Bread:1.5".
        if (c.getProducts() != null && !c.getProducts().isEmpty()) {
            List<String> items = new ArrayList<>();
            for (ProductModel product : c.getProducts()) {
                float quantity = product.getQuantity();
                // The cast test keeps a fraction such as 1.5 as it is.
                items.add(product.getName() + ":" + (quantity == (int) quantity ? String.valueOf((int) quantity) : String.valueOf(quantity)));
            }
            p.setRequestItems(StringUtils.join(items, ","));
        }
        return p;
    }

    /**
     * Reacts to the flow states that need the server, and to the app entering or leaving the
     * foreground (notifications are posted only while it is in the background).
     */
    private class Handlers implements OrderStateHandler, ApplicationStateHandler {

        /**
         * Both the first try and the retry send the same payload built from the context.
         */
        @Override public void onPlaceOrder(OrderContext c) {
            placeOrder(c);
        }

        @Override public void onPlaceOrderRetry(OrderContext c) {
            placeOrder(c);
        }

        private void placeOrder(OrderContext c) {
            // Runs on the io scheduler. On success the order is stored, set in the flow, and the
            // flow moves to waitForDrivers on the main thread.
            request(kindred(httpApiClient.placeOrder(token(), new PayloadMessage<>(PayloadType.PLACE_ORDER, placeOrderPayload(c)))), order -> {
                dataStore.addOrder(order);
                orderStateViewModel.setOrder(order);
                orderStateViewModel.submitEvent(OrderEvent.waitForDrivers);
            }, orderStateViewModel::onError);
        }

        /**
         * The placing type decides whether the server answers with the scheduled order's id or the
         * order.
         */
        @Override public void onSubmitScheduledOrder(OrderContext c) {
            // The same payload as an immediate order, with the schedule time from the context.
            PayloadMessage<PlaceOrderPayload> message = new PayloadMessage<>(PayloadType.PLACE_ORDER, placeOrderPayload(c));
            // The placing type is read from a string resource.
            boolean scheduled = ScheduledOrdersPlacingType.valueOfId(getString(R.string.config_scheduled_order_placing_type))
                    == ScheduledOrdersPlacingType.scheduled;
            // The answer is ignored, and only success moves the flow.
            Observable<?> placed = scheduled ? kindred(httpApiClient.scheduleOrder(token(), message))
                    : kindred(httpApiClient.scheduleOrderImmediate(token(), message));
            // Either answer moves the flow to scheduledOrder; a failure goes to the view model's
            // onError.
            request(placed, answer -> orderStateViewModel.submitEvent(OrderEvent.scheduledOrder), orderStateViewModel::onError);
        }

        /** Back to setup whatever the server says; an order not yet placed has nothing to cancel. */
        @Override public void onCancelCurrentOrder(OrderContext c) {
            Order order = c.getOrder();
            // An order without an id has not reached the server, so the flow goes back to setup
            // without a call.
            if (order == null || order.getId() == null) {
                orderStateViewModel.submitEvent(OrderEvent.setupOrder);
                return;
            }
            OrderIdPayload payload = new OrderIdPayload(order.getId());
            // The reason chosen in the context is sent with the id.
            payload.setCancelReason(c.getCancelReason());
            // Success goes back to setup.
            request(kindred(httpApiClient.clientCancelOrder(token(), order.getId(), new PayloadMessage<>(PayloadType.CLIENT_CANCEL_ORDER, payload))),
                    answer -> orderStateViewModel.submitEvent(OrderEvent.setupOrder), e -> {
                        // On failure the error is reported first, then the flow still goes back to
                        // setup.
                        orderStateViewModel.onError(e);
                        orderStateViewModel.submitEvent(OrderEvent.setupOrder);
                    });
        }

        @Override public void onCancelScheduledOrder(OrderContext c, long orderId) {
            // Only the scheduled order id is set in the payload.
            OrderIdPayload payload = new OrderIdPayload();
            payload.setScheduledOrderId(orderId);
            // The outcome goes back as an action, with a null error on success or with the error.
            request(kindred(httpApiClient.clientCancelScheduledOrder(token(), orderId, new PayloadMessage<>(PayloadType.SCHEDULED_ORDER_CANCEL, payload))),
                    answer -> orderStateViewModel.submitAction(h -> h.onScheduledOrderCancelled(c, orderId, null)),
                    e -> orderStateViewModel.submitAction(h -> h.onScheduledOrderCancelled(c, orderId, e)));
        }

        @Override public void onEnterBackground() {
            // Notifications are posted only while this is enabled; see conversationEvent.
            clientNotificationManager.enable();
        }

        @Override public void onEnterForeground() {
            clientNotificationManager.disable();
            // Coming back to the foreground removes the notifications posted in the background.
            clientNotificationManager.cancelAllNotifications();
        }

        /**
         * These flow states need no server call from this service, so their handlers are empty.
         */
        @Override public void onSetupOrder(OrderContext c) {}
        @Override public void onConfirmOrder(OrderContext c) {}
        @Override public void onConfirmPinOrder(OrderContext c) {}
        @Override public void onPlacedPinOrder(String link) {}
        @Override public void onAddProducts(OrderContext c) {}
        @Override public void onPlaceScheduledOrder(OrderContext c) {}
        @Override public void onConfirmScheduledOrder(OrderContext c) {}
        @Override public void onRetryingOrderAfterDriverCanceled() {}
        @Override public void onScheduledOrder(OrderContext c) {}
        @Override public void onScheduledOrderCancelled(OrderContext c, long orderId, Throwable error) {}
        @Override public void onWaitForDrivers(OrderContext c) {}
        @Override public void onNoDriverFound(OrderContext c) {}
        @Override public void onDriverIncoming(OrderContext c) {}
        @Override public void onGoingToDestination(OrderContext c) {}
        @Override public void onOrderFinished(OrderContext c) {}
        @Override public void onTokenExpired(OrderContext c) {}
        @Override public void onPreAuthorisationFailed(OrderContext c) {}
        @Override public void onError(OrderContext c, Throwable error) {}
        @Override public void onAdjustingCurrentOrder(OrderContext c) {}
        @Override public void onSetupLinkedOrder(OrderContext c) {}
        @Override public void onShowLinkedOrder(OrderContext c) {}
        @Override public void onLinkedOrderCancelled(OrderContext c) {}
        @Override public void onLinkedOrderChildNotPresent(OrderContext c) {}
        @Override public void onLinkedOrderCanceledByDriver(OrderContext c) {}
        @Override public void onLinkedOrderFinished(OrderContext c) {}
        @Override public void onBanned(OrderContext c) {}
        @Override public void onDriverMarkClientAsNotPresent(OrderContext c) {}
        /** The only way on from canceledByDriver: the same ride is ordered again for another driver. */
        @Override public void onCanceledByDriver(OrderContext c) {
            // Sends the placeOrder event with the context as it stands.
            orderStateViewModel.submitEvent(OrderEvent.placeOrder);
        }
        @Override public void onGetContext(OrderContext c) {}
    }

    /**
     * A pushed order change: the order (when the push has it) is stored and swapped in, the event
     * moves the flow, and while the app is in the background the handler action is queued for its
     * return.
     */
    private void orderEvent(OrderEvent event, Order order, PayloadType type, Action<OrderStateHandler> action) {
        // An order that came with the push is stored and passed with the event; without one, only
        // the event is sent.
        if (order != null) {
            dataStore.addOrder(order);
            orderStateViewModel.submitEvent(event, order);
        } else {
            orderStateViewModel.submitEvent(event);
        }
        // Queued only while the app is backgrounded.
        background(type, action);
    }

    private void background(PayloadType type, Action<OrderStateHandler> action) {
        // In the foreground nothing is queued; the live handlers already got the event.
        if (activityCallbackManager.isApplicationBackgrounded()) {
            backgroundEventQueue.enqueueStateEvent(new BackgroundEvent<>(type, action));
        }
    }

    private void conversationEvent(PayloadType type, Action<ConversationHandler> action, String notification) {
        // Conversation events are queued and notified only in the background; in the foreground
        // only the conversation view model hears them.
        if (activityCallbackManager.isApplicationBackgrounded()) {
            backgroundEventQueue.enqueueConversationEvent(new BackgroundEvent<>(type, action));
            // The message text comes from the caller's string resource.
            clientNotificationManager.postNotification(notification, 0);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Helpers

    private String token() {
        // Read from the store on every call, so it follows sign-in, sign-out and changes of token.
        User user = dataStore.getUser();
        // Null with no stored user.
        return user != null ? user.getToken() : null;
    }

    private <T> void on(Observable<T> stream, Action1<T> onNext) {
        // Every session stream is handled on the main thread. An error is logged and ends that
        // subscription, so a stream that fails stops being handled until the service is created
        // again.
        subscriptions.add(stream.observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, e -> Timber.e(e, "session stream failed")));
    }

    private <T> void request(Observable<T> call, Action1<? super T> onNext, Action1<Throwable> onError) {
        // Calls run on the io scheduler and answer on the main thread. Their subscriptions are cut
        // in onDestroy.
        subscriptions.add(call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(onNext, onError));
    }

    private void onMain(Action0 action) {
        // Posts the action to the main thread; it runs later, after the caller returns.
        AndroidSchedulers.mainThread().createWorker().schedule(action);
    }

    /**
     * Tells the handlers once; the onGetContext after it keeps the expiry from being replayed to
     * handlers that subscribe later.
     */
    private void expireToken() {
        // The expired flag makes this run once per token, and a second 401 or push does nothing.
        User user = dataStore.getUser();
        if (user != null && !user.isTokenExpired()) {
            // The flag is saved in the stored user so it is still set after a restart.
            user.setTokenExpired(true);
            dataStore.addUser(user);
            // The handlers are told the token expired.
            orderStateViewModel.submitAction(h -> h.onTokenExpired(orderContext));
            // The onGetContext that follows keeps the expiry from being replayed to handlers that
            // subscribe later.
            orderStateViewModel.submitAction(h -> h.onGetContext(orderContext));
        }
    }

    private <T> Observable<T> call(Observable<T> call) {
        // doOnError only looks; the error still reaches the subscriber.
        return call.doOnError(e -> {
            // Only HTTP 401 marks the token expired; other codes and network failures pass through
            // untouched.
            if (e instanceof retrofit2.HttpException && ((retrofit2.HttpException) e).code() == 401) {
                expireToken();
            }
        });
    }

    private <T> Observable<T> kindred(Observable<PayloadResponse<T>> call) {
        // call() first, so a 401 is caught before the payload is unwrapped.
        return call(call).map(this::payload);
    }

    private <T> T payload(PayloadResponse<T> response) {
        if (!response.isSuccessful()) {
            // All the server's errors go into one message, one per line: errors "a" and "b" give
            // "a\nb".
            throw new JomApiException(StringUtils.join(response.getErrors(), '\n'));
        }
        // A successful answer may still carry a null payload, which is passed on as is.
        return response.getPayload();
    }

    private <T> Observable<T> jom(Observable<Response<JsonObject>> call, TypeToken<DataResponse<T>> type) {
        // The whole check is inside call(), so a 401 thrown here is seen by its doOnError.
        return call(call.map(response -> {
            if (!response.isSuccessful()) {
                // A non-2xx answer fails with the status and body of the response.
                throw new HttpException(response);
            }
            // The JSON body is parsed into the DataResponse type given by the TypeToken.
            DataResponse<T> data = gson.fromJson(response.body(), type.getType());
            return data(data);
        }));
    }

    private <T> T data(DataResponse<T> response) {
        if (!response.isSuccessful()) {
            // A failed DataResponse becomes a JomApiException that carries the whole response, its
            // status included.
            throw new JomApiException(response);
        }
        return response.getData();
    }

    private byte[] readBytes(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return Okio.buffer(Okio.source(in)).readByteArray();
        } catch (IOException e) {
            // The IOException is wrapped unchecked, so it can be thrown from inside Rx callbacks
            // and arrive as onError.
            throw Exceptions.propagate(e);
        }
    }
}
