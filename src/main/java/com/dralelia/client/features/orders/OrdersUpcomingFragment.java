/*
 * Lists the upcoming orders, not past ones, and handles the cancel, details, chat and call actions
 * on each row. Rows come from ordersViewModel.getUpcomingOrders through getItems. Cancel first
 * opens a confirmation dialog. Its callback submits the cancel action, and
 * onScheduledOrderCancelled later removes the row and hides the spinner. Chat and call also go
 * through a dialog: orderId carries the clicked order to the chat submit handler, and the driver's
 * phone travels in the call dialog's userInfo.
 */
package com.dralelia.client.features.orders;

import android.util.Log;
import android.widget.Toast;

import com.pixplicity.easyprefs.library.Prefs;
import com.dralelia.client.R;
import com.dralelia.client.features.dialogs.ErrorDialogFragment;
import com.dralelia.client.features.dialogs.LoadingView;
import com.dralelia.client.features.dialogs.TextInputDialog;
import com.dralelia.client.features.main.fragments.ActiveOrderFragment;
import com.dralelia.client.features.orders.model.OrderListItem;
import com.dralelia.client.model.order.OrderContext;
import com.dralelia.utils.Utils;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class OrdersUpcomingFragment extends OrdersListFragment
        implements CancelUpcomingOrderConfirmationDialog.Listener,
        TextInputDialog.Listener,ErrorDialogFragment.OnPositiveButtonClickedListener
        {

    public static final String TAG_CONFIRM_CANCEL_UPCOMING_ORDER = "tag_cancel_upcoming_order_driver";
    private ActiveOrderFragment.Listener listener;
    /**
     * Order of the row clicked last, set at the start of every onClick. onDialogInputSubmit sends
     * the chat message to this id, so it still points at the clicked row when the chat dialog
     * returns.
     */
    private Long orderId;
    @Inject
    LoadingView loadingView;

    @Override
    protected boolean isPast() {
        return false;
    }

    @Override
    Observable<List<OrderListItem>> getItems(int offset, int limit) {
        // This resource boolean is passed as is to getUpcomingOrders along with the paging window
        // offset and limit.
        boolean hasSimple24HoursFormat = getResources().getBoolean(R.bool.config_has_24_hours_format);
        return ordersViewModel.getUpcomingOrders(offset, limit, hasSimple24HoursFormat);
    }
    @Override
    public void onClick(int position, OrderListItem item,int actionId) {
        orderId = item.getOrderId();
        switch (actionId){
            case OrderListItem.ACTION_CANCEL:
                String message = null;
                try {
                    // A custom warning is picked only when the scheduled date is positive: one
                    // text if a driver is assigned, another if not. Otherwise, or if reading the
                    // order throws, message stays null and the dialog receives null.
                    if (item.getOrder().getScheduledForDate() > 0) {
                        message = item.getOrder().getDriver() != null ?
                                getString(R.string.order_upcoming_cancel_driver_found_alert_message) :
                                getString(R.string.order_upcoming_cancel_no_driver_alert_message);
                    }

                } catch (Exception e) {
                }
                CancelUpcomingOrderConfirmationDialog.newInstance(item.getOrderId(), message)
                        .show(getChildFragmentManager(), TAG_CONFIRM_CANCEL_UPCOMING_ORDER);
                break;
            case OrderListItem.ACTION_DETAILS:
                showOrderDetails(item.getOrderId(), true);
                break;
            case OrderListItem.ACTION_CHAT:
                // The dialog itself rejects empty input and shows an error text. The text the user
                // submits comes back through onDialogInputSubmit under the tag set here.
                new TextInputDialog.Builder(getActivity())
                        .title(R.string.conversation_message_send_title)
                        .message("")
                        .hint(R.string.conversation_message_send_message_hint)
                        .submitTitle(R.string.conversation_message_send_button)
                        .allowEmptyInput(false)
                        .emptyInputError(R.string.conversation_message_empty_error)
                        .show(getChildFragmentManager(), "tag_chat_msg_input_dialog");
                break;
            case OrderListItem.ACTION_CALL:
                // The order or its driver may be missing. Without a driver there is no phone to
                // call, so the action does nothing.
                if (item.getOrder() != null && item.getOrder().getDriver() != null ) {
                    call(item.getOrder().getDriver().getPhone());
                }
                break;
        }


    }
    /**
     * Asks for confirmation before dialing. The number is stored as the dialog's userInfo, and
     * onPositiveButtonClicked reads it back from there. A null phone shows no dialog.
     */
    public void call(String phone){
        if(phone != null){
            new ErrorDialogFragment.Builder(getContext())
                    .title(getString(R.string.active_order_call_driver_title))
                    .message(getString(R.string.active_order_call_driver_message, phone))
                    .positive(getString(R.string.active_order_call_driver_positive))
                    .negative(getString(R.string.active_order_call_driver_negative))
                    .userInfo(phone)
                    .show(getChildFragmentManager(), TAG_CALL_DRIVER_REQUESTED);
        }
    }

    @Override
    public void onCancelUpcomingOrderConfirmed(long orderId) {
        // The spinner stays up until onScheduledOrderCancelled hides it, and that happens whether
        // the cancel succeeded or failed.
        loadingView.show();
        // The action's outcome arrives in onScheduledOrderCancelled, which updates the row.
        viewModel.submitAction(handler -> handler.onCancelScheduledOrder(orderContext, orderId));
    }
            public static final String TAG_CALL_DRIVER_REQUESTED = "tag_confirm_call_driver";
            @Override
            public void onPositiveButtonClicked(ErrorDialogFragment fragment) {
                // Dialogs with other tags are ignored. The instanceof check also skips a userInfo
                // that is missing or not a String, so only a stored phone number is dialed.
                if (TAG_CALL_DRIVER_REQUESTED.equals(fragment.getTag())) {
                    if (fragment.getUserInfo() instanceof String) {
                        String phone = (String) fragment.getUserInfo();
                        Utils.callPhoneNumber(getActivity(), phone);
                    }
                }

            }
    @Override
    public void onScheduledOrderCancelled(OrderContext orderContext, long orderId, Throwable throwable) {
        // The superclass handles the result first. This class then updates its own list.
        super.onScheduledOrderCancelled(orderContext, orderId, throwable);
        // The row is removed only on success. On error the list stays as it was.
        if (throwable == null) {
            super.removeItemById(orderId);
        }

        loadingView.hide();
    }

    @Override
    public void onDriverIncoming(OrderContext orderContext) {
        super.onDriverIncoming(orderContext);
        // The fragment may already be detached, with no activity to finish.
        if(getActivity() != null){
            // When the justStartedRide preference is set, the host activity is finished and the
            // flag cleared. Later driver-incoming events therefore do not finish an activity
            // again.
            if (Prefs.getBoolean("justStartedRide", false)) {
                getActivity().finish();
                Prefs.putBoolean("justStartedRide", false);
            }
        }

    }
            @Override
            public void onDialogInputSubmit(String tag, String input) {
                if ("tag_chat_msg_input_dialog".equals(tag)) {
                    loadingView.show();
                    // Sends the message for orderId on the io scheduler and handles the reply on
                    // the Android main thread, where the Toast and spinner calls must run.
                    bind(serviceHelper
                            .getService()
                            .sendMessage(input, orderId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(response -> {
                                Log.e("SUCCES", response.isSuccessful()+" "+response.getErrors());
                                // The spinner is hidden before the success check, so it clears in
                                // both cases. A failed response is only logged, and the user sees
                                // no message.
                                loadingView.hide();
                                if (!response.isSuccessful()) {
                                    Timber.e("failed to send chat message " + response.getErrors());
                                    return;
                                }
                                Timber.d("message sent");
                                Toast.makeText(getActivity(), "Message sent", Toast.LENGTH_LONG).show();
                            }, throwable -> {
                                Timber.e(throwable, "failed to send chat message "+throwable.getMessage());
                                // A thrown error also hides the spinner, so it never stays up
                                // after a failed send.
                                loadingView.hide();
                            }));


                }

            }

        }
