/*
 * Gives each fragment its own injection scope, a service binding and a main-thread feed of order
 * events while it is started. onCreate builds the scope chain application, activity, fragment,
 * installs modules() and injects. onStart subscribes to the view model's three streams through
 * bind(), and onStop drops every bound subscription. onDestroy releases the service binding and
 * closes the scope. onOrderContextChanged keeps the injected orderContext current, so subclasses
 * read it as the latest context.
 */
package com.dralelia.client;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dralelia.client.model.Action;
import com.dralelia.client.model.order.OrderContext;
import com.dralelia.client.model.order.OrderStateHandler;
import com.dralelia.client.model.order.OrderStateViewModel;
import com.dralelia.client.service.TaxiServiceHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

import toothpick.Scope;
import toothpick.Toothpick;
import toothpick.config.Module;

/**
 * Base fragment: opens its own scope under its activity's with the modules from modules(), binds
 * TaxiClientService, and while started delivers the order actions and context changes to the
 * handler methods below, which do nothing unless a fragment overrides them.
 */
public class BaseFragment extends Fragment implements OrderStateHandler {

    @Inject
    protected TaxiServiceHelper serviceHelper;
    /**
     * Starts as the scope's OrderContext and is replaced by each context the view model emits
     * while the fragment is started.
     */
    @Inject
    protected OrderContext orderContext;
    @Inject
    protected OrderStateViewModel viewModel;

    /** Subscriptions taken with bind(); unbind() ends them, and it runs on every stop. */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * The order view model replays its latest action to each new subscriber; the last action run
     * is kept so a restart does not run it twice.
     */
    private Action<OrderStateHandler> lastStateAction;
    /**
     * Compared by identity, not equals: a replayed action that is the same object is skipped,
     * while a new action with equal contents still runs.
     */
    private Action<OrderStateHandler> lastAction;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The chain ends at the activity's scope, so bindings made there, such as the
        // FragmentManager, resolve for this fragment too.
        Scope scope = Toothpick.openScopes(TaxiApplication.class, getActivity(), this);
        // Modules go in before injection, so fields that ask for their bindings resolve.
        scope.installModules(modules().toArray(new Module[0]));
        Toothpick.inject(this, scope);
        // This scope already exists when super.onCreate restores child fragments, which open
        // theirs under it.
        super.onCreate(savedInstanceState);
        // The disconnect callback is empty: unlike BaseActivity, a fragment never changes the
        // application's service reference.
        serviceHelper.onCreate(this::onServiceConnected, () -> { });
    }

    @Override
    public void onStart() {
        super.onStart();
        bind(viewModel.getStateActionObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action -> {
                    // Example: action A runs, the fragment stops and starts again, and the view
                    // model replays A to the new subscriber. A is the same object as
                    // lastStateAction, so it is skipped; a later action B runs.
                    if (action != lastStateAction) {
                        lastStateAction = action;
                        action.invoke(this);
                    }
                }, e -> Timber.e(e, "error on order state actions")));
        bind(viewModel.getActionObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action -> {
                    if (action != lastAction) {
                        lastAction = action;
                        action.invoke(this);
                    }
                }, e -> Timber.e(e, "error on order actions")));
        // Goes through onOrderContextChanged, so an override that calls super first sees the new
        // context in the field.
        bind(viewModel.getOrderContextObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onOrderContextChanged, e -> Timber.e(e, "error on order context")));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears every bound subscription: the three from onStart and any a subclass bound, such
        // as a profile fetch. clear() leaves the composite usable, so the next onStart can add to
        // it again.
        unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends any subscription bound since the last stop.
        subscriptions.clear();
        serviceHelper.onDestroy();
        // Releases the scope keyed by this instance; it is not reused after destroy.
        Toothpick.closeScope(this);
    }

    /**
     * The modules of this fragment's scope; subclasses add theirs to the returned list.
     */
    protected List<Module> modules() {
        // A new mutable list on each call, so an override can take super.modules() and append to
        // it.
        return new ArrayList<>();
    }

    /**
     * Called once the service is bound; serviceHelper.getService() is then non-null.
     */
    protected void onServiceConnected() {
    }

    /**
     * Keeps the subscription until unbind(), which runs when the fragment stops.
     */
    public void bind(Subscription subscription) {
        subscriptions.add(subscription);
    }

    protected void unbind() {
        subscriptions.clear();
    }

    public void onOrderContextChanged(OrderContext orderContext) {
        this.orderContext = orderContext;
    }

    /**
     * Returns true if the fragment consumed the back press.
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onError(OrderContext orderContext, Throwable error) {
        // Only logs; a fragment that must show the error overrides this.
        Timber.e(error, "order flow error");
    }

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
    /**
     * Sign-out on an expired token or a ban is left to BaseActivity, whose onTokenExpired and
     * onBanned open the sign-in screen. Here both do nothing.
     */
    @Override public void onTokenExpired(OrderContext orderContext) {}
    @Override public void onPreAuthorisationFailed(OrderContext orderContext) {}
    @Override public void onAdjustingCurrentOrder(OrderContext orderContext) {}
    @Override public void onSetupLinkedOrder(OrderContext orderContext) {}
    @Override public void onShowLinkedOrder(OrderContext orderContext) {}
    @Override public void onLinkedOrderCancelled(OrderContext orderContext) {}
    @Override public void onLinkedOrderChildNotPresent(OrderContext orderContext) {}
    @Override public void onLinkedOrderCanceledByDriver(OrderContext orderContext) {}
    @Override public void onLinkedOrderFinished(OrderContext orderContext) {}
    @Override public void onBanned(OrderContext orderContext) {}
    @Override public void onCancelScheduledOrder(OrderContext orderContext, long orderId) {}
    @Override public void onCancelCurrentOrder(OrderContext orderContext) {}
    @Override public void onDriverMarkClientAsNotPresent(OrderContext orderContext) {}
    @Override public void onCanceledByDriver(OrderContext orderContext) {}
    @Override public void onPlaceOrderRetry(OrderContext orderContext) {}
    @Override public void onGetContext(OrderContext orderContext) {}
}
