/*
 * Shows the balance history as a swipe-to-refresh list filled in pages of BALANCE_LOAD_LIMIT items
 * from BalanceViewModel. loadItems fetches the first page and puts it in the adapter; it runs on
 * resume if a service is already available, when the service connects, and on each
 * pull-to-refresh. loadMoreItems appends a page at a given offset. Every subscription here goes
 * through bind and delivers results on the main thread, so adapter and spinner updates happen on
 * the UI thread.
 */
package com.dralelia.client.features.balance;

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
import com.dralelia.client.features.balance.model.BalanceHistoryModule;
import com.dralelia.client.features.balance.model.BalanceItem;
import com.dralelia.client.features.balance.model.BalanceViewModel;
import com.dralelia.client.features.dialogs.ErrorDialogFragment;
import com.dralelia.client.features.main.model.ListItemAdapter;
import com.dralelia.client.features.main.model.ListItemClickListenerModule;
import com.dralelia.client.features.main.model.ListItemOnClickListener;
import com.dralelia.client.features.topup.model.TopUpItem;
import com.dralelia.client.widget.EndlessRecyclerViewScrollListener;
import com.dralelia.utils.Utils;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import toothpick.config.Module;

public class BalanceHistoryFragment extends BaseFragment implements
        ListItemOnClickListener<TopUpItem>, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Page size for every request. A response of exactly this many items sets hasMoreItems, so 10
     * items means another page may exist and 7 means the list is complete.
     */
    public static final int BALANCE_LOAD_LIMIT = 10;

    public static final String TAG_BALANCE_HISTORY_LOAD_FAILED_DIALOG = "tag_balance_history_load_failed_dialog";

    @Inject BalanceViewModel balanceViewModel;

    /**
     * Holds the rows shown in recyclerView. loadItems fills it through setItems and loadMoreItems
     * through addItems.
     */
    @Inject ListItemAdapter<BalanceItem> adapter;

    @BindView(R.id.swiperefresh) SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recycler_view) RecyclerView recyclerView;

    @BindColor(R.color.theme_main_color) int mainColor;

    /**
     * Created in onCreateView, so loadItems needs the view to exist first. loadItems resets it so
     * that a refresh starts paging from the beginning.
     */
    private EndlessRecyclerViewScrollListener scrollListener;

    /**
     * Stays true until a page comes back shorter than BALANCE_LOAD_LIMIT or a load fails.
     */
    private boolean hasMoreItems = true;

    @Override
    public void onStart() {
        super.onStart();

        // Subscribes to the loading flag on every start. Null values are filtered out before the
        // subscriber sees them, and errors are only logged.
        bind(balanceViewModel.isLoadingObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(v -> v != null)
                .subscribe(isLoading -> {

                }, e -> {
                    Timber.d("error while loading more");
                }));
    }

    @Override
    protected List<Module> modules() {
        // Adds this screen's balance history bindings and a click-listener module, built with this
        // fragment as the listener, to the base modules.
        List<Module> result = super.modules();
        result.add(new BalanceHistoryModule());
        result.add(new ListItemClickListenerModule(this));
        return result;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_swipe_refresh_list, container, false);

        ButterKnife.bind(this, view);

        recyclerView.setAdapter(adapter);

        // The inflated layout must give recyclerView a LinearLayoutManager, otherwise this cast
        // throws ClassCastException.
        scrollListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager) recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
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
        // Loads now only if a service is already available; otherwise the first load waits for
        // onServiceConnected.
        if (serviceHelper.getService() != null) {
            loadItems();
        }
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        loadItems();
    }

    /**
     * Fetches one page starting at offset. For example, offset 10 with limit 10 asks for the
     * second page.
     */
    private void loadMoreItems(int offset, int limit) {
        bind(getItems(offset, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(results -> {
                    // A full page means more may follow; a short page, including an empty one,
                    // ends paging. The size is taken before TYPE_EMPTY entries are filtered out, so
                    // filtering does not stop paging.
                    hasMoreItems = results.size() == BALANCE_LOAD_LIMIT;
                    adapter.removeLoadMoreItem();
                    // TYPE_EMPTY entries are dropped from appended pages only; the first page set
                    // in loadItems keeps them.
                    adapter.addItems(Utils.filter(results, entry -> entry.getType() != BalanceItem.TYPE_EMPTY));
                }, e -> {
                    // A failed page stops further paging and removes the load-more row so that it
                    // does not stay in the list.
                    hasMoreItems = false;
                    adapter.removeLoadMoreItem();
                    Timber.e(e, "failed to get more orders");
                }));
    }

    /**
     * Reloads from offset 0. It resets the scroll listener's paging state and shows the refresh
     * spinner before the request starts.
     */
    private void loadItems() {
        scrollListener.resetState();
        onRefreshStarted();
        bind(getItems(0, BALANCE_LOAD_LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(results -> {
                    hasMoreItems = results.size() == BALANCE_LOAD_LIMIT;
                    adapter.setItems(results);
                    onRefreshComplete();
                }, e -> {
                    // On failure the spinner stops, paging is turned off and a dialog is shown
                    // under the failure tag. The items already in the adapter are left in place.
                    onRefreshComplete();
                    hasMoreItems = false;
                    adapter.removeLoadMoreItem();
                    new ErrorDialogFragment.Builder(getContext())
                            .title(getString(R.string.balance_history_refresh_failed_title))
                            .message(getString(R.string.balance_history_refresh_failed_message))
                            .show(getChildFragmentManager(), TAG_BALANCE_HISTORY_LOAD_FAILED_DIALOG);
                    Timber.e(e, "failed to get orders");
                }));
    }

    /**
     * Both loads fetch through this method, which passes offset and limit straight to the view
     * model.
     */
    Observable<List<BalanceItem>> getItems(int offset, int limit) {
        return balanceViewModel.getItems(offset, limit);
    }

    @Override
    public void onClick(int position, TopUpItem item, int actionId) {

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
}
