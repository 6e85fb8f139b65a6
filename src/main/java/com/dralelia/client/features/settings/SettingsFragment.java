/*
 * Lists the settings rows and turns a tap on a row into its action, all through the bound service.
 * The profile editor and the address search are pushed as new screens. Password reset, linking and
 * logout run as background calls whose results come back on the main thread. Password reset is a
 * chain of three input dialogs told apart by their tags: each step starts only when the one before
 * succeeds, and the phone kept from the first step is sent again with the code. The loading view
 * is shown before each password, link and logout call and hidden on its result or failure.
 */
package com.dralelia.client.features.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralelia.api.exceptions.JomApiException;
import com.dralelia.api.model.Profile;
import com.dralelia.api.model.UserAddress;
import com.dralelia.client.R;
import com.dralelia.client.features.dialogs.ErrorDialogFragment;
import com.dralelia.client.features.dialogs.LoadingView;
import com.dralelia.client.features.dialogs.TextInputDialog;
import com.dralelia.client.features.main.ToolbarContentFragment;
import com.dralelia.client.features.main.fragments.SearchLocationFragment;
import com.dralelia.client.features.main.fragments.SearchLocationFragmentListener;
import com.dralelia.client.features.main.model.ListItemAdapter;
import com.dralelia.client.features.main.model.ListItemClickListenerModule;
import com.dralelia.client.features.main.model.ListItemOnClickListener;
import com.dralelia.client.features.profile.fragments.EditProfileFragment;
import com.dralelia.client.features.settings.model.SettingsListItem;
import com.dralelia.client.features.settings.model.SettingsModule;
import com.dralelia.client.features.settings.model.SettingsViewModel;
import com.dralelia.client.features.susi.SusiActivity;
import com.dralelia.utils.Utils;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import toothpick.config.Module;

/**
 * Settings list built by SettingsViewModel. Account info and panic phone open the profile editor,
 * change password runs the password reset (a code to the account's phone, then the new password),
 * a home or work place is picked with the address search and kept on the device, the linked
 * account is linked by the other account's code or unlinked, and logout signs out to the sign-in
 * screen.
 */
public class SettingsFragment extends ToolbarContentFragment implements
        ListItemOnClickListener<SettingsListItem>, TextInputDialog.Listener, SearchLocationFragmentListener {

    /**
     * Dialog tags. onDialogInputSubmit uses the three input tags (code, new password, link) to
     * tell which step a submitted text belongs to; the two failure tags name the error dialogs.
     */
    public static final String TAG_PASSWORD_CODE = "tag_password_code";
    public static final String TAG_NEW_PASSWORD = "tag_new_password";
    public static final String TAG_PASSWORD_FAILED = "tag_password_failed";
    public static final String TAG_LINK_ACCOUNT = "tag_link_account";
    public static final String TAG_LINK_FAILED = "tag_link_failed";

    @Inject SettingsViewModel settingsViewModel;

    @Inject ListItemAdapter<SettingsListItem> adapter;

    @Inject LoadingView loadingView;

    @BindView(R.id.recycler_view) RecyclerView recyclerView;

    /** The phone the reset code was sent to; checking the code needs it again. */
    private String phone;

    /**
     * Adds this screen's modules to the base list; the fragment itself is passed to
     * ListItemClickListenerModule as the ListItemOnClickListener.
     */
    @Override
    protected List<Module> modules() {
        List<Module> modules = super.modules();
        modules.add(new SettingsModule());
        modules.add(new ListItemClickListenerModule(this));
        return modules;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // The views must be bound before the adapter is set, since recyclerView stays null until
        // ButterKnife.bind fills it.
        ButterKnife.bind(this, view);
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * Reloads each time the screen comes back, such as after the profile editor or the address
     * search, but only once the service is connected; until then, onServiceConnected does the
     * first load.
     */
    @Override
    public void onResume() {
        super.onResume();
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
     * Builds the rows off the main thread and replaces the adapter's items on it; a failure is
     * only logged, and the current rows stay.
     */
    private void loadItems() {
        bind(settingsViewModel.getSettingsItems()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> adapter.setItems(items), e -> Timber.e(e, "failed to load settings items")));
    }

    /**
     * Routes a tapped row by its type. The linked-account row unlinks at once, with no
     * confirmation step.
     */
    @Override
    public void onClick(int position, SettingsListItem item, int action) {
        // Headers have no action.
        if (action != SettingsListItem.ACTION_ENABLED) {
            return;
        }
        switch (item.getType()) {
            case SettingsListItem.TYPE_ACCOUNT_INFO:
            case SettingsListItem.TYPE_PANIC_PHONE:
                pushFragment(EditProfileFragment.class, new Bundle(), true);
                break;
            case SettingsListItem.TYPE_CHANGE_PASSWORD:
                sendPasswordCode();
                break;
            case SettingsListItem.TYPE_LOGOUT:
                logout();
                break;
            // The search reports the pick under the row type (see onPickAddress).
            case SettingsListItem.TYPE_HOME_ADDRESS:
            case SettingsListItem.TYPE_WORK_ADDRESS:
                // Only the arguments of a built instance are used, because pushFragment creates
                // the screen from its class; the row type passed in comes back as actionType in
                // onPickAddress.
                pushFragment(SearchLocationFragment.class,
                        SearchLocationFragment.newInstance(item.getType(), false, false, true).getArguments(), true);
                break;
            case SettingsListItem.TYPE_LINK_ACCOUNT:
                // The code typed here comes back through onDialogInputSubmit under
                // TAG_LINK_ACCOUNT.
                new TextInputDialog.Builder(getContext())
                        .title(R.string.link_account_make_linked)
                        .message(R.string.s3_settings_link_message)
                        .hint(R.string.s3_settings_link_hint)
                        .allowEmptyInput(false)
                        .show(getChildFragmentManager(), TAG_LINK_ACCOUNT);
                break;
            case SettingsListItem.TYPE_ACCOUNT_LINKED:
                changeLink(serviceHelper.getService().unlinkParentAccount());
                break;
            default:
                break;
        }
    }

    /**
     * First reset step: loads the profile, keeps its phone in the field, then asks the service to
     * send a code to that phone.
     */
    private void sendPasswordCode() {
        loadingView.show();
        // doOnNext runs before flatMap for the same profile, so phone is already set when the code
        // dialog formats its message.
        bind(serviceHelper.getService().getProfile()
                .doOnNext(profile -> phone = profile.getPhone())
                .flatMap(profile -> serviceHelper.getService().clientChangePassword(profile.getPhone()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sent -> {
                    // When Utils.value(sent) is false, onPasswordFailed runs with a null throwable
                    // and shows the same dialog as a thrown error. When it is true, the code
                    // dialog names the phone, and its input returns under TAG_PASSWORD_CODE.
                    if (!Utils.value(sent)) {
                        onPasswordFailed(null);
                        return;
                    }
                    loadingView.hide();
                    new TextInputDialog.Builder(getContext())
                            .title(R.string.reset_password)
                            .message(getString(R.string.s3_settings_password_code_message, phone))
                            .hint(R.string.s3_settings_password_code_hint)
                            .allowEmptyInput(false)
                            .show(getChildFragmentManager(), TAG_PASSWORD_CODE);
                }, this::onPasswordFailed));
    }

    /**
     * Dispatches a submitted dialog text by its tag. The new-password dialog is only shown from
     * the validation success below, so the TAG_NEW_PASSWORD branch runs only after a code was
     * accepted.
     */
    @Override
    public void onDialogInputSubmit(String tag, String input) {
        if (TAG_PASSWORD_CODE.equals(tag)) {
            loadingView.show();
            // The code is checked together with the phone that sendPasswordCode kept.
            bind(serviceHelper.getService().clientChangePasswordValidate(phone, input)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(payload -> {
                        loadingView.hide();
                        new TextInputDialog.Builder(getContext())
                                .title(R.string.reset_password)
                                .message(R.string.s3_settings_new_password_message)
                                .hint(R.string.s3_settings_new_password_hint)
                                .allowEmptyInput(false)
                                .show(getChildFragmentManager(), TAG_NEW_PASSWORD);
                    }, this::onPasswordFailed));
        } else if (TAG_LINK_ACCOUNT.equals(tag)) {
            // Spaces around the other account's code are trimmed before the link call.
            changeLink(serviceHelper.getService().linkParentAccount(input.trim()));
        } else if (TAG_NEW_PASSWORD.equals(tag)) {
            loadingView.show();
            bind(serviceHelper.getService().clientChangeNewPassword(input)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(payload -> {
                        // A toast is the only result of a changed password; the list is not
                        // reloaded.
                        loadingView.hide();
                        Toast.makeText(getActivity(), R.string.s3_settings_password_changed, Toast.LENGTH_LONG).show();
                    }, this::onPasswordFailed));
        }
    }

    /**
     * Shared by all three reset steps, so every failure shows the same message. e is null when the
     * code request answered false. The loading view is hidden here because each step showed it
     * first.
     */
    private void onPasswordFailed(Throwable e) {
        Timber.e(e, "failed to change password");
        loadingView.hide();
        new ErrorDialogFragment.Builder(getContext())
                .title(getString(R.string.reset_password))
                .message(getString(R.string.s3_settings_password_failed))
                .positive(getString(R.string.ok))
                .show(getChildFragmentManager(), TAG_PASSWORD_FAILED);
    }

    /** Links or unlinks the account, then lists the settings again. */
    private void changeLink(Observable<Profile> change) {
        loadingView.show();
        bind(change.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profile -> {
                    loadingView.hide();
                    // Reloads so the rows are rebuilt from the account's new link state.
                    loadItems();
                }, this::onLinkFailed));
    }

    /** The server's reason (e.g. an unknown account code) when it gives one. */
    private void onLinkFailed(Throwable e) {
        Timber.e(e, "failed to change the linked account");
        loadingView.hide();
        // Only a JomApiException carries a server reason. Any other error, or a blank reason,
        // shows the generic link-failed text instead.
        String reason = e instanceof JomApiException ? ((JomApiException) e).error : null;
        new ErrorDialogFragment.Builder(getContext())
                .title(getString(R.string.settings_header_linked_account))
                .message(StringUtils.isNotBlank(reason) ? reason : getString(R.string.s3_settings_link_failed))
                .positive(getString(R.string.ok))
                .show(getChildFragmentManager(), TAG_LINK_FAILED);
    }

    /** A place picked for the home or work row: kept, then back to the list. */
    @Override
    public void onPickAddress(int actionType, CharSequence[] addressLines, Double lat, Double lng) {
        // Without coordinates nothing is saved and the search screen stays open.
        if (lat == null || lng == null) {
            return;
        }
        // The work row maps to the work id; any other type, the home row included, maps to the
        // home id.
        long id = actionType == SettingsListItem.TYPE_WORK_ADDRESS ? UserAddress.USER_ADDRESS_WORK_ID : UserAddress.USER_ADDRESS_HOME_ID;
        // The address lines are joined with ", ", so the lines "A" and "B" are saved as "A, B".
        // After a save the fragment goes back; a failed save is only logged, and the search stays
        // open.
        bind(serviceHelper.getService().saveUserAddress(id, StringUtils.join(addressLines, ", "), lat, lng)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(address -> onBack(), e -> Timber.e(e, "failed to save the place")));
    }

    @Override
    public void onCancelSearchLocation() {
        // Leaving the search without a pick just goes back.
        onBack();
    }

    @Override
    public void onSearchAddress(int actionType) {
    }

    @Override
    public void onChoosePinAddress() {
    }

    /**
     * The service ends the session whether or not the server answers, so the sign-in screen
     * follows either way; the task is cleared so no screen of the session stays reachable.
     */
    private void logout() {
        // The emitted value is ignored; only the end of the call, by completion or by error, moves
        // on to sign-in.
        loadingView.show();
        bind(serviceHelper.getService().logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> {
                }, e -> {
                    Timber.e(e, "failed to logout");
                    showSignIn();
                }, this::showSignIn));
    }

    private void showSignIn() {
        loadingView.hide();
        Intent intent = new Intent(getActivity(), SusiActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected int getTitleResId() {
        return R.string.s3_settings_title;
    }
}
