/*
 * Handles push notifications that arrive as intents on the IntentService worker thread.
 * onHandleIntent reads the JSON text under KEY_PUSH_DATA and pulls out the payload, alert and
 * payload type, then dispatches on the type. Ban or block stores the current user as banned, and
 * driver_found stores the order and moves the order state to driverIncoming. Each handler updates
 * the DataStore and drives OrderStateViewModel. While the app is backgrounded, each handler also
 * queues the matching state callback in BackgroundEventQueue. Dependencies come from a scope for
 * this service, opened in onCreate and closed in onDestroy.
 */
package com.dralelia.client.service;

import android.app.IntentService;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dralelia.api.model.Order;
import com.dralelia.api.model.User;
import com.dralelia.api.model.payloads.PayloadType;
import com.dralelia.client.TaxiApplication;
import com.dralelia.client.di.ContextModule;
import com.dralelia.client.model.Action;
import com.dralelia.client.model.notifications.ActivityCallbackManager;
import com.dralelia.client.model.notifications.BackgroundEvent;
import com.dralelia.client.model.notifications.BackgroundEventQueue;
import com.dralelia.client.model.order.OrderContext;
import com.dralelia.client.model.order.OrderEvent;
import com.dralelia.client.model.order.OrderStateHandler;
import com.dralelia.client.model.order.OrderStateViewModel;
import com.dralelia.data.DataStore;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

import toothpick.Scope;
import toothpick.Toothpick;

public class TaxiClientNotificationService extends IntentService {

    /**
     * Intent extra that holds the push's raw JSON text.
     */
    public static final String KEY_PUSH_DATA = "com.parse.Data";
    private Scope scope;
    @Inject
    DataStore dataStore;
    @Inject
    OrderContext orderContext;
    @Inject
    OrderStateViewModel viewModel;
    @Inject
    ActivityCallbackManager activityCallbackManager;
    @Inject
    BackgroundEventQueue backgroundEventQueue;

    public TaxiClientNotificationService() {
        super("TaxiClientNotificationService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Opens a child of the application scope named after this class, so application bindings
        // stay visible.
        scope = Toothpick.openScopes(TaxiApplication.class, getClass().getName());
        scope.installModules(new ContextModule(this));
        // Injection comes after installModules so that bindings from ContextModule can be
        // resolved.
        Toothpick.inject(this, scope);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing releases the scope and module opened for this service instance.
        Toothpick.closeScope(scope);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The intent can be null, for example when the system restarts the service; then nothing
        // is done.
        if (intent != null) {
            JsonObject root;
            JsonObject payload = null;
            String alert = null;
            JsonParser parser = new JsonParser();
            String data = intent.getStringExtra(KEY_PUSH_DATA);
            String type = null;
            if (StringUtils.isNotBlank(data)) {
                // The type is read last, so any missing key or wrong JSON shape leaves it null and
                // nothing is dispatched; the error is only logged.
                try {
                    root = parser.parse(data).getAsJsonObject();
                    payload = root.get("payload").getAsJsonObject();
                    alert = root.get("alert").getAsString();
                    type = payload.get("type").getAsString();
                } catch (Exception e) {
                    Timber.e(e, "failed to parse push payload");
                }
            }
            if (type != null) {
                // Both ban and block lead to the same handling.
                if (StringUtils.equalsAny(type, "ban", "block")) {
                    onBan(alert);
                }
                if (StringUtils.equalsAny(type, "driver_found")) {
                    // The phrase is searched in the whole raw JSON text, not just the alert; a
                    // match drops the push.
                    if (!data.contains("was assigned to your request")) {
                        onDriverFound(payload);
                    }
                }
            }
        }

    }

    private void onBan(String alert) {
        // The user saved here has the current-user id, the push alert and the banned flag.
        User user = new User();
        user.setId(User.CURRENT_USER_ID);
        user.setAlert(alert);
        user.setBanned(true);
        dataStore.addUser(user);
        // The order flow is reset to setupOrder first, then handlers learn of the ban and then
        // receive the order context.
        viewModel.submitEvent(OrderEvent.setupOrder);
        viewModel.submitAction(h -> h.onBanned(orderContext));
        viewModel.submitAction(h -> h.onGetContext(orderContext));
        enqueueBackgroundStateEvent(PayloadType.ACCOUNT_BANNED, h -> h.onBanned(orderContext));
    }

    private void onDriverFound(JsonObject payload) {
        Order order = null;
        try {
            // These two fields are removed before Gson maps the payload to an Order; any mapping
            // failure leaves the order null and skips the push.
            payload.remove("has_hourly_charge");
            payload.remove("tip_payed");
            order = new Gson().fromJson(payload, Order.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (order != null) {
            dataStore.addOrder(order);
            // The order is stored before the event is sent, then passed along with driverIncoming.
            viewModel.submitEvent(OrderEvent.driverIncoming, order);
            enqueueBackgroundStateEvent(PayloadType.DRIVER_FOUND, h -> h.onDriverIncoming(orderContext));
        }
    }

    private void onDroppedNotify(JsonObject payload) {
        Order order = null;
        try {
            payload.remove("has_hourly_charge");
            payload.remove("tip_payed");
            order = new Gson().fromJson(payload, Order.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (order != null) {
            dataStore.addOrder(order);
            // The hourly-charge flag is cleared before handlers see orderFinished.
            viewModel.setHasHourlyCharges(false);
            viewModel.submitEvent(OrderEvent.orderFinished, order);
            enqueueBackgroundStateEvent(PayloadType.DROPPED_NOTIFY, h -> h.onOrderFinished(orderContext));
        }
    }

    private void enqueueBackgroundStateEvent(PayloadType type, Action<OrderStateHandler> action) {
        // Events are queued only while the application is backgrounded; in the foreground nothing
        // is queued.
        if (activityCallbackManager.isApplicationBackgrounded()) {
            backgroundEventQueue.enqueueStateEvent(new BackgroundEvent<OrderStateHandler>(type, action));
        }
    }

}
