/*
 * Lists the card top-ups page by page and lets the user open the top-up page. loadItems fetches
 * the first page and replaces the adapter's contents; it runs on resume when the service is
 * already there, in onServiceConnected and on each swipe refresh. Scrolling toward the end calls
 * loadMoreItems with the count of items so far as the offset, and the result is appended.
 * hasMoreItems is set by each finished load and gates both further page requests and the load-more
 * row that the view model's loading stream shows and hides. Every subscription goes through the
 * base class's bind and delivers on the main thread.
 */
package com.dralelia.client.features.topup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralelia.client.R;
import com.dralelia.client.features.dialogs.ErrorDialogFragment;
import com.dralelia.client.features.main.ToolbarContentFragment;
import com.dralelia.client.features.main.model.ListItemAdapter;
import com.dralelia.client.features.main.model.ListItemClickListenerModule;
import com.dralelia.client.features.main.model.ListItemOnClickListener;
import com.dralelia.client.features.topup.model.TopUpItem;
import com.dralelia.client.features.topup.model.TopUpModule;
import com.dralelia.client.features.topup.model.TopUpViewModel;
import com.dralelia.client.widget.EndlessRecyclerViewScrollListener;
import com.dralelia.utils.Utils;

import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import toothpick.config.Module;

/**
 * Card top-up history with pull-to-refresh, loaded in pages of TOP_UP_LOAD_LIMIT entries through
 * TopUpViewModel. The button opens the top-up page in CreditCardTopUpWebFragment.
 */
public class CreditCardTopUpHistoryFragment extends ToolbarContentFragment implements
        ListItemOnClickListener<TopUpItem>, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Page size for every request, and also the count a page must reach for hasMoreItems to stay
     * true.
     */
    public static final int TOP_UP_LOAD_LIMIT = 10;

    /**
     * Fragment tag for the error dialog that a failed first-page load shows in the child fragment
     * manager.
     */
    public static final String TAG_TOP_UP_LOAD_FAILED_DIALOG = "tag_top_up_load_failed_dialog";

    @Inject TopUpViewModel topUpViewModel;

    @Inject ListItemAdapter<TopUpItem> adapter;

    @BindView(R.id.swiperefresh) SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recycler_view) RecyclerView recyclerView;

    @BindView(R.id.top_up_submit) Button topUp;

    @BindColor(R.color.theme_main_color) int mainColor;

    private EndlessRecyclerViewScrollListener scrollListener;

    /**
     * A short page, or a failed load, ends paging until the next refresh.
     */
    private boolean hasMoreItems = true;

    /**
     * Adds this screen's modules to the base list for the injection scope. The click-listener
     * module is handed this fragment as the ListItemOnClickListener for top-up items.
     */
    @Override
    protected List<Module> modules() {
        List<Module> modules = super.modules();
        modules.add(new TopUpModule());
        modules.add(new ListItemClickListenerModule(this));
        return modules;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The load-more row shows while a further page loads, never during a swipe refresh. The
        // loading state comes late (debounced); a failed load ends paging: then no row.
        bind(topUpViewModel.isLoadingObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(v -> v != null)
                .subscribe(isLoading -> {
                    // There is no row on an empty list, where the first load shows only the
                    // refresh spinner. There is also none during a full reload, because loadItems
                    // turns the spinner on first.
                    if (adapter.getItemCount() > 0 && !swipeRefreshLayout.isRefreshing()) {
                        if (isLoading && hasMoreItems) {
                            adapter.addLoadMoreItem(topUpViewModel.getLoadMoreItem());
                        } else {
                            // This branch covers both the end of a load and a load that starts
                            // after paging has ended.
                            adapter.removeLoadMoreItem();
                        }
                    }
                }, e -> Timber.d("error while loading more")));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top_up_history, container, false);
        ButterKnife.bind(this, view);
        recyclerView.setAdapter(adapter);
        // The cast requires the layout to give the list a LinearLayoutManager; any other kind
        // fails here when the view is created.
        scrollListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager) recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The entries shown so far are the offset of the next page.
                if (hasMoreItems) {
                    // Nothing is requested once hasMoreItems is false. The next refresh turns it
                    // back on when its first page comes back full.
                    loadMoreItems(totalItemsCount, TOP_UP_LOAD_LIMIT);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(mainColor);
        Utils.tint(topUp, R.color.theme_main_color);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When there is no service yet, the load is left to onServiceConnected below.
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
        bind(topUpViewModel.getItems(offset, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> {
                    // A full page keeps paging on and a short one ends it. With 10 per page, 7
                    // entries end it at once, while exactly 20 take a third request that returns
                    // none.
                    hasMoreItems = items.size() == TOP_UP_LOAD_LIMIT;
                    // The row comes out before the new entries go in, so they are not placed after
                    // it.
                    adapter.removeLoadMoreItem();
                    adapter.addItems(items);
                }, e -> {
                    // A failed further page stops paging until the next refresh and, unlike a
                    // failed first page, shows no dialog.
                    hasMoreItems = false;
                    adapter.removeLoadMoreItem();
                    Timber.e(e, "failed to get more top ups");
                }));
    }

    private void loadItems() {
        scrollListener.resetState();
        // Turning the spinner on first keeps the load-more row off while the first page loads,
        // because the onStart subscriber checks isRefreshing.
        swipeRefreshLayout.setRefreshing(true);
        bind(topUpViewModel.getItems(0, TOP_UP_LOAD_LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> {
                    hasMoreItems = items.size() == TOP_UP_LOAD_LIMIT;
                    // setItems replaces whatever pages were shown, so a refresh starts the list
                    // over.
                    adapter.setItems(items);
                    swipeRefreshLayout.setRefreshing(false);
                }, e -> {
                    // A failed first page ends paging, clears any load-more row and tells the user
                    // in a dialog, while the old entries stay shown.
                    swipeRefreshLayout.setRefreshing(false);
                    hasMoreItems = false;
                    adapter.removeLoadMoreItem();
                    new ErrorDialogFragment.Builder(getContext())
                            .title(getString(R.string.s3_top_up_refresh_failed_title))
                            .message(getString(R.string.s3_top_up_refresh_failed_message))
                            .show(getChildFragmentManager(), TAG_TOP_UP_LOAD_FAILED_DIALOG);
                    Timber.e(e, "failed to get top ups");
                }));
    }

    /**
     * The top-up page opens over this list; coming back reloads the list.
     */
    @OnClick(R.id.top_up_submit)
    public void onClickTopUp() {
        // The view model may have no top-up URL; in that case a toast says top-up is unavailable
        // and nothing is pushed.
        String url = topUpViewModel.getTopUpUrl();
        if (url != null) {
            pushFragment(CreditCardTopUpWebFragment.class, CreditCardTopUpWebFragment.args(url), true);
        } else {
            Toast.makeText(getActivity(), R.string.s3_top_up_unavailable, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(int position, TopUpItem item, int action) {
    }

    @Override
    public void onRefresh() {
        loadItems();
    }

    @Override
    protected int getTitleResId() {
        return R.string.s3_top_up_history_title;
    }
}
