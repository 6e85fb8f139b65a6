/*
 * Shows the user's payment methods in a RecyclerView and lets the user add one, delete one, or
 * mark one as default. Fields are injected from a scope that adds PaymentMethodsModule and a
 * click-listener module, which routes both taps and long presses back to this fragment. The list
 * loads when the service connects, and again on each resume once the service exists. Delete and
 * set-default requests go through the service and reload the list on success. A long press stores
 * the pressed position as a tag on the RecyclerView. onContextItemSelected copies that tag into
 * selectedPosition, and the delete confirmation later acts on the same position.
 */
package com.dralelia.client.features.payment.fragments;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralelia.client.R;
import com.dralelia.client.features.dialogs.ErrorDialogFragment;
import com.dralelia.client.features.dialogs.LoadingView;
import com.dralelia.client.features.main.ToolbarContentFragment;
import com.dralelia.client.features.main.model.ListItemAdapter;
import com.dralelia.client.features.main.model.ListItemClickListenerModule;
import com.dralelia.client.features.main.model.ListItemContextMenuInfo;
import com.dralelia.client.features.main.model.ListItemOnClickListener;
import com.dralelia.client.features.main.model.ListItemOnLongClickListener;
import com.dralelia.client.features.main.model.ListItemViewHolder;
import com.dralelia.client.features.payment.fragments.model.PaymentMethodItem;
import com.dralelia.client.features.payment.fragments.model.PaymentMethodsModule;
import com.dralelia.client.features.payment.fragments.model.PaymentMethodsViewModel;
import com.dralelia.utils.Utils;

import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import toothpick.config.Module;

public class PaymentMethodsFragment
        extends ToolbarContentFragment
        implements ListItemOnClickListener<PaymentMethodItem>, ErrorDialogFragment.OnNegativeButtonClickedListener,
                   ListItemOnLongClickListener<PaymentMethodItem>, AddPaymentMethodFragment.Listener {

    /**
     * Fragment tag of the delete confirmation dialog. onNegativeButtonClicked compares against it
     * to tell this dialog's answer apart from any other dialog's.
     */
    public static final String TAG_DELETE_PAYMENT_METHOD = "tag_delete_payment_method";

    /**
     * Argument key read in onCreate. When it is true, adding a card also finishes the hosting
     * activity.
     */
    public static final String ARG_CLOSE_AFTER_ADD_PAYMENT_METHOD = "arg_close_after_add";

    @Inject
    PaymentMethodsViewModel viewModel;

    @Inject
    LoadingView loadingView;

    @Inject
    ListItemAdapter<PaymentMethodItem> adapter;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Adapter position of the row whose context menu was used, or -1 before any menu item is
     * chosen. It must outlive the menu, because the delete dialog answers later and reads it
     * again.
     */
    private int selectedPosition = -1;

    private boolean closeAfterAddCard;

    /**
     * Builds the argument bundle that onCreate expects; pass it when this fragment is pushed.
     */
    public static Bundle args(final boolean closeAfterAdd) {
        final Bundle b = new Bundle();
        b.putBoolean(ARG_CLOSE_AFTER_ADD_PAYMENT_METHOD, closeAfterAdd);
        return b;
    }

    @Override
    protected List<Module> modules() {
        final List<Module> modules = super.modules();
        modules.add(new PaymentMethodsModule());
        modules.add(new ListItemClickListenerModule(this, this));
        return modules;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs an arguments bundle, such as the one args() makes. A missing key reads as false.
        closeAfterAddCard = getArguments().getBoolean(ARG_CLOSE_AFTER_ADD_PAYMENT_METHOD, false);
        // Without this call, the add item inflated in onCreateOptionsMenu is not shown.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.add, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add) {
            pushFragment(AddPaymentMethodFragment.class, new Bundle(), true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_payment_methods, container, false);
        ButterKnife.bind(this, view);
        // Registering the RecyclerView is what lets showContextMenuForChild in onLongClick open
        // the menu built in onCreateContextMenu.
        recyclerView.setAdapter(adapter);
        registerForContextMenu(recyclerView);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the context-menu registration made in onCreateView for the view that is now gone.
        unregisterForContextMenu(recyclerView);
    }

    /**
     * Replaces the adapter's rows with the view model's list. The fetch runs on the io scheduler,
     * and results come back on the main thread, where the adapter and loading view are touched. On
     * error, the old rows stay and only the spinner is hidden.
     */
    private void loadPaymentMethods() {
        loadingView.show();
        bind(viewModel.getPaymentMethods()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(paymentMethods -> {
                    adapter.setItems(paymentMethods);
                    loadingView.hide();
                }, throwable -> {
                    Timber.e(throwable, "failed to get payment methods");
                    loadingView.hide();
                }));
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        // First load: onResume may run before the service exists, so this callback starts the
        // initial load.
        loadPaymentMethods();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before the service is connected, the first load happens in onServiceConnected
        if (serviceHelper.getService() != null) {
            loadPaymentMethods();
        }
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.payment_method_context, menu);
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        // The tag is set by onLongClick. If it is absent, the previous selectedPosition is used.
        if (recyclerView.getTag(R.id.recycler_view_context_menu_info) instanceof ListItemContextMenuInfo) {
            selectedPosition = ((ListItemContextMenuInfo) recyclerView.getTag(R.id.recycler_view_context_menu_info)).position;
        }
        if (item.getItemId() == R.id.menu_delete) {
            // Only asks for confirmation; the deletion itself happens in onNegativeButtonClicked.
            // The delete label sits on the negative button and cancel sits on the positive one, so
            // the negative callback means "confirmed".
            new ErrorDialogFragment.Builder(getContext())
                    .title(getString(R.string.payment_method_delete_alert_title))
                    .message(getString(R.string.payment_method_delete_alert_message))
                    .negative(getString(R.string.payment_method_delete_alert_delete))
                    .positive(getString(R.string.payment_method_delete_alert_cancel))
                    .show(getChildFragmentManager(), TAG_DELETE_PAYMENT_METHOD);
            return true;
        } else if (item.getItemId() == R.id.menu_set_default) {
            PaymentMethodItem item1 = adapter.getItem(selectedPosition);
            // The empty-list placeholder returns a null id, so no request is sent for it.
            if (item1 != null && item1.getPaymentMethodId() != null) {
                setDefaultPaymentMethod(item1.getPaymentMethodId());
            }
            return true;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onNegativeButtonClicked(final ErrorDialogFragment fragment) {
        // Only the dialog carrying the delete tag triggers a deletion.
        if (StringUtils.equals(fragment.getTag(), TAG_DELETE_PAYMENT_METHOD)) {
            PaymentMethodItem item = adapter.getItem(selectedPosition);
            if (item != null && item.getPaymentMethodId() != null) {
                deletePaymentMethod(item.getPaymentMethodId());
            }
        }
    }

    /**
     * Does nothing when the service is not connected. When Utils.value of the payload is true, the
     * list reloads, and loadPaymentMethods hides the spinner itself. Otherwise the spinner is
     * hidden here, and the rows stay as they were.
     */
    private void deletePaymentMethod(final long paymentMethodId) {
        if (serviceHelper.getService() == null) {
            return;
        }
        loadingView.show();
        bind(serviceHelper.getService().deletePaymentMethod(paymentMethodId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listPayloadResponse -> {
                    if (listPayloadResponse != null && Utils.value(listPayloadResponse.getPayload())) {
                        loadPaymentMethods();
                    } else {
                        loadingView.hide();
                    }
                }, throwable -> {
                    Timber.e(throwable, "failed to delete payment method");
                    loadingView.hide();
                }));
    }

    /**
     * Same flow as deletePaymentMethod: no service means no request. On success, the reload
     * redraws the default checkmark; on any other result, only the spinner is hidden.
     */
    private void setDefaultPaymentMethod(final long paymentMethodId) {
        if (serviceHelper.getService() == null) {
            return;
        }
        loadingView.show();
        bind(serviceHelper.getService().setDefaultPaymentMethod(paymentMethodId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listPayloadResponse -> {
                    if (listPayloadResponse != null && Utils.value(listPayloadResponse.getPayload())) {
                        loadPaymentMethods();
                    } else {
                        loadingView.hide();
                    }
                }, throwable -> {
                    Timber.e(throwable, "failed to set default payment method");
                    loadingView.hide();
                }));
    }

    /**
     * Taps need no action; row actions are reached through a long press and the context menu.
     */
    @Override
    public void onClick(final int position, final PaymentMethodItem item, final int id) {
    }

    @Override
    public void onLongClick(final int position,
                            final PaymentMethodItem item,
                            final ListItemViewHolder<PaymentMethodItem> holder) {
        // Stores the position and item view where onContextItemSelected reads them back once a
        // menu entry is chosen.
        recyclerView.setTag(R.id.recycler_view_context_menu_info, new ListItemContextMenuInfo(position, holder.itemView));
        recyclerView.showContextMenuForChild(holder.itemView);
    }

    @Override
    public void onCardAdded() {
        // Leaves the add screen first. If the fragment was opened with args(true), the whole
        // activity is then finished as well.
        onBack();
        if (closeAfterAddCard) {
            getActivity().finish();
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.payment;
    }

}
