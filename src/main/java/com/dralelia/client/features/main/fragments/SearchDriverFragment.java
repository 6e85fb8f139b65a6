/*
 * Shows the bottom sheet the client sees while an order waits for a driver: it binds the layout,
 * spins two loader rings and, when the configured loading type is progress, fills a progress bar
 * over two minutes. Once the service connects, checkOrderStatus waits five seconds before each
 * init request and hands the order to restoreOrder as soon as its server state is
 * DRIVING_TO_CLIENT or PICKED. Resume and order context changes refresh the addresses and padding,
 * while layout passes send the sheet height to the view model as map padding. The cancel and
 * order-failure dialogs are told apart by tag, and each button becomes an order event on the view
 * model. onError keeps the first HTTP error message for the positive-button branch, and
 * onBackPressed always returns true.
 */
package com.dralelia.client.features.main.fragments;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dralelia.api.model.SearchingDriverLoadingType;
import com.dralelia.api.model.ServerOrderState;
import com.dralelia.client.BaseFragment;
import com.dralelia.client.R;
import com.dralelia.client.features.dialogs.ErrorDialogFragment;
import com.dralelia.client.features.main.MainActivity;
import com.dralelia.client.model.order.OrderContext;
import com.dralelia.client.model.order.OrderEvent;
import com.dralelia.utils.Utils;

import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * Receives both buttons of each ErrorDialogFragment shown through its child fragment manager.
 */
public class SearchDriverFragment extends BaseFragment
        implements ErrorDialogFragment.OnPositiveButtonClickedListener,
        ErrorDialogFragment.OnNegativeButtonClickedListener {
    /**
     * Tag of the cancel confirmation dialog; its positive button submits orderCanceled.
     */
    public static final String TAG_CANCEL_SEARCH_DRIVER = "tag_cancel_search_driver";
    /**
     * Tag of the dialog shown by onError; both button handlers check for it.
     */
    private static final String TAG_ORDER_FAILED_DIALOG = "tag_order_failed_dialog";

    /**
     * Milliseconds checkOrderStatus waits before each init request.
     */
    private static final int TIME_BETWEEN_INIT_REQUESTS = 5000;
    /**
     * This flag belongs to this instance. onDestroyView sets it to false so
     * that a poll whose delay is still pending stops rescheduling itself. Creating a new view sets
     * it back to true for this instance.
     */
    private boolean shouldRecheckOrderStatus;

    /**
     * These fields are assigned by SearchDriverFragment_ViewBinding through ButterKnife.bind, so
     * they must not be private.
     */
    @BindView(R.id.bottom_sheet)
    View bottomSheet;
    @BindView(R.id.search_driver_pickup_location_view)
    TextView pickupView;
    @BindView(R.id.search_driver_destination_location_view)
    TextView destinationView;
    @BindView(R.id.search_driver_cancel)
    Button cancelButton;
    @BindView(R.id.search_driver_content)
    ViewGroup contentView;
    @BindView(R.id.search_driver_loader_dashed)
    View loaderDashed;
    @BindView(R.id.search_driver_loader_full)
    View loaderFull;
    @BindView(R.id.search_driver_progress_bar)
    ProgressBar searchProgressBar;

    /**
     * Built from bottomSheet in onCreateView; updateMapPadding reads its state.
     */
    private BottomSheetBehavior<View> bottomSheetBehavior;
    /**
     * Only created for the progress loading type; onFinish sets it back to null.
     */
    private CountDownTimer searchTimer;
    private SearchingDriverLoadingType loadingType;
    /**
     * Holds in-flight init requests so onDestroyView can unsubscribe them; a new one is made for
     * each view.
     */
    private CompositeSubscription compositeSubscription;

    /**
     * First message of the last HTTP error dialog, empty until onError stores one;
     * onPositiveButtonClicked tests it for "no payment".
     */
    String message = "";

    public static SearchDriverFragment newInstance() {

        Bundle args = new Bundle();
        SearchDriverFragment fragment = new SearchDriverFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the returned view to the container.
        final View root = inflater.inflate(R.layout.fragment_search_driver, container, false);

        ButterKnife.bind(this, root);

        // BottomSheetBehavior.from throws IllegalArgumentException unless bottomSheet's layout
        // params carry a BottomSheetBehavior.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // Starting expanded is what makes updateMapPadding report a non-zero bottom padding.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        // Both callbacks are empty, so sheet changes reach the map only through the layout
        // listener below.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        // Dashed ring turns counter-clockwise (360 to 0) around its own centre, one turn every 20
        // s, forever, at constant speed.
        RotateAnimation loaderDashedAnimation = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        loaderDashedAnimation.setRepeatCount(Animation.INFINITE);
        loaderDashedAnimation.setInterpolator(new LinearInterpolator());
        loaderDashedAnimation.setDuration(20 * 1000);

        // Full ring turns clockwise, one turn every 5 s.
        RotateAnimation loaderFullAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        loaderFullAnimation.setRepeatCount(Animation.INFINITE);
        loaderFullAnimation.setInterpolator(new LinearInterpolator());
        loaderFullAnimation.setDuration(5 * 1000);

        loaderDashed.startAnimation(loaderDashedAnimation);
        loaderFull.startAnimation(loaderFullAnimation);

        // Must follow ButterKnife.bind because it changes loaderFull and searchProgressBar.
        updateLoadingType();

        // Every layout pass recomputes the map padding from the new bottom edge.
        root.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            updateMapPadding(bottom);
        });

        // Re-enables polling for this view before onServiceConnected can start it.
        shouldRecheckOrderStatus = true;
        compositeSubscription = new CompositeSubscription();

        return root;
    }

    /**
     * Each call schedules one init request; a reply that is not a matching order calls this again,
     * so polling goes on until a match arrives, the flag turns false, or a request fails, which is
     * only logged.
     */
    private void checkOrderStatus() {

        // With no service bound nothing is scheduled; onServiceConnected starts polling later.
        if (serviceHelper.getService() == null) {
            return;
        }

        // Poll the server until a driver has been assigned to the order
        Observable.just(true).delay(TIME_BETWEEN_INIT_REQUESTS, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> {
            // Read when the delay ends, not when it starts, so a view destroyed during the wait
            // ends the chain.
            if (shouldRecheckOrderStatus) {
                compositeSubscription.add(serviceHelper.getService().init()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(order -> {

                            // A driver is on the way or the client is picked up; the service also
                            // must still be present, since it may have gone during the request.
                            if (order != null && (order.getServerState() == ServerOrderState.DRIVING_TO_CLIENT
                                    || order.getServerState() == ServerOrderState.PICKED)
                                    && serviceHelper != null && serviceHelper.getService() != null) {
                                serviceHelper.getService().restoreOrder(order);
                            } else {
                                // Any other state or a null order schedules the next poll, another
                                // five seconds later.
                                checkOrderStatus();
                            }
                        }, throwable -> {
                            Timber.e(throwable, "failed init in SearchDriverFragment");
                        }));
            }
        }, error -> {
            Timber.e(error, "error check status");
        });
    }

    /**
     * Polling starts only once the service is available.
     */
    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        checkOrderStatus();
    }

    /**
     * Example: with the sheet expanded, bottom 1920 and bottomSheet.getTop() 1400, bottomPadding
     * is 520; in any other sheet state it stays 0, and top is always 0.
     */
    private void updateMapPadding(int bottom) {
        int top = 0;
        int bottomPadding = 0;

        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomPadding = bottom - bottomSheet.getTop();
        }

        // Only pushes values that differ from orderContext and only while resumed, so repeated
        // layout passes do not resend the same padding.
        if (isResumed() && (orderContext.getMapPaddingBottom() != bottomPadding || orderContext.getMapPaddingTop() != top)) {
            viewModel.setMapPadding(top, bottomPadding);
        }
    }

    /**
     * Reads the loading type from the string resource config_search_driver_loading_type; other
     * types keep loaderFull and start no timer.
     */
    private void updateLoadingType() {
        loadingType = SearchingDriverLoadingType.valueOfId(getResources().getString(R.string.config_search_driver_loading_type));

        if (loadingType == SearchingDriverLoadingType.progress) {
            loaderFull.setVisibility(View.GONE);
            searchProgressBar.setVisibility(View.VISIBLE);
            searchProgressBar.setProgress(0);

            // 120 s countdown ticking each second; progress is elapsed whole seconds, e.g. 90000
            // ms left gives (120000 - 90000) / 1000 = 30.
            searchTimer = new CountDownTimer(120 * 1000, 1 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    searchProgressBar.setProgress((int) (120 * 1000 - millisUntilFinished) / 1000);
                }

                @Override
                public void onFinish() {
                    // The last tick may land short of 120, so the end value is set here.
                    searchProgressBar.setProgress(120);
                    searchTimer = null;
                }
            }.start();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops both infinite rotations started in onCreateView.
        loaderDashed.clearAnimation();
        loaderFull.clearAnimation();
        if (compositeSubscription != null) {
            // Unsubscribes any init request still in flight.
            compositeSubscription.clear();
        }
        shouldRecheckOrderStatus = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the addresses each time the fragment becomes visible.
        update(orderContext);
    }

    private void update(OrderContext context) {
        // Pickup is always shown; destination is hidden when the context has none.
        pickupView.setText(Utils.addressString(context.getPickup()));
        if (context.getDestination() != null) {
            destinationView.setText(Utils.addressString(context.getDestination()));
            destinationView.setVisibility(View.VISIBLE);
        } else {
            destinationView.setVisibility(View.GONE);
        }
        // Gives the content the same top and bottom padding the context holds for the map.
        contentView.setPadding(0, context.getMapPaddingTop(), 0, context.getMapPaddingBottom());
    }

    /**
     * Called through the binding's click listener; nothing is submitted until the dialog's
     * positive button.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.search_driver_cancel)
    public void onCancelClick() {
        new ErrorDialogFragment.Builder(getContext())
                .title(getString(R.string.search_driver_cancel_order_title))
                .message(getString(R.string.search_driver_cancel_order_message))
                .positive(getString(R.string.search_driver_cancel_order_positive))
                .negative(getString(R.string.search_driver_cancel_order_negative))
                .show(getChildFragmentManager(), TAG_CANCEL_SEARCH_DRIVER);

    }

    @Override
    public void onPositiveButtonClicked(ErrorDialogFragment dialog) {
        // For the order-failure dialog, setupOrder then confirmOrder are submitted; when the
        // stored message contains "no payment" and the host is MainActivity, the payment method
        // screen is also opened.
        if (StringUtils.equals(TAG_ORDER_FAILED_DIALOG, dialog.getTag())) {
            try {
                if (message.contains("no payment") && getActivity() != null && getActivity() instanceof MainActivity) {
                    viewModel.submitEvent(OrderEvent.setupOrder);
                    viewModel.submitEvent(OrderEvent.confirmOrder);
                    ((MainActivity) getActivity()).onAddPaymentMethod();
                } else {
                    viewModel.submitEvent(OrderEvent.setupOrder);
                    viewModel.submitEvent(OrderEvent.confirmOrder);
                }
            } catch (Exception e) {
                // If the try block throws, setupOrder and confirmOrder are still submitted here.
                viewModel.submitEvent(OrderEvent.setupOrder);
                viewModel.submitEvent(OrderEvent.confirmOrder);
            }
        } else if (StringUtils.equals(TAG_CANCEL_SEARCH_DRIVER, dialog.getTag())) {
            // Confirming the cancel dialog cancels the order.
            viewModel.submitEvent(OrderEvent.orderCanceled);
        }
    }

    @Override
    public void onNegativeButtonClicked(ErrorDialogFragment dialog) {
        // Only the order-failure dialog reacts, with a retry; the negative button of the cancel
        // dialog submits nothing.
        if (StringUtils.equals(TAG_ORDER_FAILED_DIALOG, dialog.getTag())) {
            viewModel.submitEvent(OrderEvent.placeOrderRetry);
        }
    }

    @Override
    public void onOrderContextChanged(OrderContext context) {
        super.onOrderContextChanged(context);
        // Redraws from orderContext, not from the context parameter.
        update(orderContext);
    }

    @Override
    public void onError(OrderContext context, Throwable e) {
        super.onError(context, e);
        // Only HTTP errors get a dialog; other errors are left to the superclass.
        if (e instanceof HttpException) {
            ErrorDialogFragment.Builder builder = new ErrorDialogFragment.Builder(getContext())
                    .title(getString(R.string.order_failed))
                    .httpError((HttpException) e);

            builder.show(getChildFragmentManager(), TAG_ORDER_FAILED_DIALOG);

            // Read after show; the first message is kept for onPositiveButtonClicked.
            String[] messages = builder.getMessages();
            if (messages != null && messages.length > 0) {
                message = messages[0];
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }
}
