package com.dralelia.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.dralelia.api.model.User;
import com.dralelia.api.model.UserSettings;
import com.dralelia.client.features.dialogs.LoadingView;
import com.dralelia.client.features.susi.SusiActivity;
import com.dralelia.client.model.Action;
import com.dralelia.client.model.connectivity.ConnectivityHandler;
import com.dralelia.client.model.connectivity.ConnectivityStateViewModel;
import com.dralelia.client.model.notifications.ActivityCallbackManager;
import com.dralelia.client.model.order.ConversationHandler;
import com.dralelia.client.model.order.ConversationViewModel;
import com.dralelia.client.model.order.LinkedOrderActionHandler;
import com.dralelia.client.model.order.LinkedOrdersViewModel;
import com.dralelia.client.model.order.OrderContext;
import com.dralelia.client.model.order.OrderState;
import com.dralelia.client.model.order.OrderStateHandler;
import com.dralelia.client.model.order.OrderStateViewModel;
import com.dralelia.client.service.TaxiServiceHelper;
import com.dralelia.data.DataStore;

import java.util.Locale;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

import toothpick.Scope;
import toothpick.Toothpick;
import toothpick.config.Module;

/**
 * Base screen: opens a scope under the application scope (binding this Activity and its
 * FragmentManager), binds TaxiClientService, and while started delivers the order, conversation,
 * linked-order and connectivity events to the handler methods below, which do nothing unless a
 * screen overrides them. Events that come while no screen is started are not taken here: the
 * service queues them in BackgroundEventQueue, which MainActivity drains on resume.
 */
public class BaseActivity extends AppCompatActivity
        implements OrderStateHandler, ConversationHandler, ConnectivityHandler, LinkedOrderActionHandler {

    @Inject
    protected TaxiServiceHelper serviceHelper;
    @Inject
    protected OrderStateViewModel viewModel;
    @Inject
    protected ConnectivityStateViewModel connectivityViewModel;
    @Inject
    protected LoadingView loadingView;
    @Inject
    ConversationViewModel conversationViewModel;
    @Inject
    LinkedOrdersViewModel linkedOrdersViewModel;
    @Inject
    ActivityCallbackManager activityCallbackManager;

    /**
     * Opened in onCreate under TaxiApplication's scope and closed in onDestroy. Each fragment
     * opens its own scope beneath it.
     */
    private Scope scope;
    /** Subscriptions taken with bind(); they end when the screen is destroyed. */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /** The event subscriptions, held from onStart to onStop. */
    private CompositeSubscription handlerSubscriptions = new CompositeSubscription();
    /**
     * The order view model replays its latest action to each new subscriber; the last action run
     * is kept so a restart does not run it twice.
     */
    private Action<OrderStateHandler> lastStateAction;
    /**
     * The same guard, for getActionObservable(). It compares by identity, so an equal but new
     * action still runs.
     */
    private Action<OrderStateHandler> lastAction;

    /** The screens show the language chosen in the app, if one was, over the device's. */
    @Override
    protected void attachBaseContext(Context base) {
        // This runs before onCreate, so the activity scope does not exist yet. DataStore comes
        // from the root scope instead.
        UserSettings settings = Toothpick.openScope(TaxiApplication.class).getInstance(DataStore.class).getUserSettings(User.CURRENT_USER_ID);
        // With no stored settings, or no locale in them, the device language stays.
        if (settings != null && settings.getLocale() != null) {
            Configuration configuration = new Configuration(base.getResources().getConfiguration());
            // A stored "pt_BR" becomes the tag "pt-BR", the form forLanguageTag reads.
            configuration.setLocale(Locale.forLanguageTag(settings.getLocale().replace('_', '-')));
            base = base.createConfigurationContext(configuration);
        }
        super.attachBaseContext(base);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The scope comes first: fragments restored by super.onCreate open theirs under it.
        scope = Toothpick.openScopes(TaxiApplication.class, this);
        // Only this activity's scope and the scopes beneath it see these bindings.
        scope.installModules(new Module() {{
            bind(Activity.class).toInstance(BaseActivity.this);
            bind(FragmentManager.class).toInstance(getSupportFragmentManager());
        }});
        // Must follow installModules, because the injector needs the Activity and FragmentManager
        // bindings.
        Toothpick.inject(this, scope);
        super.onCreate(savedInstanceState);

        // The service is published app-wide on connect and cleared on disconnect. TaxiClientApi,
        // handed out by the application, follows this binding.
        serviceHelper.onCreate(() -> {
            TaxiApplication.setClientService(serviceHelper.getService());
            onServiceConnected();
        }, () -> TaxiApplication.setClientService(null));
    }

    @Override
    protected void onStart() {
        super.onStart();
        activityCallbackManager.publishActivityStart();
        handlerSubscriptions.add(viewModel.getStateActionObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action -> {
                    // Identity check. The replayed latest action is skipped when it is the one
                    // already run before the last stop.
                    if (action != lastStateAction) {
                        lastStateAction = action;
                        action.invoke(this);
                    }
                }, e -> Timber.e(e, "error on order state actions")));
        handlerSubscriptions.add(viewModel.getActionObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action -> {
                    if (action != lastAction) {
                        lastAction = action;
                        action.invoke(this);
                    }
                }, e -> Timber.e(e, "error on order actions")));
        // There is no repeat check here: every context delivered is handed on, including at each
        // start.
        handlerSubscriptions.add(viewModel.getOrderContextObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onOrderContextChanged, e -> Timber.e(e, "error on order context")));
        // Each conversation, linked-order or connectivity action that arrives is run. Unlike the
        // order actions, there is no last-action check.
        handlerSubscriptions.add(conversationViewModel.getConversationActionObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action -> action.invoke(this), e -> Timber.e(e, "error on conversation actions")));
        handlerSubscriptions.add(linkedOrdersViewModel.getActions()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action -> action.invoke(linkedOrderOutcomes), e -> Timber.e(e, "error on linked order actions")));
        handlerSubscriptions.add(connectivityViewModel.getConnectivityActionObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action -> action.invoke(this), e -> Timber.e(e, "error on connectivity actions")));
    }

    /**
     * Hands a linked order's outcomes on to this screen, except a finish that the order flow took:
     * its linkedOrderFinished state tells the screen itself, and the receipt opens once.
     */
    private final LinkedOrderActionHandler linkedOrderOutcomes = new LinkedOrderActionHandler() {
        @Override public void onLinkedOrderCancelled(OrderContext c) { BaseActivity.this.onLinkedOrderCancelled(c); }
        @Override public void onLinkedOrderChildNotPresent(OrderContext c) { BaseActivity.this.onLinkedOrderChildNotPresent(c); }
        @Override public void onLinkedOrderCanceledByDriver(OrderContext c) { BaseActivity.this.onLinkedOrderCanceledByDriver(c); }
        @Override public void onLinkedOrderFinished(OrderContext c) {
            // c must be non-null. Only the context's order state decides whether the screen hears
            // of the finish.
            if (c.getOrderState() != OrderState.linkedOrderFinished) {
                BaseActivity.this.onLinkedOrderFinished(c);
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // clear() keeps the composite open for the next onStart. After unsubscribe(), every later
        // add would end at once.
        handlerSubscriptions.clear();
        activityCallbackManager.publishActivityStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the bind() subscriptions. The composite itself stays open.
        subscriptions.clear();
        serviceHelper.onDestroy();
        // Closing this scope also closes the fragments' scopes beneath it.
        Toothpick.closeScope(this);
    }

    /**
     * Called once the service is bound; serviceHelper.getService() is then non-null.
     */
    protected void onServiceConnected() {
    }

    /**
     * Keeps the subscription until the screen is destroyed.
     */
    public void bind(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void onOrderContextChanged(OrderContext orderContext) {
    }

    /**
     * Signs the user out through the sign-in screen: SusiActivity reads the stored (banned or
     * expired) user, shows the alert and logs out. The task is cleared so no screen of the
     * session stays reachable.
     */
    private void showSignIn() {
        Intent intent = new Intent(this, SusiActivity.class);
        // CLEAR_TASK takes effect only together with NEW_TASK. Together they drop every screen of
        // the task before SusiActivity starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * BaseFragment's onBanned and onTokenExpired do nothing, so only the activity leaves for
     * sign-in.
     */
    @Override
    public void onBanned(OrderContext orderContext) {
        showSignIn();
    }

    @Override
    public void onTokenExpired(OrderContext orderContext) {
        showSignIn();
    }

    @Override
    public void onError(OrderContext orderContext, Throwable error) {
        // Only logged. A screen that must show the error overrides this.
        Timber.e(error, "order flow error");
    }

    /**
     * The remaining order steps do nothing here. Screens override the ones they show.
     */
    @Override public void onSetupOrder(OrderContext orderContext) {}
    @Override public void onConfirmOrder(OrderContext orderContext) {}
    @Override public void onConfirmPinOrder(OrderContext orderContext) {}
    @Override public void onPlacedPinOrder(String link) {}
    @Override public void onPlaceOrder(OrderContext orderContext) {}
    @Override public void onAddProducts(OrderContext orderContext) {}
    @Override public void onPlaceScheduledOrder(OrderContext orderContext) {}
    @Override public void onConfirmScheduledOrder(OrderContext orderContext) {}
    @Override public void onRetryingOrderAfterDriverCanceled() {}
    @Override public void onSubmitScheduledOrder(OrderContext orderContext) {}
    @Override public void onScheduledOrder(OrderContext orderContext) {}
    @Override public void onScheduledOrderCancelled(OrderContext orderContext, long orderId, Throwable error) {}
    @Override public void onWaitForDrivers(OrderContext orderContext) {}
    @Override public void onNoDriverFound(OrderContext orderContext) {}
    @Override public void onDriverIncoming(OrderContext orderContext) {}
    @Override public void onGoingToDestination(OrderContext orderContext) {}
    @Override public void onOrderFinished(OrderContext orderContext) {}
    @Override public void onPreAuthorisationFailed(OrderContext orderContext) {}
    @Override public void onAdjustingCurrentOrder(OrderContext orderContext) {}
    @Override public void onSetupLinkedOrder(OrderContext orderContext) {}
    @Override public void onShowLinkedOrder(OrderContext orderContext) {}
    @Override public void onLinkedOrderCancelled(OrderContext orderContext) {}
    @Override public void onLinkedOrderChildNotPresent(OrderContext orderContext) {}
    @Override public void onLinkedOrderCanceledByDriver(OrderContext orderContext) {}
    @Override public void onLinkedOrderFinished(OrderContext orderContext) {}
    @Override public void onCancelScheduledOrder(OrderContext orderContext, long orderId) {}
    @Override public void onCancelCurrentOrder(OrderContext orderContext) {}
    @Override public void onDriverMarkClientAsNotPresent(OrderContext orderContext) {}
    @Override public void onCanceledByDriver(OrderContext orderContext) {}
    @Override public void onPlaceOrderRetry(OrderContext orderContext) {}
    @Override public void onGetContext(OrderContext orderContext) {}

    /**
     * Conversation events, delivered only while the screen is started.
     */
    @Override public void onChatMessage(OrderContext context, long orderId, String message) {}
    @Override public void onCallDriverRequested(OrderContext context, long orderId) {}
    @Override public void onBuzz(OrderContext context, long orderId) {}

    /**
     * Connectivity changes, delivered only while the screen is started.
     */
    @Override public void onNetworkConnected() {}
    @Override public void onNetworkConnecting() {}
    @Override public void onNetworkDisconnected() {}
}
