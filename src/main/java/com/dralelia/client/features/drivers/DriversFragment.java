/*
 * Shows the client's drivers by tab, loads each list from the service, and lets the user favorite,
 * unfavorite, unblock, or add a favorite by referral code. Tab choice sets selectedTab, which goes
 * both to the adapter to decide row actions and to getDrivers as the list filter. Row actions and
 * the add dialog both end in onAction, which calls setDriverPref and then reloads. Loading waits
 * for the service: calls made before it connects return early, and onServiceConnected triggers the
 * load. With ARG_SELECT_FAV set, the screen acts as a picker that returns a favorite's referral
 * code to the calling activity.
 */
package com.dralelia.client.features.drivers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralelia.client.R;
import com.dralelia.client.features.dialogs.LoadingView;
import com.dralelia.client.features.dialogs.TextInputDialog;
import com.dralelia.client.features.main.ToolbarContentFragment;
import com.dralelia.client.widget.tabmenu.KTabItem;
import com.dralelia.client.widget.tabmenu.KTabLayout;
import com.dralelia.client.widget.tabmenu.KTabListener;
import com.dralelia.images.ImageLoader;

import java.text.DateFormat;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.commons.lang3.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DriversFragment extends ToolbarContentFragment implements
        KTabListener, DriversAdapter.Listener, TextInputDialog.Listener {

    public static final String TAG_FAV_DRIVER = "tag_fav_driver";
    public static final String ARG_SELECT_FAV = "arg_select_favorite_driver";
    public static final String ARG_REFERRAL_CODE = "arg_referral_code";
    /**
     * Tab indices; the same numbers are passed to the adapter's selection and to getDrivers.
     */
    private static final int ALL = 0;
    private static final int FAVORITES = 1;
    private static final int BLOCKED = 2;

    @Inject
    LoadingView loadingView;
    @Inject
    ImageLoader imageLoader;
    @Inject
    @Named("date_time_format_short")
    DateFormat dateTimeFormat;
    @BindView(R.id.drivers_list)
    ListView list;
    @BindView(R.id.no_drivers)
    TextView noDrivers;
    @BindView(R.id.tab_layout)
    KTabLayout tabLayout;
    @BindView(R.id.add_favorite_driver)
    Button addFavoriteDriver;

    DriversAdapter adapter;
    KTabItem allTab;
    KTabItem favoritesTab;
    KTabItem blockedTab;

    private int selectedTab;
    /**
     * True when opened as a picker through ARG_SELECT_FAV; read once in onCreate, defaulting to
     * false.
     */
    boolean selectFav = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter keeps the loader and format it is given, so the injected fields must already
        // be set when this runs.
        adapter = new DriversAdapter(this, imageLoader, dateTimeFormat);
        selectFav = getArguments().getBoolean(ARG_SELECT_FAV, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drivers, container, false);
        ButterKnife.bind(this, view);

        tabLayout.setListener(this);
        allTab = new KTabItem(getString(R.string.drivers_tab_all));
        favoritesTab = new KTabItem(getString(R.string.drivers_tab_favorites));
        blockedTab = new KTabItem(getString(R.string.drivers_tab_blocked));

        tabLayout.addItem(favoritesTab);
        // Favorites is always added; blocked only when config_can_block_driver is true.
        if (getResources().getBoolean(R.bool.config_can_block_driver)) {
            tabLayout.addItem(blockedTab);
        }

        list.setAdapter(adapter);

        // The entered text comes back through onDialogInputSubmit under TAG_FAV_DRIVER.
        addFavoriteDriver.setOnClickListener(view1 -> {
            new TextInputDialog.Builder(getContext())
                    .message(R.string.add_favorite_driver_message)
                    .hint(R.string.check_referral_code_title)
                    .submitTitle(R.string.text_input_submit)
                    .show(getChildFragmentManager(), TAG_FAV_DRIVER);
        });

        // Picker mode: tabs are hidden, the list is fixed to favorites, and tapping a row returns
        // that driver's referral code as ARG_REFERRAL_CODE with RESULT_OK and closes the activity.
        if (selectFav) {
            tabLayout.setVisibility(View.GONE);
            selectedTab = FAVORITES;
            list.setOnItemClickListener((adapterView, view1, i, l) -> {
                Intent intent = new Intent();
                intent.putExtra(ARG_REFERRAL_CODE, adapter.getItems().get(i).getReferralCode());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            });
            addFavoriteDriver.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onTabSelected(KTabItem item) {
        // Tabs are told apart by title text, so titles must match these string resources; an
        // unmatched title keeps the previous selectedTab.
        if (item.getTitle().equals(getString(R.string.drivers_tab_all))) {
            selectedTab = ALL;
            addFavoriteDriver.setVisibility(View.GONE);
        } else if (item.getTitle().equals(getString(R.string.drivers_tab_favorites))) {
            selectedTab = FAVORITES;
            addFavoriteDriver.setVisibility(View.VISIBLE);
        } else if (item.getTitle().equals(getString(R.string.drivers_tab_blocked))) {
            selectedTab = BLOCKED;
            addFavoriteDriver.setVisibility(View.GONE);
        }

        if (adapter != null) {
            adapter.setSelection(selectedTab);
        }

        // In picker mode the add button is hidden after any tab change, overriding the favorites
        // case above.
        if (selectFav) {
            addFavoriteDriver.setVisibility(View.GONE);
        }

        loadDrivers();
    }

    private void loadDrivers() {
        // No service yet, so nothing loads; onServiceConnected calls this again once it is ready.
        if (serviceHelper == null || serviceHelper.getService() == null) {
            return;
        }
        loadingView.show();
        // The request runs on the io scheduler and results are handled on the main thread, where
        // the views may be touched.
        bind(serviceHelper.getService().getDrivers(selectedTab).subscribeOn(Schedulers
                .io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(drivers -> {
                    adapter.setItems(drivers);
                    // An empty result shows the no_drivers text in place of rows.
                    if (drivers.size() == 0) {
                        noDrivers.setVisibility(View.VISIBLE);
                    } else {
                        noDrivers.setVisibility(View.GONE);
                    }
                    loadingView.hide();
                }, throwable -> {
                    loadingView.hide();
                }));
    }

    @Override
    public void onAction(long id, String referralCode, int preference) {
        if (serviceHelper == null || serviceHelper.getService() == null) {
            return;
        }
        loadingView.show();

        bind(serviceHelper.getService().setDriverPref(id, referralCode, preference).subscribeOn(Schedulers
                .io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(driver -> {
                    loadDrivers();
                    loadingView.hide();
                    // id -1 marks an add by referral code, the only case that shows a toast, for
                    // success or for failure.
                    if (id == -1) {
                        Toast.makeText(getActivity(), getString(R.string.add_favorite_driver_success),
                                Toast.LENGTH_LONG).show();
                    }
                }, throwable -> {
                    loadingView.hide();
                    if (id == -1) {
                        Toast.makeText(getActivity(), getString(R.string.add_favorite_driver_invalid_code),
                                Toast.LENGTH_LONG).show();
                    }
                }));

    }

    @Override
    public void onDialogInputSubmit(String tag, String data) {
        // stripToEmpty turns a null tag into an empty string, since a switch on a null String
        // throws; unknown tags fall through and are ignored.
        switch (StringUtils.stripToEmpty(tag)) {
            case TAG_FAV_DRIVER:
                // id -1 means the driver is added by referral code
                onAction(-1, data, 1);
                break;
        }
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        // First load, and a retry of any load skipped before the service was ready.
        loadDrivers();
    }

    @Override
    protected int getTitleResId() {
        return R.string.nav_drivers;
    }
}
