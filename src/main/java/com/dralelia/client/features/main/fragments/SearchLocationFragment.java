package com.dralelia.client.features.main.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralelia.client.BaseFragment;
import com.dralelia.client.R;
import com.dralelia.client.features.main.model.ListItemAdapter;
import com.dralelia.client.features.main.model.ListItemClickListenerModule;
import com.dralelia.client.features.main.model.ListItemOnClickListener;
import com.dralelia.client.features.main.model.searchAddress.AddressItem;
import com.dralelia.client.features.main.model.searchAddress.SearchLocationModule;
import com.dralelia.client.features.main.model.searchAddress.SearchLocationViewModel;
import com.dralelia.client.features.main.widgets.SearchLocationView;
import com.dralelia.client.model.location.LocationViewModel;
import com.dralelia.utils.Utils;

import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import toothpick.config.Module;

/**
 * Full-screen address search over the flow screens. An empty query lists the user's saved
 * addresses, any other text the Places predictions for it; a picked row goes to the host's
 * onPickAddress under the action type this screen was opened with (101 pickup, 102 destination).
 */
public class SearchLocationFragment extends BaseFragment implements ListItemOnClickListener<AddressItem> {
    /**
     * Argument keys, read once in onCreateView.
     */
    private static final String ARG_ACTION_TYPE = "arg_action_type";
    private static final String ARG_SHOW_USER_ADDRESSES = "arg_show_user_addresses";
    private static final String ARG_SHOW_CHOOSE_PIN = "arg_show_choose_pin";
    private static final String ARG_IS_PICKUP = "arg_is_pickup";

    @BindView(R.id.search_location_view)
    ViewGroup searchLocationRow;
    @BindView(R.id.search_location_choose_pin)
    TextView choosePinView;
    @BindView(R.id.search_location_results)
    RecyclerView recyclerView;

    @Inject
    SearchLocationViewModel searchViewModel;
    @Inject
    ListItemAdapter<AddressItem> adapter;
    /**
     * Resolves a Places prediction's place id into coordinates.
     */
    @Inject
    LocationViewModel locationViewModel;

    private SearchLocationView searchLocationView;
    private SearchLocationFragmentListener listener;
    private int actionType;
    private boolean showUserAddresses;

    /**
     * @param actionType        101 for the pickup, 102 for the destination; handed back on pick
     * @param showUserAddresses list the saved addresses while the query is empty
     * @param showChoosePin     offer "choose on map" (only a host with a map handles it)
     * @param isPickup          label the search field as the pickup rather than the destination
     */
    public static SearchLocationFragment newInstance(int actionType, boolean showUserAddresses, boolean showChoosePin, boolean isPickup) {
        Bundle args = new Bundle();
        args.putInt(ARG_ACTION_TYPE, actionType);
        args.putBoolean(ARG_SHOW_USER_ADDRESSES, showUserAddresses);
        args.putBoolean(ARG_SHOW_CHOOSE_PIN, showChoosePin);
        args.putBoolean(ARG_IS_PICKUP, isPickup);
        SearchLocationFragment fragment = new SearchLocationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected List<Module> modules() {
        List<Module> modules = super.modules();
        modules.add(new SearchLocationModule());
        modules.add(new ListItemClickListenerModule(this));
        return modules;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A screen that pushed this one (settings, for a home or work place) is its target.
        listener = getTargetFragment() instanceof SearchLocationFragmentListener
                ? (SearchLocationFragmentListener) getTargetFragment() : Utils.getFragmentListener(this, SearchLocationFragmentListener.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_location, container, false);
        ButterKnife.bind(this, view);

        Bundle args = getArguments();
        // actionType is returned unchanged with each pick, so the host can tell a pickup from a
        // destination.
        actionType = args.getInt(ARG_ACTION_TYPE);
        showUserAddresses = args.getBoolean(ARG_SHOW_USER_ADDRESSES);
        // Shown only when the caller asks for it and the resource flag enables pin choice.
        boolean showChoosePin = args.getBoolean(ARG_SHOW_CHOOSE_PIN)
                && getResources().getBoolean(R.bool.config_choose_address_with_pin_enabled);
        choosePinView.setVisibility(showChoosePin ? View.VISIBLE : View.GONE);

        recyclerView.setAdapter(adapter);

        // Editable before the first expand, so the row opens on its edit field.
        searchLocationView = new SearchLocationView(searchLocationRow);
        searchLocationView.setEditable(true);
        searchLocationView.setLabel(args.getBoolean(ARG_IS_PICKUP) ? R.string.pickup_location : R.string.destination_location);
        searchLocationView.setLeftIcon(R.drawable.ic_arrow_back);
        searchLocationView.setOnLeftButtonClicked(v -> onCancel());
        searchLocationView.setOnLocationNameChanged(this::onQueryChanged);
        searchLocationView.expand();

        // Opens on the saved addresses, or on an empty list, just as for an empty query.
        showUserAddresses();
        return view;
    }

    private void showUserAddresses() {
        if (!showUserAddresses) {
            // Clears rows left by an earlier search when saved addresses are turned off.
            adapter.setItems(null);
            return;
        }
        bind(searchViewModel.searchUserAddressItems()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(adapter::setItems, throwable -> Timber.e(throwable, "failed to get user addresses")));
    }

    /**
     * Each query opens its own search on the view model's debounced search stream; the latest
     * result list replaces the rows.
     */
    private void onQueryChanged(String query) {
        if (StringUtils.isBlank(query)) {
            showUserAddresses();
            return;
        }
        // The current pickup goes to the search together with the query.
        bind(searchViewModel.searchAddressItems(query, orderContext.getPickup())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(adapter::setItems, throwable -> Timber.e(throwable, "failed to search address")));
    }

    /**
     * Only a row tap (ACTION_USE) picks; the saved address's edit icon (ACTION_EDIT) has no action
     * here.
     */
    @Override
    public void onClick(int position, AddressItem item, int actionId) {
        if (actionId != AddressItem.ACTION_USE) {
            return;
        }
        // A row without a place id already holds its own coordinates.
        if (item.getPlaceId() == null) {
            pickAddress(item.getAddressLines(), item.getLatitude(), item.getLongitude());
            return;
        }
        // A prediction has no coordinates of its own: they come from the place lookup.
        bind(locationViewModel.getPlaceById(item.getPlaceId(), getContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(address -> pickAddress(item.getAddressLines(), address.getLatitude(), address.getLongitude()),
                        throwable -> Timber.e(throwable, "failed to get place %s", item.getPlaceId())));
    }

    private void pickAddress(CharSequence[] addressLines, Double lat, Double lng) {
        // The keyboard is hidden even when no listener is attached.
        Utils.hideSoftKeyboard(getContext(), getView());
        if (listener != null) {
            listener.onPickAddress(actionType, addressLines, lat, lng);
        }
    }

    @OnClick(R.id.search_location_choose_pin)
    public void onChoosePinClick() {
        Utils.hideSoftKeyboard(getContext(), getView());
        if (listener != null) {
            listener.onChoosePinAddress();
        }
    }

    private void onCancel() {
        // Hides the keyboard before handing the back arrow to the host.
        Utils.hideSoftKeyboard(getContext(), getView());
        if (listener != null) {
            listener.onCancelSearchLocation();
        }
    }
}
