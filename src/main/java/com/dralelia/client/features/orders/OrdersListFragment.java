/*
 * Common logic for the order list tabs; a subclass provides the data source through getItems and
 * the tab kind through isPast. loadItems fetches the first page and replaces the adapter's
 * contents, then reports the result to the host listener. It runs when resuming with a connected
 * service, when the service connects, and on pull-to-refresh. Scrolling near the end calls
 * loadMoreItems, which appends the next page while the previous page came back full. The view
 * model's loading stream adds or removes a load-more row during paging only. Subscriptions are
 * registered through bind.
 */
package com.dralelia.client.features.orders;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralelia.client.BaseFragment;
import com.dralelia.client.R;
import com.dralelia.client.features.dialogs.ErrorDialogFragment;
import com.dralelia.client.features.main.model.ListItemAdapter;
import com.dralelia.client.features.main.model.ListItemClickListenerModule;
import com.dralelia.client.features.main.model.ListItemOnClickListener;
import com.dralelia.client.features.orders.model.OrderListItem;
import com.dralelia.client.features.orders.model.OrdersModule;
import com.dralelia.client.features.orders.model.OrdersViewModel;
import com.dralelia.client.widget.EndlessRecyclerViewScrollListener;
import com.dralelia.utils.Utils;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import toothpick.config.Module;

public abstract class OrdersListFragment extends BaseFragment implements ListItemOnClickListener<OrderListItem>, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Page size and the end-of-data test: a page with fewer items than this stops further paging.
     */
    public static final int ORDERS_LOAD_MORE_LIMIT = 10;
    /**
     * Tag under which the load-failure dialog is shown in the child fragment manager.
     */
    public static final String TAG_ORDERS_LOAD_FAILED_DIALOG = "tag_orders_load_failed_dialog";

    private Listener listener;

    @Inject
    OrdersViewModel ordersViewModel;

    @BindColor(R.color.theme_main_color)
    int mainColor;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @Inject
    ListItemAdapter<OrderListItem> adapter;

    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Stays true until a page comes back short or a load fails, and gates onLoadMore.
     */
    private boolean hasMoreItems = true;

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

    @Override
    public void onStart() {
        super.onStart();
        // Null loading values are filtered out, so the subscriber only reacts to real true and
        // false states.
        bind(ordersViewModel.isLoadingObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .filter(aBoolean -> aBoolean != null)
                .subscribe(isLoading -> {
                    // The row appears only when the list already has items and the swipe spinner
                    // is off, so first loads and pull refreshes show the spinner instead.
                    if (adapter.getItemCount() > 0 && !swipeRefreshLayout.isRefreshing()) {
                        if (isLoading) {
                            adapter.addLoadMoreItem(ordersViewModel.getLoadMoreItem());
                        } else {
                            adapter.removeLoadMoreItem();
                        }
                    }
                }, throwable -> {
                    // Errors are only logged, and after an error this subscription stops updating
                    // the load-more row.
                    Timber.d("error while loading more");
                }));
    }

    @Override
    protected List<Module> modules() {
        List<Module> modules = super.modules();
        // Adds the orders and click-listener modules to the base ones, passing a config flag to
        // the first and this fragment to the second.
        modules.add(new OrdersModule(getResources().getBoolean(R.bool.config_has_fare_estimate_visible)));
        modules.add(new ListItemClickListenerModule(this));
        return modules;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_swipe_refresh_list, container, false);
        ButterKnife.bind(this, view);
        recyclerView.setAdapter(adapter);
        // The cast assumes the layout gives the recycler view a LinearLayoutManager.
        scrollListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager) recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (hasMoreItems) {
                    // The current item count is used as the offset; for example, 10 loaded items
                    // lead to a request with offset 10 and limit 10.
                    loadMoreItems(totalItemsCount, ORDERS_LOAD_MORE_LIMIT);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(mainColor);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the service is not connected yet, onServiceConnected performs the first load instead.
        if (serviceHelper.getService() != null) {
            loadItems();
        }
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        loadItems();
    }

    private void loadMoreItems(int offset, int limit) {
        bind(getItems(offset, limit).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(orderListItems -> {
            // Counts raw items before filtering, so 10 returned keeps paging and 7 returned stops
            // it.
            hasMoreItems = orderListItems.size() == ORDERS_LOAD_MORE_LIMIT;
            adapter.removeLoadMoreItem();
            // items of type 0 mark an empty list and are not appended
            adapter.addItems(Utils.filter(orderListItems, input -> input.getType() != OrderListItem.TYPE_EMPTY));
        }, throwable -> {
            hasMoreItems = false;
            adapter.removeLoadMoreItem();
            Timber.e(throwable, "failed to get more orders");
        }));
    }

    private void loadItems() {
        // Resets the endless scroll listener so it counts pages again from the new first page.
        scrollListener.resetState();
        // Turning the spinner on also keeps the loading subscriber from adding a load-more row.
        onRefreshStarted();
        bind(getItems(0, ORDERS_LOAD_MORE_LIMIT).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(orderListItems -> {
            hasMoreItems = orderListItems.size() == ORDERS_LOAD_MORE_LIMIT;
            // Replaces the whole list, including any empty-marker item.
            adapter.setItems(orderListItems);
            onRefreshComplete();

            if (listener != null) {
                listener.onOrdersLoaded(orderListItems, isEmpty(orderListItems), isPast());
            }
        }, throwable -> {
            onRefreshComplete();
            hasMoreItems = false;
            // Clears any load-more row left from an earlier paging request.
            adapter.removeLoadMoreItem();
            new ErrorDialogFragment.Builder(getContext())
                    .title(getString(R.string.orders_list_refresh_failed_title))
                    .message(getString(R.string.orders_list_refresh_failed_message))
                    .show(getChildFragmentManager(), TAG_ORDERS_LOAD_FAILED_DIALOG);
            Timber.e(throwable, "failed to get orders");
        }));
    }

    protected void showOrderDetails(long orderId, boolean isPast) {
        if (listener != null) {
            listener.showOrderDetails(orderId, isPast);
        }
    }

    protected boolean removeItemById(long orderId) {
        // Matches on order id; the result is whatever adapter.removeItem returns.
        return adapter.removeItem(orderListItem -> orderListItem.getOrderId() == orderId);
    }

    @Override
    public void onRefresh() {
        loadItems();
    }

    public void onRefreshComplete() {
        swipeRefreshLayout.setRefreshing(false);
    }

    public void onRefreshStarted() {
        swipeRefreshLayout.setRefreshing(true);
    }

    /**
     * True when any item is the empty marker, which tells the host the list has no real orders.
     */
    private boolean isEmpty(List<OrderListItem> orderListItems) {
        for (OrderListItem item : orderListItems) {
            if (item.getType() == OrderListItem.TYPE_EMPTY) {
                return true;
            }
        }
        return false;
    }

    /**
     * The offset is the number of items already loaded and the limit is the page size.
     */
    abstract Observable<List<OrderListItem>> getItems(int offset, int limit);

    protected abstract boolean isPast();

    public interface Listener {
        void showOrderDetails(long orderId, boolean isPast);

        void onOrdersLoaded(List<OrderListItem> orders, boolean isEmpty, boolean isPast);
    }
}
