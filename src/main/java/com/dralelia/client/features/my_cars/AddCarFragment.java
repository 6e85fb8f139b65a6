/*
 * Screen for registering a car: the user picks a make, a model of that make and a color from three
 * spinners, types the manufacturing year and plate, sets the manual-transmission switch and
 * submits. Once the service connects, the sysdata payload is fetched and fills the make adapter
 * and the color list, and choosing a make feeds its models to the model adapter. selectedCarMake
 * and selectedCarModel hold the current picks, which validateForm checks and addCar sends. Every
 * spinner keeps a placeholder at position 0, so list indexes are the position minus one.
 */
package com.dralelia.client.features.my_cars;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralelia.api.model.CarModel;
import com.dralelia.client.R;
import com.dralelia.client.features.dialogs.LoadingView;
import com.dralelia.client.features.main.ToolbarContentFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class AddCarFragment extends ToolbarContentFragment {

    @BindView(R.id.car_make)
    Spinner carMake;
    @BindView(R.id.car_make_label)
    TextView carMakeLabel;

    @BindView(R.id.car_model)
    Spinner carModel;
    @BindView(R.id.car_model_label)
    TextView carModelLabel;

    @BindView(R.id.car_color)
    Spinner carColor;
    @BindView(R.id.car_color_label)
    TextView carColorLabel;

    @BindView(R.id.car_manufacturing_year)
    EditText carManufacturingYear;

    @BindView(R.id.car_plate)
    EditText carPlate;

    @BindView(R.id.manual_transmition_switch)
    SwitchCompat manualTransmission;

    /**
     * Shown before each network call and hidden on both its success and error paths.
     */
    @Inject
    LoadingView loadingView;

    /**
     * Set only by the make and model spinner listeners; validateForm rejects the form while either
     * is null, and addCar reads selectedCarModel.id.
     */
    CarMake selectedCarMake;
    CarModel selectedCarModel;

    /**
     * Changed only by the Yes button of showPopup; once hasManualTransmission is true,
     * validateForm returns the cannot-have-manual-transmission message in place of the empty
     * string.
     */
    boolean isManualTransmisionDirty = false;
    boolean hasManualTransmission = false;

    public AddCarFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_add_car, container, false);
        ButterKnife.bind(this, root);

        // Until sysdata arrives the make adapter has no payload, so it shows only the select
        // placeholder with a count of 1; the model adapter likewise starts with no make.
        carMake.setAdapter(new CarBrandAdapter(null, getActivity()));

        carModel.setAdapter(new CarModelAdapter(getActivity()));

        // Tapping a label opens its spinner's drop-down, so each label works as the visible
        // control for its spinner.
        carMakeLabel.setOnClickListener(clicked -> carMake.performClick());
        carModelLabel.setOnClickListener(clicked -> carModel.performClick());
        carColorLabel.setOnClickListener(clicked -> carColor.performClick());

        return root;
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        // Sysdata is requested only after the service connects, since getSysData calls
        // serviceHelper.getService().
        getSysData();
    }

    private void getSysData() {
        loadingView.show();
        bind(
                serviceHelper.getService().fetchSysData()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                payload -> {
                                    loadingView.hide();
                                    if (payload != null) {
                                        // Replaces the placeholder-only adapter with one backed by
                                        // the payload, so make positions 1..n map to
                                        // payload.carMakes indexes 0..n-1.
                                        carMake.setAdapter(new CarBrandAdapter(payload, getActivity()));
                                        carMake.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                // Position 0 is the placeholder; for example
                                                // position 2 selects payload.carMakes.get(1).
                                                if (position != 0) {
                                                    selectedCarMake = payload.carMakes.get(position - 1);
                                                    if (selectedCarMake != null) {
                                                        carMakeLabel.setText(selectedCarMake.name);
                                                    }
                                                } else {
                                                    carMakeLabel.setText(getString(R.string.car_brand));
                                                }
                                                // Changing the make drops the model pick and resets
                                                // the model spinner to its placeholder before the
                                                // adapter is pointed at the new make's model list
                                                // and redrawn, so a model of the previous make does
                                                // not stay selected.
                                                selectedCarModel = null;
                                                carModel.setSelection(0);
                                                ((CarModelAdapter) carModel.getAdapter()).setCarMake(selectedCarMake);
                                                ((CarModelAdapter) carModel.getAdapter()).notifyDataSetChanged();
                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> parent) {

                                            }
                                        });
                                    }

                                    // Registered even when the payload is null; model positions
                                    // index selectedCarMake.models the same way, position 1 being
                                    // models.get(0).
                                    carModel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            if (position != 0) {
                                                selectedCarModel = selectedCarMake.models.get(position - 1);
                                                if (selectedCarMake != null) {
                                                    carModelLabel.setText(selectedCarModel.name);
                                                }
                                            } else {
                                                carModelLabel.setText(getString(R.string.car_model));
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });

                                    // The color list holds the select string at index 0 followed
                                    // by the payload colors in order, which is why validateForm
                                    // treats selected position 0 as no color chosen.
                                    List<String> colors = new ArrayList<>();
                                    colors.add(0, getString(R.string.select));

                                    if (payload != null && payload.getColors() != null) {
                                        colors.addAll(payload.getColors());
                                    }

                                    carColor.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, colors));
                                    ((BaseAdapter) carColor.getAdapter()).notifyDataSetChanged();

                                    carColor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            if (position != 0) {
                                                if (carColor.getSelectedItem() != null) {
                                                    // The label shows the chosen color string itself,
                                                    // since the adapter's items are plain strings.
                                                    carColorLabel.setText(carColor.getSelectedItem().toString());
                                                }
                                            } else {
                                                carColorLabel.setText(getString(R.string.car_color));
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });
                                },
                                throwable -> {
                                    // On failure only the error is logged and the loading view
                                    // hidden; no payload adapters or listeners are attached, so
                                    // the spinners stay at their placeholders.
                                    Timber.e(throwable, "failed to get sysdata");
                                    loadingView.hide();
                                }
                        )
        );
    }

    @OnClick(R.id.add_car)
    public void onSubmitClick() {
        // An empty status means every check passed. When isManualTransmisionDirty is true the car
        // is sent without looking at the status; otherwise a non-empty status is shown as a long
        // toast and nothing is sent.
        String status = validateForm();
        if (status.isEmpty() || isManualTransmisionDirty) {
            addCar();
        } else {
            Toast.makeText(getActivity(), status, Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Asks a yes/no question with the given text; setCancelable(false) stops back presses and
     * outside taps from closing it, so one of the two buttons must be chosen.
     */
    public void showPopup(String status) {
        new AlertDialog.Builder(getActivity())
                .setMessage(status)
                .setPositiveButton(getResources().getString(R.string.yes), (dialogInterface, i) -> {
                    // Yes marks the car as manual and re-validates; with the other fields filled,
                    // validateForm then returns the cannot-have-manual-transmission string, which
                    // is toasted, and no car is sent from this button.
                    hasManualTransmission = true;
                    isManualTransmisionDirty = true;
                    String anotherChanceStatus = validateForm();
                    if (!anotherChanceStatus.isEmpty()) {
                        Toast.makeText(getActivity(), anotherChanceStatus, Toast.LENGTH_LONG)
                                .show();
                    }

                    dialogInterface.dismiss();
                })
                .setNegativeButton(getResources().getString(R.string.no), (dialogInterface, i) -> {
                    // No sends the car directly, without re-running validation.
                    addCar();
                    dialogInterface.dismiss();
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Checks run in a fixed order and the first failure's message is returned, so a missing model
     * reports the make-and-model message even if the plate is also empty; an empty string means
     * the form passed.
     */
    private String validateForm() {
        if (selectedCarMake == null || selectedCarModel == null) {
            return "Please select the car make and model to continue";
        }

        if (carColor.getSelectedItemPosition() == 0) {
            return "Please select the car color to continue";
        }

        if (carManufacturingYear.getText().toString().isEmpty()) {
            return "Please insert car manufacturing year to continue";
        }

        if (carPlate.getText().toString().isEmpty()) {
            return "Please insert car plate to continue";
        }

        if (hasManualTransmission) {
            return getString(R.string.cannot_have_manual_transmision_car);
        }

        return "";
    }

    private void addCar() {
        // With no service available the submit ends here, with no loading view and no message.
        if (serviceHelper.getService() == null) {
            return;
        }
        loadingView.show();
        // Sends the model id, the year and plate text as typed, the selected color string and a
        // transmission code of 1 when the switch is checked and 2 otherwise.
        bind(
                serviceHelper.getService().createCar(
                        selectedCarModel.id,
                        carManufacturingYear.getText().toString(),
                        carPlate.getText().toString(),
                        carColor.getSelectedItem().toString(),
                        (manualTransmission.isChecked() ? 1 : 2)
                ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                rb -> {
                                    loadingView.hide();
                                    // On success the loading view is hidden and the screen is left
                                    // through the activity's back handling, returning to the
                                    // previous screen.
                                    getActivity().onBackPressed();
                                },
                                throwable -> {
                                    loadingView.hide();
                                    // On failure the throwable's message is shown as a long toast
                                    // and the form keeps its values, so it can be submitted again.
                                    Toast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_LONG)
                                            .show();
                                }
                        )
        );
    }

    @Override
    protected int getTitleResId() {
        return R.string.add_car;
    }
}
