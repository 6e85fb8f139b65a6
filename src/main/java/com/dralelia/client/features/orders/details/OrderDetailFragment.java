/*
 * Shows the detail rows of one order, whose id arrives in the arguments that args builds. Rows are
 * loaded from viewModel.getItems on the io scheduler and handed to the adapter on the main thread.
 * Loading runs on resume if the service is already available, and again when the service connects.
 * Clicking a row opens the receipt or the help screen. modules adds the detail bindings and
 * registers this fragment as the list click listener.
 */
package com.dralelia.client.features.orders.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralelia.client.R;
import com.dralelia.client.features.help.HelpFragment;
import com.dralelia.client.features.main.ToolbarContentFragment;
import com.dralelia.client.features.main.model.ListItemAdapter;
import com.dralelia.client.features.main.model.ListItemClickListenerModule;
import com.dralelia.client.features.main.model.ListItemOnClickListener;
import com.dralelia.client.features.orders.details.model.OrderDetailListItem;
import com.dralelia.client.features.orders.details.model.OrderDetailModule;
import com.dralelia.client.features.orders.details.model.OrderDetailViewModel;
import com.dralelia.client.features.receipts.ReceiptFragment;

import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;
import toothpick.config.Module;

public class OrderDetailFragment extends ToolbarContentFragment
        implements ListItemOnClickListener<OrderDetailListItem> {

    public static final String ARG_ORDER_ID = "arg_order_id";

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Inject
    OrderDetailViewModel viewModel;

    @Inject
    ListItemAdapter<OrderDetailListItem> adapter;

    long orderId;

    /**
     * onCreate reads the same key back. A bundle without it gives getLong's default of 0 as the
     * order id.
     */
    public static Bundle args(long orderId) {
        Bundle args = new Bundle();
        args.putLong(ARG_ORDER_ID, orderId);
        return args;
    }

    @Override
    protected CharSequence getTitle() {
        return "";
    }

    @Override
    protected List<Module> modules() {
        // The parent's module list is extended, not replaced, so the bindings it provides stay in
        // place.
        List<Module> modules = super.modules();
        modules.add(new OrderDetailModule());
        modules.add(new ListItemClickListenerModule(this));
        return modules;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getArguments().getLong(ARG_ORDER_ID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);

        ButterKnife.bind(this, view);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the service may not be connected yet. In that case
        // onServiceConnected does the loading instead.
        if(serviceHelper.getService() != null) {
            updateView();
        }
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        updateView();
    }

    private void updateView() {
        // Each call fetches the whole list again and replaces the adapter's items. A failure is
        // only logged with the order id, and the current rows are kept.
        bind(viewModel.getItems(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(adapter::setItems,
                        t -> Timber.e(t, "error while getting details items for order: %d", orderId)));
    }

    @Override
    public void onClick(int position, OrderDetailListItem item, int actionId) {
        switch (actionId) {
            case OrderDetailListItem.ACTION_RECEIPT_DETAILS:
                // This action opens the receipt; the false flag is passed as is to
                // ReceiptFragment.args.
                pushFragment(ReceiptFragment.class, ReceiptFragment.args(item.getOrderId(), false), true);
                break;
            case OrderDetailListItem.ACTION_HELP:
                // Help opens with an empty bundle, so it gets no order id.
                pushFragment(HelpFragment.class, new Bundle(), true);
                break;
        }
    }
}
