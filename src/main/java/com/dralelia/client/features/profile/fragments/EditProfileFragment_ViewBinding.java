/*
 * Ties EditProfileFragment to its inflated layout for ButterKnife. The constructor looks up each
 * annotated view by id, casts it to the field's type and assigns it. It also attaches debounced
 * click listeners that call onSubmitClick and onPickPhotoClick. unbind reverses this by nulling
 * the fragment's view fields and detaching both listeners, and it may run only once per instance.
 */
package com.dralelia.client.features.profile.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.pinball83.maskededittext.MaskedEditText;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dralelia.client.R;

public class EditProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the bindings as already cleared.
   */
  private EditProfileFragment target;

  /**
   * The click target views are kept so unbind can remove their listeners without looking them up
   * again.
   */
  private View submitView;

  private View photoView;

  @UiThread
  public EditProfileFragment_ViewBinding(final EditProfileFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the quoted text names the field in
    // that error.
    target.bottomSpace = Utils.findRequiredView(source, R.id.edit_profile_bottom_space, "field 'bottomSpace'");
    target.firstName = Utils.findRequiredViewAsType(source, R.id.edit_profile_first_name, "field 'firstName'", EditText.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.edit_profile_surname, "field 'lastName'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.edit_profile_email, "field 'email'", EditText.class);
    target.personalNumber = Utils.findRequiredViewAsType(source, R.id.personal_number, "field 'personalNumber'", MaskedEditText.class);
    target.personalNumberLayout = Utils.findRequiredViewAsType(source, R.id.textInputLayout_personal_number, "field 'personalNumberLayout'", TextInputLayout.class);
    target.emergencyNumberLayout = Utils.findRequiredViewAsType(source, R.id.emergency_textInputLayout_phone_number, "field 'emergencyNumberLayout'", TextInputLayout.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.edit_profile_photo_view, "field 'photo'", ImageView.class);
    target.editProfilePhotoViewContainer = Utils.findRequiredView(source, R.id.edit_profile_photo_view_container, "field 'editProfilePhotoViewContainer'");
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.edit_profile_phone_number, "field 'phoneNumber'", EditText.class);
    target.emergencyPhoneNumber = Utils.findRequiredViewAsType(source, R.id.emergency_edit_profile_phone_number, "field 'emergencyPhoneNumber'", EditText.class);
    target.panicPhoneNumberContainer = Utils.findRequiredView(source, R.id.edit_profile_panic_phone_number_container, "field 'panicPhoneNumberContainer'");
    target.emergencyPhoneNumberContainer = Utils.findRequiredView(source, R.id.edit_profile_emergency_contact_phone_number_container, "field 'emergencyPhoneNumberContainer'");
    target.pinBackground = Utils.findRequiredView(source, R.id.background_edit_pin, "field 'pinBackground'");
    target.pinContainer = Utils.findRequiredView(source, R.id.textInputLayout_pin, "field 'pinContainer'");
    target.weightGroup = Utils.findRequiredViewAsType(source, R.id.weight_group, "field 'weightGroup'", Group.class);
    target.weight = Utils.findRequiredViewAsType(source, R.id.weight, "field 'weight'", TextInputEditText.class);
    target.pin = Utils.findRequiredViewAsType(source, R.id.edit_profile_pin, "field 'pin'", EditText.class);
    // The submit view is bound to both a field and a click method, so it is found once and then
    // cast to Button for the field.
    view = Utils.findRequiredView(source, R.id.edit_profile_submit, "field 'submitButton' and method 'onSubmitClick'");
    target.submitButton = Utils.castView(view, R.id.edit_profile_submit, "field 'submitButton'", Button.class);
    submitView = view;
    // DebouncingOnClickListener drops a click that arrives immediately after another, so a quick
    // double tap does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
    // The photo trigger has only a click binding and no field.
    view = Utils.findRequiredView(source, R.id.edit_profile_photo, "method 'onPickPhotoClick'");
    photoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickPhotoClick();
      }
    });
  }

  /**
   * A second call throws because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    EditProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views after they are unbound.
    target.bottomSpace = null;
    target.firstName = null;
    target.lastName = null;
    target.email = null;
    target.personalNumber = null;
    target.personalNumberLayout = null;
    target.emergencyNumberLayout = null;
    target.photo = null;
    target.editProfilePhotoViewContainer = null;
    target.phoneNumber = null;
    target.emergencyPhoneNumber = null;
    target.panicPhoneNumberContainer = null;
    target.emergencyPhoneNumberContainer = null;
    target.pinBackground = null;
    target.pinContainer = null;
    target.weightGroup = null;
    target.weight = null;
    target.pin = null;
    target.submitButton = null;

    // Removing the listeners stops the views from calling into the fragment after unbind.
    submitView.setOnClickListener(null);
    submitView = null;
    photoView.setOnClickListener(null);
    photoView = null;
  }
}
