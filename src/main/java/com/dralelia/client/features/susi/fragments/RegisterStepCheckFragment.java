/*
 * Shows three on/off switches as a registration step. When the floating button is tapped, it
 * passes their states to the host context if that host implements the nested Listener. The host is
 * captured in onAttach and dropped in onDetach, so a tap while detached reports nothing. The
 * switch and button fields are filled by ButterKnife.bind in onCreateView and hold no views before
 * that call.
 */
package com.dralelia.client.features.susi.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dralelia.client.BaseFragment;
import com.dralelia.client.R;
import com.dralelia.utils.Utils;

public class RegisterStepCheckFragment extends BaseFragment {

    private Listener listener;

    @BindView(R.id.currently_registered_switch) SwitchCompat currentlyRegisteredSwitch;
    @BindView(R.id.vehicle_properly_mantained_switch) SwitchCompat vehicleProperly_mantained;
    @BindView(R.id.required_insurance_switch) SwitchCompat requiredInsuranceSwitch;
    @BindView(R.id.fab) FloatingActionButton fab;

    /**
     * Attaches an empty argument bundle; this fragment reads nothing back from it.
     */
    public static RegisterStepCheckFragment newInstance() {
        RegisterStepCheckFragment f = new RegisterStepCheckFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_step_check, container, false);
        ButterKnife.bind(this, view);
        return view;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only a host that implements Listener receives results; any other context leaves listener
        // null, and taps are then ignored.
        if (context instanceof Listener) {
            listener = (Listener) context;
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();

    }

    @OnClick(R.id.fab)
    public void onNextClick() {
        // The keyboard is hidden before reporting so that it does not stay open over whatever the
        // host shows next.
        Utils.hideSoftKeyboard(getContext(), fab);
        if (listener != null) {
            // Argument order follows onChecksCompleted rather than the field order: the
            // maintenance switch goes first, then registration, then insurance.
            listener.onChecksCompleted(vehicleProperly_mantained.isChecked(), currentlyRegisteredSwitch.isChecked(),
                    requiredInsuranceSwitch.isChecked());
        }
    }

    public interface Listener {
        void onChecksCompleted(boolean vehicle_maintained, boolean currentlyRegistered, boolean insurance);
    }
}
