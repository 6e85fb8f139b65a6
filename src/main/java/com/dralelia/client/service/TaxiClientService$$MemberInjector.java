/*
 * Sets TaxiClientService's twenty injected fields from the scope, with one getInstance call each.
 * Together they provide the HTTP and WebSocket clients, Gson, the data store, the order-related
 * view models and context, location and connectivity state, files, notifications, background
 * events, payments and push. All assignments happen in one call, so no field is set until
 * injection runs.
 */
package com.dralelia.client.service;

import com.google.gson.Gson;
import com.dralelia.api.JomHttpApiClient;
import com.dralelia.api.KindredHttpApiClient;
import com.dralelia.api.KindredWebSocketApiClient;
import com.dralelia.client.features.push.PushSdk;
import com.dralelia.client.model.connectivity.ConnectivityStateViewModel;
import com.dralelia.client.model.connectivity.ConnectivityViewModel;
import com.dralelia.client.model.files.FileManager;
import com.dralelia.client.model.location.LocationViewModel;
import com.dralelia.client.model.location.RideEstimateViewModel;
import com.dralelia.client.model.notifications.ActivityCallbackManager;
import com.dralelia.client.model.notifications.BackgroundEventQueue;
import com.dralelia.client.model.notifications.ClientNotificationManager;
import com.dralelia.client.model.order.ConversationViewModel;
import com.dralelia.client.model.order.LinkedOrdersViewModel;
import com.dralelia.client.model.order.OrderContext;
import com.dralelia.client.model.order.OrderStateViewModel;
import com.dralelia.client.model.order.PositionUpdateViewModel;
import com.dralelia.client.model.payment.PaymentProcessor;
import com.dralelia.data.DataStore;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class TaxiClientService$$MemberInjector implements MemberInjector<TaxiClientService> {
  @Override public void inject(TaxiClientService target, Scope scope) {
    // Three API clients come first: two HTTP clients and one WebSocket client.
    target.httpApiClient = scope.getInstance(KindredHttpApiClient.class);
    target.jomHttpApiClient = scope.getInstance(JomHttpApiClient.class);
    target.webSocketApiClient = scope.getInstance(KindredWebSocketApiClient.class);
    // Gson and the data store come from the scope rather than being created here.
    target.gson = scope.getInstance(Gson.class);
    target.dataStore = scope.getInstance(DataStore.class);
    // These are the shared order context and the view models for order state, linked orders,
    // position updates and conversations.
    target.orderContext = scope.getInstance(OrderContext.class);
    target.orderStateViewModel = scope.getInstance(OrderStateViewModel.class);
    target.linkedOrdersViewModel = scope.getInstance(LinkedOrdersViewModel.class);
    target.positionupdateViewModel = scope.getInstance(PositionUpdateViewModel.class);
    target.conversationViewModel = scope.getInstance(ConversationViewModel.class);
    // These resolve location, file, ride estimate and the two connectivity collaborators.
    target.locationViewModel = scope.getInstance(LocationViewModel.class);
    target.fileManager = scope.getInstance(FileManager.class);
    target.rideEstimateViewModel = scope.getInstance(RideEstimateViewModel.class);
    target.connectivityViewModel = scope.getInstance(ConnectivityViewModel.class);
    target.connectivityStateViewModel = scope.getInstance(ConnectivityStateViewModel.class);
    // Background detection, notifications and the event queue come next, then payment processing
    // and the push SDK.
    target.activityCallbackManager = scope.getInstance(ActivityCallbackManager.class);
    target.clientNotificationManager = scope.getInstance(ClientNotificationManager.class);
    target.backgroundEventQueue = scope.getInstance(BackgroundEventQueue.class);
    target.paymentProcessor = scope.getInstance(PaymentProcessor.class);
    target.pushSdk = scope.getInstance(PushSdk.class);
  }
}
