/*
 * Shows the user's cars from the service in a RecyclerView, deletes a car when its row is swiped
 * left, and has a menu action that opens AddCarFragment. Cars load when the service connects and
 * on each resume once a service exists, and every successful delete reloads them. With
 * ARG_SELECT_CAR set to true, tapping a car marks it in the adapter and returns it to the host
 * activity as an OK result, then finishes the activity. A shared loading view is shown during each
 * server call.
 */
package com.dralelia.client.features.my_cars;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralelia.api.model.MyCar;
import com.dralelia.client.R;
import com.dralelia.client.features.dialogs.LoadingView;
import com.dralelia.client.features.main.ToolbarContentFragment;
import com.dralelia.data.DataStore;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class MyCarsFragment extends ToolbarContentFragment implements MyCarsAdapter.Listener {
    /**
     * a boolean, whether to select a car from the list, and return the selected item to the caller
     */
    public static final String ARG_SELECT_CAR = "arg_select_car";
    /**
     * Intent extra key under which onSelectedCar returns the chosen MyCar to the caller.
     */
    public static final String ARG_SELECTED_CAR = "arg_selected_car";
    @BindView(R.id.noCars)
    TextView noCars;
    @BindView(R.id.myCarsRecyclerView)
    RecyclerView myCarsRecyclerView;
    @Inject
    LoadingView loadingView;
    @Inject
    DataStore dataStore;
    /**
     * Copied from ARG_SELECT_CAR in onCreate; false means tapping a car does nothing here.
     */
    boolean selectCar = false;
    MyCarsAdapter adapter;
    LinearLayoutManager linearLayoutManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // getArguments() must be non-null, so the fragment needs a Bundle even when select mode is
        // off; a missing key gives false.
        selectCar = getArguments().getBoolean(ARG_SELECT_CAR, false);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.add, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add) {
            pushFragment(AddCarFragment.class, new Bundle(), true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_cars, container, false);
        ButterKnife.bind(this, view);

        // The adapter starts with an empty list and the view model's currently selected car, and
        // it sends its onSelectedCar calls to this fragment.
        adapter = new MyCarsAdapter(getActivity(), new ArrayList<MyCar>(), viewModel.getSelectedCarModel(), this);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        myCarsRecyclerView.setLayoutManager(linearLayoutManager);
        myCarsRecyclerView.setAdapter(adapter);

        // Only left swipes are enabled, and onMove returns false, so rows can't be dragged to
        // reorder them.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                //Remove swiped item from list and notify the RecyclerView
                int position = viewHolder.getAdapterPosition();
                adapter.notifyItemRemoved(position);
                // The id is read before the item is removed, because removing shifts later items
                // down. With three cars, swiping position 1 deletes that car's id, and the car at
                // position 2 then moves to position 1.
                deleteCar(adapter.getItems().get(position).getId());
                adapter.getItems().remove(position);
                adapter.notifyDataSetChanged();
            }
        });
        itemTouchHelper.attachToRecyclerView(myCarsRecyclerView);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected int getTitleResId() {
        return R.string.nav_my_cars;
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        loadCars();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The service may not be connected yet on resume; in that case onServiceConnected does the
        // first load.
        if (serviceHelper.getService() != null) {
            loadCars();

        }
    }

    /**
     * Requires a connected service. The request runs on an io thread and the result is handled on
     * the main thread, where the loading view is hidden before the list and empty-state views are
     * updated.
     */
    private void loadCars() {
        loadingView.show();
        bind(serviceHelper.getService().getCars().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                (List<MyCar> myCars) -> {
                    loadingView.hide();
                    adapter.setItems(myCars);
                    setViewsVisibility(myCars);
                }, (e) -> {
                    loadingView.hide();
                    // A failed load shows the empty-state text, hides the list, logs the error and
                    // shows its message in a toast.
                    setViewsVisibility(null);
                    Timber.e(e, "failed to get cars");
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                }));
    }

    private void setViewsVisibility(List<MyCar> myCars) {
        // Null counts as an empty result, so a failure and zero cars look the same: the noCars
        // text shows and the list is gone.
        if (myCars == null || myCars.size() == 0) {
            noCars.setVisibility(View.VISIBLE);
            myCarsRecyclerView.setVisibility(View.GONE);
        } else {
            noCars.setVisibility(View.GONE);
            myCarsRecyclerView.setVisibility(View.VISIBLE);
        }

    }

    private void deleteCar(Long id) {
        // Without a connected service, no delete request is sent and no loading view is shown.
        if (serviceHelper.getService() == null) {
            return;
        }
        loadingView.show();
        bind(serviceHelper.getService().deleteCar(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        (body) -> {
                            loadingView.hide();
                            // If the deleted car was the selected one, the view model drops it
                            // too.
                            if(viewModel.getSelectedCarModel() != null && id.equals(viewModel.getSelectedCarModel().getId())) {
                                viewModel.deleteSelectedCar(id);
                            }
                            // After a successful delete, the whole list is fetched again from the
                            // server.
                            loadCars();
                        }, (e) -> {
                            // On failure only a toast with the error message appears, and the list
                            // is not reloaded.
                            loadingView.hide();
                            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                        }));

    }


    @Override
    public void onSelectedCar(MyCar car) {
        if (selectCar) {
            adapter.setSelectedCar(car);
            Intent data = new Intent();
            data.putExtra(ARG_SELECTED_CAR, car);
            // The chosen car goes back in the result Intent under ARG_SELECTED_CAR, and finishing
            // the activity delivers RESULT_OK to the caller.
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.payment_method_context, menu);

    }
}
