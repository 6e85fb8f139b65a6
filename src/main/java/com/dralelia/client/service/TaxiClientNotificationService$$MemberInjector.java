/*
 * Sets the notification service's five injected fields from the scope: data store, order context,
 * order state view model, activity callback manager and background event queue. Toothpick.inject
 * in the service's onCreate runs it, so the fields are set before any intent is handled.
 */
package com.dralelia.client.service;

import com.dralelia.client.model.notifications.ActivityCallbackManager;
import com.dralelia.client.model.notifications.BackgroundEventQueue;
import com.dralelia.client.model.order.OrderContext;
import com.dralelia.client.model.order.OrderStateViewModel;
import com.dralelia.data.DataStore;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class TaxiClientNotificationService$$MemberInjector implements MemberInjector<TaxiClientNotificationService> {
  @Override public void inject(TaxiClientNotificationService target, Scope scope) {
    target.dataStore = scope.getInstance(DataStore.class);
    target.orderContext = scope.getInstance(OrderContext.class);
    target.viewModel = scope.getInstance(OrderStateViewModel.class);
    target.activityCallbackManager = scope.getInstance(ActivityCallbackManager.class);
    target.backgroundEventQueue = scope.getInstance(BackgroundEventQueue.class);
  }
}
