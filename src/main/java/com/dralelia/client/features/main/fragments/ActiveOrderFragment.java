/*
 * Renders the active ride from the shared order context and turns the panel's buttons into
 * actions. The pickedUp argument, read when the view is created, fixes the cancel button's
 * visibility and the status line for that view. update refills the texts on resume and on each
 * order context change. Calling the driver goes through a confirmation dialog whose positive click
 * returns through onPositiveButtonClicked, panic goes through the service, cancel becomes an
 * orderCanceled event, and messaging and locating go to the host's Listener. Each layout pass
 * reports the panel's height to the view model as map padding.
 */
package com.dralelia.client.features.main.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralelia.api.model.Driver;
import com.dralelia.api.model.Order;
import com.dralelia.client.BaseFragment;
import com.dralelia.client.R;
import com.dralelia.client.features.dialogs.CancelOrderDialog;
import com.dralelia.client.features.dialogs.ErrorDialogFragment;
import com.dralelia.client.model.order.OrderContext;
import com.dralelia.client.model.order.OrderEvent;
import com.dralelia.images.ImageLoader;
import com.dralelia.utils.Utils;

import java.util.Locale;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Bottom panel over the map during the ride: the driver and car, the status (driver on the way or
 * ride under way), pickup and destination, and buttons to call or message the driver, to follow
 * the user's location on the map, to raise the alarm (panic) and, until the pickup, to cancel the
 * ride with a reason.
 */
public class ActiveOrderFragment extends BaseFragment implements ErrorDialogFragment.OnPositiveButtonClickedListener {
    /**
     * onPositiveButtonClicked compares a dialog's tag with this one to tell the call dialog from
     * any other dialog in the child fragment manager.
     */
    public static final String TAG_CALL_DRIVER = "tag_active_order_call_driver";
    private static final String ARG_PICKED_UP = "arg_picked_up";

    @BindView(R.id.active_order_panel)
    View panel;
    @BindView(R.id.active_order_status)
    TextView statusView;
    @BindView(R.id.active_order_driver_image)
    ImageView driverImage;
    @BindView(R.id.active_order_driver_name)
    TextView driverName;
    @BindView(R.id.active_order_driver_rating)
    TextView driverRating;
    @BindView(R.id.active_order_car_details)
    TextView carDetails;
    @BindView(R.id.active_order_car_plate_number)
    TextView carPlateNumber;
    @BindView(R.id.active_order_pickup)
    TextView pickupView;
    @BindView(R.id.active_order_destination)
    TextView destinationView;
    @BindView(R.id.active_order_cancel)
    View cancelButton;

    @Inject
    ImageLoader imageLoader;

    /**
     * Looked up on attach and cleared on detach; the message and location handlers check it for
     * null before use.
     */
    private Listener listener;
    /**
     * False while the driver comes to the pickup, true once the client is in the car; only before
     * the pickup can the ride be cancelled.
     */
    private boolean pickedUp;

    /**
     * The flag is kept as a fragment argument and read back in onCreateView, so it survives
     * recreation.
     */
    public static Fragment newInstance(boolean pickedUp) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_PICKED_UP, pickedUp);
        ActiveOrderFragment fragment = new ActiveOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = Utils.getFragmentListener(this, Listener.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_active_order, container, false);
        ButterKnife.bind(this, root);

        // Only newInstance's argument sets this value, and nothing in this class changes it later.
        pickedUp = getArguments().getBoolean(ARG_PICKED_UP);
        cancelButton.setVisibility(pickedUp ? View.GONE : View.VISIBLE);

        // The map keeps clear of the panel, as with the search screen's sheet.
        root.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            updateMapPadding(bottom);
        });
        return root;
    }

    private void updateMapPadding(int bottom) {
        // Distance from the panel's top to the root's bottom. For example, a root bottom of 1920
        // and a panel top of 1500 give 420 px of padding.
        int bottomPadding = bottom - panel.getTop();
        // Sends only while resumed and only when the value differs, so later layout passes do not
        // resend the same padding; a nonzero top padding is also reset to 0.
        if (isResumed() && (orderContext.getMapPaddingBottom() != bottomPadding || orderContext.getMapPaddingTop() != 0)) {
            viewModel.setMapPadding(0, bottomPadding);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fills the views each time the fragment resumes, in addition to each context change
        // below.
        update(orderContext);
    }

    @Override
    public void onOrderContextChanged(OrderContext context) {
        super.onOrderContextChanged(context);
        // Passes the orderContext field once the base class has handled the new context.
        update(orderContext);
    }

    private void update(OrderContext context) {
        pickupView.setText(Utils.addressString(context.getPickup()));
        // With no destination, its row is hidden instead of showing an empty line.
        if (context.getDestination() != null) {
            destinationView.setText(Utils.addressString(context.getDestination()));
            destinationView.setVisibility(View.VISIBLE);
        } else {
            destinationView.setVisibility(View.GONE);
        }

        Order order = context.getOrder();
        // Three cases, checked in order: picked up wins, then a known ETA (5 minutes fills the ETA
        // text with 5), else the generic incoming text.
        if (pickedUp) {
            statusView.setText(R.string.s2_active_order_status_picked_up);
        } else if (order != null && order.getEtaMinutes() != null) {
            statusView.setText(getString(R.string.s2_active_order_status_driver_eta, order.getEtaMinutes()));
        } else {
            statusView.setText(R.string.s2_active_order_status_driver_incoming);
        }

        Driver driver = order != null ? order.getDriver() : null;
        // Without a driver, the driver and car views keep whatever they showed before.
        if (driver != null) {
            imageLoader.getRoundedImage(driverImage, R.drawable.ic_placeholder_driver_01, driver.getPhoto());
            driverName.setText(driver.getFullName());
            // Two decimals in the device locale: a rating of 4.857 shows as 4.86, or 4,86 where a
            // comma is the decimal mark.
            driverRating.setText(String.format(Locale.getDefault(), "%.2f", driver.getRating()));
            // A missing make or model becomes an empty string rather than the text null.
            carDetails.setText(getString(R.string.car_details_template,
                    StringUtils.defaultString(driver.getCarMakeNameValue()), StringUtils.defaultString(driver.getCarModelNameValue())));
            carPlateNumber.setText(driver.getRegistrationNumber());
        }
    }

    @OnClick(R.id.active_order_call_driver)
    public void onCallDriverClick() {
        Order order = orderContext.getOrder();
        // Nothing happens, not even a message, when the order, its driver or the phone number is
        // missing.
        if (order == null || order.getDriver() == null || order.getDriver().getPhone() == null) {
            return;
        }
        String phone = order.getDriver().getPhone();
        // The raw number travels as userInfo and is what gets dialled; the normalized form is only
        // shown in the message.
        new ErrorDialogFragment.Builder(getContext())
                .title(getString(R.string.active_order_call_driver_title))
                .message(getString(R.string.active_order_call_driver_message, Utils.normalizedPhoneNumber(phone)))
                .positive(getString(R.string.active_order_call_driver_positive))
                .negative(getString(R.string.active_order_call_driver_negative))
                .userInfo(phone)
                .show(getChildFragmentManager(), TAG_CALL_DRIVER);
    }

    @Override
    public void onPositiveButtonClicked(ErrorDialogFragment dialog) {
        // Acts only for the call dialog's tag with a String payload, so other dialogs reporting
        // here do nothing.
        if (TAG_CALL_DRIVER.equals(dialog.getTag()) && dialog.getUserInfo() instanceof String) {
            Utils.callPhoneNumber(getActivity(), (String) dialog.getUserInfo());
        }
    }

    @OnClick(R.id.active_order_send_message)
    public void onSendMessageClick() {
        // The tap is ignored while no listener is attached.
        if (listener != null) {
            listener.onSendChatMessage();
        }
    }

    @OnClick(R.id.active_order_current_location)
    public void onCurrentLocationClick() {
        if (listener != null) {
            listener.onShowActiveOrderCurrentLocation();
        }
    }

    @OnClick(R.id.active_order_panic)
    public void onPanicClick() {
        Order order = orderContext.getOrder();
        // Needs the order id and a bound service; otherwise the tap is dropped silently.
        if (order == null || order.getId() == null || serviceHelper.getService() == null) {
            return;
        }
        // The result arrives on the main thread so the toast can be shown. Success and failure
        // each give a long toast, and nothing is retried.
        bind(serviceHelper.getService().sendPanicSignal(order.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> Toast.makeText(getContext(), R.string.active_order_panic_sent, Toast.LENGTH_LONG).show(),
                        e -> Toast.makeText(getContext(), R.string.active_order_panic_failed, Toast.LENGTH_LONG).show()));
    }

    /**
     * The reason goes with the cancel request (OrderContext.cancelReason); orderCanceled then takes
     * the flow to cancelOrder, where the service cancels the order on the server.
     */
    @OnClick(R.id.active_order_cancel)
    public void onCancelClick() {
        // A false shouldCancel means the dialog closed without cancelling, so nothing is sent.
        new CancelOrderDialog(getContext()).showDialog((shouldCancel, option, providedReason) -> {
            if (!shouldCancel) {
                return;
            }
            String reason;
            // The two preset options use their fixed strings; any other option uses the text the
            // dialog passes back.
            switch (option) {
                case Option1:
                    reason = getString(R.string.s2_active_order_cancel_reason_1);
                    break;
                case Option2:
                    reason = getString(R.string.s2_active_order_cancel_reason_2);
                    break;
                default:
                    reason = providedReason;
                    break;
            }
            // Must be set before submitEvent so the reason is in the context when orderCanceled is
            // handled.
            orderContext.setCancelReason(reason);
            viewModel.submitEvent(OrderEvent.orderCanceled);
        });
    }

    /**
     * Back does not leave the ride; the screen goes with the next order state.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }

    /**
     * Implemented by the host; its methods are called only from button taps while the fragment is
     * attached.
     */
    public interface Listener {
        void onSendChatMessage();

        void onShowActiveOrderCurrentLocation();
    }
}
