/*
 * Fills the seven @Inject fields of BaseActivity from the given scope. BaseActivity.onCreate calls
 * it through Toothpick.inject, after installing the Activity and FragmentManager bindings and
 * before super.onCreate.
 */
package com.dralelia.client;

import com.dralelia.client.features.dialogs.LoadingView;
import com.dralelia.client.model.connectivity.ConnectivityStateViewModel;
import com.dralelia.client.model.notifications.ActivityCallbackManager;
import com.dralelia.client.model.order.ConversationViewModel;
import com.dralelia.client.model.order.LinkedOrdersViewModel;
import com.dralelia.client.model.order.OrderStateViewModel;
import com.dralelia.client.service.TaxiServiceHelper;

import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * Injects the base activity's fields. The scope must bind Activity (for TaxiServiceHelper) and
 * FragmentManager (for LoadingView); the view models come from the root scope.
 */
public final class BaseActivity$$MemberInjector implements MemberInjector<BaseActivity> {
  /**
   * Sharing BaseActivity's package lets this injector assign the package-private fields, such as
   * conversationViewModel, as well as the protected ones. Each getInstance resolves from this
   * scope upward through its parent scopes.
   */
  @Override public void inject(BaseActivity target, Scope scope) {
    target.serviceHelper = scope.getInstance(TaxiServiceHelper.class);
    target.viewModel = scope.getInstance(OrderStateViewModel.class);
    target.connectivityViewModel = scope.getInstance(ConnectivityStateViewModel.class);
    target.loadingView = scope.getInstance(LoadingView.class);
    target.conversationViewModel = scope.getInstance(ConversationViewModel.class);
    target.linkedOrdersViewModel = scope.getInstance(LinkedOrdersViewModel.class);
    target.activityCallbackManager = scope.getInstance(ActivityCallbackManager.class);
  }
}
