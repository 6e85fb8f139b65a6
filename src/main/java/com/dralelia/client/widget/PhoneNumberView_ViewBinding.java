/*
 * Binds each PhoneNumberView field to its view by id, with Utils throwing if a required view is
 * missing or of the wrong type. Clicks on the dropdown button are routed to onClickCodeDropdown.
 * unbind releases the fields and that listener and may run only once.
 */
package com.dralelia.client.widget;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.dralelia.client.R;

public class PhoneNumberView_ViewBinding implements Unbinder {
    private PhoneNumberView target;

    /**
     * Kept so unbind can detach the click listener it set.
     */
    private View view7f090109;

    @UiThread
    public PhoneNumberView_ViewBinding(PhoneNumberView target, View source) {
        this.target = target;
        View view;
        target.phoneNumberLayout = Utils.findRequiredViewAsType(source, R.id.textInputLayout_telephone, "field 'phoneNumberLayout'", TextInputLayout.class);
        target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.telephone, "field 'phoneNumber'", EditText.class);
        target.countryCode = Utils.findRequiredViewAsType(source, R.id.country_code, "field 'countryCode'", EditText.class);
        target.countryCodeAutoCompleteBackground = Utils.findRequiredView(source, R.id.country_code_auto_complete_background, "field 'countryCodeAutoCompleteBackground'");
        target.countryCodeAutoComplete = Utils.findRequiredViewAsType(source, R.id.country_code_auto_complete, "field 'countryCodeAutoComplete'", AutoCompleteTextView.class);
        target.countryCodePopupAnchor = Utils.findRequiredView(source, R.id.country_code_popup_anchor, "field 'countryCodePopupAnchor'");
        view = Utils.findRequiredView(source, R.id.code_dropdown_button, "method 'onClickCodeDropdown'");
        view7f090109 = view;
        // DebouncingOnClickListener drops clicks that arrive before it re-enables itself, so rapid
        // taps reach onClickCodeDropdown once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickCodeDropdown(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneNumberView target = this.target;
        // Nulling target on the first call makes any second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.phoneNumberLayout = null;
        target.phoneNumber = null;
        target.countryCode = null;
        target.countryCodeAutoCompleteBackground = null;
        target.countryCodeAutoComplete = null;
        target.countryCodePopupAnchor = null;

        // Detaches the listener so the button no longer holds a reference to the target.
        view7f090109.setOnClickListener(null);
        view7f090109 = null;
    }
}
