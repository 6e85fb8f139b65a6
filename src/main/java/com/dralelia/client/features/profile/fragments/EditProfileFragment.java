/*
 * Edit-profile screen. Once the service connects, it fetches the profile and fills the form. On
 * submit it copies the editable fields back into that same Profile object and sends it to the API,
 * first uploading a newly picked photo if there is one. Boolean resources decide which sections
 * are shown: panic phone, emergency contact, PIN, photo, personal number and weight. The cached
 * profile field is shared state: onPause writes the form into it and onResume refills the form
 * from it. Photo picking comes back through onActivityResult, which stores photoUri for the upload
 * at submit time.
 */
package com.dralelia.client.features.profile.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.pinball83.maskededittext.MaskedEditText;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dralelia.api.model.Profile;
import com.dralelia.client.R;
import com.dralelia.client.features.dialogs.LoadingView;
import com.dralelia.client.features.main.ToolbarContentFragment;
import com.dralelia.client.model.files.FileManager;
import com.dralelia.client.model.files.IntentBuilder;
import com.dralelia.client.widget.PhoneNumberView;
import com.dralelia.images.ImageLoader;
import com.dralelia.utils.Utils;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class EditProfileFragment extends ToolbarContentFragment {

    /**
     * Request code passed to the image chooser; onActivityResult only treats results with this
     * code as a photo pick.
     */
    public static final int PICK_IMAGE_REQUEST_CODE = 1005;

    /**
     * Spacer made visible when a country list popup opens and hidden again when a country is
     * picked in either phone view.
     */
    @BindView(R.id.edit_profile_bottom_space)
    View bottomSpace;

    @BindView(R.id.edit_profile_first_name)
    EditText firstName;

    @BindView(R.id.edit_profile_surname)
    EditText lastName;

    @BindView(R.id.edit_profile_email)
    EditText email;

    @BindView(R.id.personal_number)
    MaskedEditText personalNumber;

    @BindView(R.id.textInputLayout_personal_number)
    TextInputLayout personalNumberLayout;

    @BindView(R.id.emergency_textInputLayout_phone_number)
    TextInputLayout emergencyNumberLayout;

    @BindView(R.id.edit_profile_photo_view)
    ImageView photo;

    @BindView(R.id.edit_profile_photo_view_container)
    View editProfilePhotoViewContainer;

    @BindView(R.id.edit_profile_phone_number)
    EditText phoneNumber;

    @BindView(R.id.edit_profile_emergency_contact_phone_number_container)
    View emergencyPhoneNumberContainer;

    /**
     * Built in onCreateView around its container, so it stays null until the view has been
     * created.
     */
    private PhoneNumberView emergencyPhoneNumberView;

    @BindView(R.id.edit_profile_panic_phone_number_container)
    View panicPhoneNumberContainer;

    @BindView(R.id.emergency_edit_profile_phone_number)
    EditText emergencyPhoneNumber;

    private PhoneNumberView panicPhoneNumberView;

    @BindView(R.id.background_edit_pin)
    View pinBackground;

    @BindView(R.id.textInputLayout_pin)
    View pinContainer;

    @BindView(R.id.weight_group)
    Group weightGroup;

    @BindView(R.id.weight)
    TextInputEditText weight;

    @BindView(R.id.edit_profile_pin)
    EditText pin;

    @BindView(R.id.edit_profile_submit)
    Button submitButton;

    @Inject
    protected FileManager fileManager;

    @Inject
    protected ImageLoader imageLoader;

    @Inject
    protected LoadingView loadingView;

    /**
     * Kept so a camera capture can be resolved in onActivityResult: when the result Intent has no
     * data URI, this builder's camera output file URI is used instead.
     */
    private IntentBuilder pickPhotoBuilder;
    /**
     * Last profile fetched or returned by an update; null until the first fetch succeeds, and
     * setProfileData mutates this same object before it is submitted.
     */
    private Profile profile;
    /**
     * URI of a photo picked on this screen; when non-null, submit uploads it first and setProfile
     * previews it instead of the server photo URL.
     */
    private Uri photoUri;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        ButterKnife.bind(this, view);

        // Each phone view loads the country list only when its code dropdown is tapped and the
        // service is bound, and the subscription is registered through bind().
        panicPhoneNumberView = new PhoneNumberView(panicPhoneNumberContainer, imageLoader);
        panicPhoneNumberView.setCodeDropdownClickListener(v -> {
            if (serviceHelper.getService() != null) {
                bind(serviceHelper.getService().getCountryItemsObservable().subscribe(items -> {
                    bottomSpace.setVisibility(View.VISIBLE);
                    panicPhoneNumberView.showCountriesPopup(items);
                }));
            }
        });
        panicPhoneNumberView.setOnCountrySelected(countryItem -> bottomSpace.setVisibility(View.GONE));
        panicPhoneNumberView.setHint(R.string.panic_phone_number);

        emergencyPhoneNumberView = new PhoneNumberView(emergencyPhoneNumberContainer, imageLoader);
        emergencyPhoneNumberView.setCodeDropdownClickListener(v -> {
            if (serviceHelper.getService() != null) {
                bind(serviceHelper.getService().getCountryItemsObservable().subscribe(items -> {
                    bottomSpace.setVisibility(View.VISIBLE);
                    emergencyPhoneNumberView.showCountriesPopup(items);
                }));
            }
        });
        emergencyPhoneNumberView.setOnCountrySelected(countryItem -> bottomSpace.setVisibility(View.GONE));
        emergencyPhoneNumberView.setHint(R.string.emergency_phone_number);

        // Email and phone start read-only; setProfile re-enables email only when the stored email
        // has no '@'.
        email.setEnabled(false);
        phoneNumber.setEnabled(false);

        // Each optional section's visibility follows a boolean resource, so one layout serves
        // several feature configurations.
        if (getResources().getBoolean(R.bool.config_panic_phone_enabled)) {
            panicPhoneNumberContainer.setVisibility(View.VISIBLE);
        } else {
            panicPhoneNumberContainer.setVisibility(View.GONE);
        }

        if (getResources().getBoolean(R.bool.config_should_have_emergency_contact)) {
            emergencyPhoneNumberContainer.setVisibility(View.VISIBLE);
        } else {
            emergencyPhoneNumberContainer.setVisibility(View.GONE);
        }

        if (getResources().getBoolean(R.bool.config_register_pin_enabled)) {
            pinBackground.setVisibility(View.VISIBLE);
            pinContainer.setVisibility(View.VISIBLE);

        } else {
            pinBackground.setVisibility(View.GONE);
            pinContainer.setVisibility(View.GONE);

        }

        if (getResources().getBoolean(R.bool.config_edit_profile_photo_enabled)) {
            editProfilePhotoViewContainer.setVisibility(View.VISIBLE);
        } else {
            editProfilePhotoViewContainer.setVisibility(View.GONE);
        }

        Utils.tint(submitButton, R.color.theme_main_color);
        return view;
    }

    /**
     * Runs once the service is available: starts the profile fetch on the IO scheduler with
     * results delivered on the main thread, then seeds each phone view's default country code from
     * the country list.
     */
    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();

        // A fetch error is only logged, leaving profile null, so onSubmitClick returns early
        // unless a photo has been picked.
        bind(serviceHelper.getService()
                .fetchProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setProfile, throwable -> Timber.e(throwable, "failed to get profile")));

        if (serviceHelper.getService()!=null) {
            bind(serviceHelper.getService().getCountryItemsObservable().subscribe(result ->
                    panicPhoneNumberView.showDefaultCountryCode(result)));

            bind(serviceHelper.getService().getCountryItemsObservable().subscribe(result ->
                    emergencyPhoneNumberView.showDefaultCountryCode(result)));
        }
    }

    /**
     * Refills the form from the cached profile, which onPause last updated with the name, surname,
     * PIN and phone values.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (profile != null) {
            setProfile(profile);
        }
    }

    /**
     * Copies the editable fields into the cached profile so onResume can restore them; nothing is
     * sent to the server here.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (profile != null) {
            setProfileData(profile);
        }
    }

    /**
     * Fill form from profile.
     *
     * @param profile to set.
     */
    private void setProfile(Profile profile) {
        // Caching the argument makes every fetched or updated profile the object that is later
        // edited and submitted.
        this.profile = profile;
        firstName.setText(profile.getName());
        lastName.setText(profile.getSurname());
        // stripToEmpty turns a null email into an empty string, and contains(null, "@") is false,
        // so a missing email also unlocks the field for entry.
        email.setText(StringUtils.stripToEmpty(profile.getEmail()));

        if (!StringUtils.contains(profile.getEmail(), "@")) {
            email.setEnabled(true);
        }

        phoneNumber.setText(StringUtils.stripToEmpty(profile.getPhone()));

        emergencyPhoneNumber.setText(StringUtils.stripToEmpty(profile.getEmergencyContact()));
        pin.setText(StringUtils.stripToEmpty(profile.getPin()));

        // A null or empty personal number hides the field.
        if (getResources().getBoolean(R.bool.config_personal_number_enabled)
                && StringUtils.isNotEmpty(profile.getPersonalNumber())) {
            personalNumberLayout.setVisibility(View.VISIBLE);
            // Shown read-only; setProfileData never copies it back.
            personalNumber.setEnabled(false);
            personalNumber.setText(profile.getPersonalNumber());
        } else {
            personalNumberLayout.setVisibility(View.GONE);
        }

        // If an emergency contact already exists, the plain field shows it locked; otherwise its
        // layout is hidden.
        if (getResources().getBoolean(R.bool.config_should_have_emergency_contact)
                && profile.getEmergencyContact() != null && !profile.getEmergencyContact().isEmpty()) {
            emergencyNumberLayout.setVisibility(View.VISIBLE);
            emergencyPhoneNumber.setEnabled(false);
            emergencyPhoneNumber.setText(profile.getEmergencyContact());
        } else {
            emergencyNumberLayout.setVisibility(View.GONE);
            emergencyNumberLayout.setVisibility(View.GONE);
        }

        // Weight is only displayed; setProfileData does not write it back.
        if (getResources().getBoolean(R.bool.config_register_weight_enabled)) {
            weightGroup.setVisibility(View.VISIBLE);
            weight.setText(profile.getWeight());
        } else {
            weightGroup.setVisibility(View.GONE);
        }

        // A picked photo that is not yet uploaded takes precedence over the server URL; with
        // neither, the ImageView keeps its current image.
        if (photoUri != null) {
            imageLoader.getRoundedImage(photo, R.drawable.placeholder_client, photoUri);
        } else if (StringUtils.isNotBlank(profile.getPhotoUrl())) {
            imageLoader.getRoundedImage(photo, R.drawable.placeholder_client, profile.getPhotoUrl());
        }

        // Unlike stripToEmpty above, strip keeps null as null, so the phone views receive null
        // when no number is stored.
        panicPhoneNumberView.setPhoneNumberAndPrefix(StringUtils.strip(profile.getPanicPhoneNumber()));
        emergencyPhoneNumberView.setPhoneNumberAndPrefix(StringUtils.strip(profile.getEmergencyContact()));
    }

    /**
     * Submit button action.
     */
    @OnClick(R.id.edit_profile_submit)
    public void onSubmitClick() {
        // Hides the keyboard first, then does nothing without a bound service or when there is
        // neither a loaded profile nor a picked photo.
        Utils.hideSoftKeyboard(getContext(), getView());
        if (serviceHelper.getService() == null || (photoUri == null && profile == null)) {
            return;
        }
        // submitProfileChanges hides the loading view on error or completion; on success, finish()
        // runs from onNext before completion.
        loadingView.show();
        if (photoUri != null) {
            // With a photo, the upload runs first, and its returned profile is edited and
            // submitted; if the upload fails, the cached profile is used.
            uploadProfilePhoto(profile -> submitProfileChanges(profile, profile1 -> finish()));
        } else {
            submitProfileChanges(profile, profile -> finish());
        }
    }


    /**
     * Go back to the previous screen.
     */
    private void finish() {
        // With no listener attached, a successful submit leaves the screen open.
        if (listener != null) {
            listener.onBack();
        }
    }

    /**
     * Set profile data and submit it to API.
     *
     * @param profile   to submit.
     * @param onSuccess to call after profile is submitted.
     */
    private void submitProfileChanges(Profile profile, Action1<Profile> onSuccess) {
        // Form values are written into the given object before the request, so the caller's
        // Profile, often the cached one, is changed even if the update fails.
        setProfileData(profile);
        bind(serviceHelper.getService()
                .updateProfile(profile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(prof -> {
                    // The server's response replaces the cached profile and refills the form
                    // before the callback runs.
                    setProfile(prof);
                    onSuccess.call(prof);
                }, throwable -> {
                    // On error only the loading view is hidden; the user stays on the form with
                    // the edits intact.
                    Timber.d(throwable, "failed to update profile");
                    loadingView.hide();
                }, () -> loadingView.hide()));
    }

    /**
     * Set profile data before submit it to API.
     *
     * @param profile to submit.
     */
    private void setProfileData(Profile profile) {
        // Email, personal number and weight are not copied here.
        profile.setName(firstName.getText().toString());
        profile.setSurname(lastName.getText().toString());
        profile.setPin(pin.getText().toString());

        // Phone numbers are only overwritten when their section is enabled, so hidden sections
        // keep the values the server sent.
        if (getResources().getBoolean(R.bool.config_panic_phone_enabled)) {
            profile.setPanicPhoneNumber(panicPhoneNumberView.getPhoneNumberWithPrefix());
        }

        if (getResources().getBoolean(R.bool.config_should_have_emergency_contact)) {
            profile.setEmergencyContact(emergencyPhoneNumberView.getPhoneNumberWithPrefix());
        }
    }

    /**
     * Uploads photoUri with the order context's profile id; a failure is logged and onSuccess
     * still gets the cached profile, so the text edits are submitted anyway.
     */
    private void uploadProfilePhoto(Action1<Profile> onSuccess) {
        bind(serviceHelper.getService()
                .uploadProfilePhoto(photoUri, String.valueOf(orderContext.getProfile().getId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, throwable -> {
                    Timber.e(throwable, "failed to upload profile photo: %s", photoUri);
                    onSuccess.call(profile);
                }));
    }

    @OnClick(R.id.edit_profile_photo)
    public void onPickPhotoClick() {
        // The builder is stored because the camera output URI it prepares is needed when the
        // result returns.
        pickPhotoBuilder = new IntentBuilder(getContext(), fileManager)
                .showImageChooser(this, PICK_IMAGE_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Gallery picks return the URI in the Intent; a camera capture returns no data, so the
            // builder's output file is used. The photo is only previewed here and is uploaded on
            // submit.
            photoUri = (data != null && data.getData() != null) ? data.getData() : pickPhotoBuilder.getCameraOutputFileUri();
            imageLoader.getRoundedImage(photo, R.drawable.placeholder_client, photoUri);
        } else {
            // Other request codes and cancelled picks go to the superclass, and a cancel keeps any
            // earlier photoUri.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.edit_profile;
    }
}
