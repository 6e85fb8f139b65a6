/*
 * Hosts the ride-ordering screen: a map in the back container, a stack of order-step fragments in
 * the front container, and a navigation drawer whose items open other screens in
 * ToolbarContentActivity. Order-state callbacks such as onPlaceOrder, onDriverIncoming and
 * onOrderFinished drive the front stack. Each of them pushes one fragment per step through
 * pushFrontFragment, or pops back to the root fragment when an order is set up or finished. Every
 * back stack entry carries breadcrumb resources, and onBackStackChanged turns these into the
 * toolbar title and home icon. Server calls go through serviceHelper.getService() as Rx
 * subscriptions handed to bind, while shared order state lives in viewModel and the injected
 * orderContext. A broadcast receiver, registered only between onResume and onPause, turns app
 * broadcasts into popups or a token upload.
 */
package com.dralelia.client.features.main;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.AnimRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.widget.TextViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.navigation.NavigationView;
import com.kyleduo.switchbutton.SwitchButton;
import com.pixplicity.easyprefs.library.Prefs;
import com.dralelia.api.KindredWebSocketApiClient;
import com.dralelia.api.model.Order;
import com.dralelia.api.model.Profile;
import com.dralelia.client.BaseActivity;
import com.dralelia.client.BaseFragment;
import com.dralelia.client.R;
import com.dralelia.client.features.balance.BalanceHostFragment;
import com.dralelia.client.features.dialogs.ErrorDialogFragment;
import com.dralelia.client.features.dialogs.LoadingView;
import com.dralelia.client.features.dialogs.TextInputDialog;
import com.dralelia.client.features.drivers.DriversFragment;
import com.dralelia.client.features.help.HelpFragment;
import com.dralelia.client.features.main.fragments.ActiveOrderFragment;
import com.dralelia.client.features.main.fragments.LinkedOrderFragment;
import com.dralelia.client.features.main.fragments.MapFragment;
import com.dralelia.client.features.main.fragments.NewSetupRideFragment;
import com.dralelia.client.features.main.fragments.SearchDriverFragment;
import com.dralelia.client.features.main.fragments.SearchLocationFragment;
import com.dralelia.client.features.main.fragments.SearchLocationFragmentListener;
import com.dralelia.client.features.main.fragments.SetupLocationFragment;
import com.dralelia.client.features.main.fragments.SetupPinRideFragment;
import com.dralelia.client.features.main.fragments.SetupRideFragment;
import com.dralelia.client.features.notifications.NotificationsFragment;
import com.dralelia.client.features.orders.OrdersHostFragment;
import com.dralelia.client.features.payment.fragments.AddPaymentMethodFragment;
import com.dralelia.client.features.payment.fragments.PaymentMethodsFragment;
import com.dralelia.client.features.products.AddProductsFragment;
import com.dralelia.client.features.profile.fragments.EditProfileFragment;
import com.dralelia.client.features.receipts.ReceiptFragment;
import com.dralelia.client.features.referral.ReferralFragment;
import com.dralelia.client.features.scheduleRide.ScheduleRideFragment;
import com.dralelia.client.features.settings.SettingsFragment;
import com.dralelia.client.features.topup.CreditCardTopUpHistoryFragment;
import com.dralelia.client.model.notifications.BackgroundEventQueue;
import com.dralelia.client.model.order.OrderContext;
import com.dralelia.client.model.order.OrderEvent;
import com.dralelia.client.model.order.OrderState;
import com.dralelia.client.support.EventLogger;
import com.dralelia.images.ImageLoader;
import com.dralelia.utils.Utils;

import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Implements the listener interfaces of its fragments and dialogs so they call back into it, which
 * is how the front stack, the map and the dialogs are coordinated.
 */
public class MainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        SetupLocationFragment.Listener,
        SetupRideFragment.Listener,
        ActiveOrderFragment.Listener,
        FragmentManager.OnBackStackChangedListener,
        SearchLocationFragmentListener,
        ErrorDialogFragment.OnPositiveButtonClickedListener,
        ErrorDialogFragment.OnNegativeButtonClickedListener,
        TextInputDialog.Listener,
        MapFragment.OnPinDestinationSelected {

    /**
     * Broadcast actions the receiver listens for, alongside the four action strings written inline
     * in onResume; ReceiveMessages.onReceive matches each one case-insensitively.
     */
    public static final String BUZZ_NOTIFICATION = "com.myarea.ride.client.intent.action.BUZZ_NOTIFICATION";
    public static final String DISPLAY_ALERT = "com.myarea.ride.client.intent.action.DISPLAY_ALERT";
    public static final String ON_TOKEN_CHANGED = "com.myarea.ride.client.intent.action.ON_TOKEN_CHANGED";

    public static final String DIALOG_DRIVER_ACCEPT_AVAILABLE = "com.myarea.ride.client.intent.action.DIALOG_DRIVER_ACCEPT_AVAILABLE";
    /**
     * These tags name both the fragment transaction and its back stack entry in pushFrontFragment,
     * so the same string works later with popBackStackImmediate or findFragmentByTag.
     */
    public static final String TAG_SETUP_LOCATION = "tag_setup_location";
    public static final String TAG_SETUP_RIDE = "tag_setup_ride";
    public static final String TAG_SETUP_PIN_RIDE = "tag_setup_pin_ride";
    public static final String TAG_SEARCH_DRIVER = "tag_search_driver";
    public static final String TAG_ACTIVE_ORDER = "tag_active_order";
    public static final String TAG_ACTIVE_ORDER_PICKED_UP = "tag_active_order_picked_up";
    private static final String TAG_ADD_PRODUCTS_PICKED_UP = "tag_add_products";
    public static final String TAG_LINKED_ORDER = "tag_linked_order";
    public static final String TAG_NO_DRIVER_FOUND = "tag_no_driver_found";
    /**
     * Dialog tags: onPositiveButtonClicked and onNegativeButtonClicked compare a dialog's tag
     * against these to decide what a button press means.
     */
    public static final String TAG_SCHEDULE_RIDE_ERROR = "tag_schedule_ride_error";
    public static final String TAG_CONVERSATION_MESSAGE = "tag_conversation_message";
    public static final String TAG_CHAT_MSG_INPUT_DIALOG = "tag_chat_msg_input_dialog";
    public static final String TAG_CALL_DRIVER_REQUESTED = "tag_call_driver_requested";
    public static final String TAG_DRIVER_CANCELED_RETRYING_ORDER_DIALOG = "tag_driver_canceled_retrying_order_dialog";

    /**
     * The map is added once in onCreate under this tag; onChoosePinAddress looks it up by this tag
     * instead of using the cached mapFragment field.
     */
    public static final String TAG_MAP_FRAGMENT = "map_fragment";
    /**
     * Request code for the scheduled-ride screen started in onPlaceScheduledOrder.
     */
    private static final int REQUEST_CODE_SCHEDULE_RIDE = 101;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title_image)
    ImageView toolbarTitleImage;
    @BindView(R.id.toolbar_title_text)
    TextView toolbarTitleText;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.nav_view)
    NavigationView navigationView;
    @BindView(R.id.content_main_back)
    ViewGroup contentBack;
    @BindView(R.id.content_main_front)
    ViewGroup contentFront;
    @BindView(R.id.connectivity_status)
    TextView connectivityStatus;
    @BindView(R.id.connectivity_status_container)
    ViewGroup connectivityStatusContainer;

    @Inject
    ImageLoader imageLoader;

    @Inject
    LoadingView loadingView;

    @Inject
    BackgroundEventQueue backgroundEventQueue;


    @Inject
    OrderContext orderContext;

    /**
     * The default colour pair is used for the connecting and no-coverage notices; the error pair
     * is used only for the disconnected notice.
     */
    @BindColor(R.color.background_notice_default)
    int colorNoticeDefault;

    @BindColor(R.color.background_notice_error)
    int colorNoticeError;

    @BindColor(R.color.text_notice_default)
    int colorNoticeTextDefault;

    @BindColor(R.color.text_notice_error)
    int colorNoticeTextError;

    @BindView(R.id.guideline_66)
    Guideline guideline66;

    /**
     * Created in onCreate. Its indicator flag decides whether the toolbar's navigation button
     * opens the drawer or acts as back, and onBackStackChanged switches that flag.
     */
    ActionBarDrawerToggle drawerToggle;

    /**
     * Cached by onAttachFragment whenever the fragment manager attaches these fragments, which
     * includes restoring them after the activity is recreated.
     */
    private MapFragment mapFragment;
    private SetupLocationFragment setupLocationFragment;

    // Menu items
    ImageView userIconView;
    /**
     * Drawer header and balance widgets are found in setupMenu and filled in updateWithContext.
     * The balance views stay null when the menu has no nav_use_client_balance item.
     */
    TextView userNameView;
    TextView userReferrerCodeView;
    SwitchButton useClientBalanceSwitch;
    TextView clientBalance;
    /**
     * The last profile seen in updateWithContext; the share menu action reads its referrer code.
     */
    Profile profile;

    /**
     * Created in onCreate and registered only while the activity is resumed; receiverIsRegistered
     * keeps onResume and onPause from registering or unregistering it twice.
     */
    ReceiveMessages notificationReceiver = null;
    Boolean receiverIsRegistered = false;

    /**
     * Holds the pin dialog so that its own button can dismiss it.
     */
    AlertDialog alertDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // The toolbar serves as the action bar with its title hidden, because setToolbarTitle
        // shows either the logo image or the custom title text.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        drawerToggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        // With the drawer indicator on, the button toggles the drawer. When onBackStackChanged has
        // turned the indicator off, the button acts as back if the back stack has entries, and
        // does nothing otherwise.
        toolbar.setNavigationOnClickListener(v -> {
            if (drawerToggle.isDrawerIndicatorEnabled()) {
                toggleDrawer();
            } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                onBackPressed();
            }
        });
        drawer.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_icon);
        navigationView.setNavigationItemSelectedListener(this);

        setupMenu();

        // Runs only on a first launch. After recreation the fragment manager restores both
        // fragments itself, so adding them again would duplicate them.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_main_back, new MapFragment(), TAG_MAP_FRAGMENT)
                    .add(R.id.content_main_front, new SetupLocationFragment(), TAG_SETUP_LOCATION)
                    .commit();
        }

        getSupportFragmentManager().addOnBackStackChangedListener(this);
        // The drawer takes the width of the guideline's left edge whenever the guideline is laid
        // out at a positive x; a left of 0 leaves the width as it was.
        guideline66.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            ViewGroup.LayoutParams params = navigationView.getLayoutParams();
            if (left > 0) {
                params.width = left;
            }
        });

        // Only created here; onResume registers it.
        notificationReceiver = new ReceiveMessages();
    }

    /**
     * Shows or hides each drawer item from boolean and string resources, wires the balance switch
     * and caches the header views. Each menu item lookup is null-checked, so a menu without that
     * item is simply skipped.
     */
    private void setupMenu() {
        MenuItem driversMenuItem = navigationView.getMenu().findItem(R.id.nav_drivers);
        if (driversMenuItem != null) {
            boolean driversEnabled = getResources().getBoolean(R.bool.config_drivers_enabled);
            driversMenuItem.setVisible(driversEnabled);
        }

        MenuItem notificationsMenuItem = navigationView.getMenu().findItem(R.id.nav_notifications);
        if (notificationsMenuItem != null) {
            boolean notificationsEnabled = getResources().getBoolean(R.bool.config_notifications_enabled);
            notificationsMenuItem.setVisible(notificationsEnabled);
        }

        MenuItem creditCardMenuItem = navigationView.getMenu().findItem(R.id.nav_credit_card);
        if (creditCardMenuItem != null) {
            boolean creditCardEnabled = getResources().getBoolean(R.bool.config_top_up_enabled);
            creditCardMenuItem.setVisible(creditCardEnabled);
        }

        MenuItem shareMenuItem = navigationView.getMenu().findItem(R.id.nav_share);
        if (shareMenuItem != null) {
            // The share item appears only when the share text resource is non-empty.
            shareMenuItem.setVisible(StringUtils.isNotEmpty(getString(R.string.share_text)));
        }

        MenuItem referralShareMenuItem = navigationView.getMenu().findItem(R.id.nav_referral_share);
        // When referral sharing is enabled, its item replaces the plain share item: the referral
        // item is shown and the share item is hidden, whatever the share text.
        if (referralShareMenuItem != null && getResources().getBoolean(R.bool.config_referral_share_enabled)) {
            referralShareMenuItem.setVisible(true);
            if (shareMenuItem != null) {
                shareMenuItem.setVisible(false);
            }
        }

        MenuItem rewardsItem = navigationView.getMenu().findItem(R.id.nav_rewards);
        if (rewardsItem != null) {
            rewardsItem.setVisible(getResources().getBoolean(R.bool.menu_rewards_enabled));
        }

        // Three separate flags: the balance switch row, the balance screen item and the payments
        // item are each shown by their own resource.
        boolean clientBalanceEnabled = getResources().getBoolean(R.bool.config_client_balance_enabled);
        boolean clientBalanceEnabledInMenu = getResources().getBoolean(R.bool.config_client_balance_enabled_in_menu);
        boolean clientCardPaymentEnabled = getResources().getBoolean(R.bool.config_client_card_payment_enabled);

        MenuItem useClientBalanceMenuItem = navigationView.getMenu().findItem(R.id.nav_use_client_balance);
        if (useClientBalanceMenuItem != null) {
            View clientBalanceActionView = useClientBalanceMenuItem.getActionView();
            useClientBalanceSwitch = clientBalanceActionView.findViewById(R.id.use_client_balance_switch);
            // Toggling the switch by hand sends the new value to the server. Code elsewhere uses
            // setCheckedNoEvent, so restoring a value does not trigger this listener.
            useClientBalanceSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onUseClientBalanceChanged(isChecked));
            clientBalance = clientBalanceActionView.findViewById(R.id.use_client_balance_credit);
            useClientBalanceMenuItem.setVisible(clientBalanceEnabledInMenu);
        }

        MenuItem balanceMenuItem = navigationView.getMenu().findItem(R.id.nav_balance);
        if (balanceMenuItem != null) {
            balanceMenuItem.setVisible(clientBalanceEnabled);
        }

        MenuItem paymentsMenuItem = navigationView.getMenu().findItem(R.id.nav_payment);
        if (paymentsMenuItem != null) {
            paymentsMenuItem.setVisible(clientCardPaymentEnabled);
        }

        View headerView = navigationView.getHeaderView(0);
        userIconView = headerView.findViewById(R.id.user_image);
        userNameView = headerView.findViewById(R.id.user_name);
        // Found through the navigation view rather than the header view;
        // config_referral_code_visible then fixes its visibility.
        userReferrerCodeView = navigationView.findViewById(R.id.referrer_code);

        if (getResources().getBoolean(R.bool.config_referral_code_visible)){
            userReferrerCodeView.setVisibility(View.VISIBLE);
        }else {
            userReferrerCodeView.setVisibility(View.GONE);
        }

        // Tapping the header closes the drawer and opens the profile editor in
        // ToolbarContentActivity, with the same slide animation that presentFragment uses.
        headerView.setOnClickListener(v -> {
            drawer.closeDrawer(GravityCompat.START);
            startActivity(ToolbarContentActivity.newIntent(this, new Bundle(), EditProfileFragment.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        });
    }

    /**
     * Runs once the service helper has a service, so the settings request and the scheduled-ride
     * search can call getService() here.
     */
    @Override protected void onServiceConnected() {
        super.onServiceConnected();

        Subscription subscription = serviceHelper.getService().getUserSettings()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userSettings -> {
                    // The server value is applied only when the settings, the switch and the flag
                    // are all present. setCheckedNoEvent keeps the value from being sent back to
                    // the server.
                    if (userSettings != null && useClientBalanceSwitch != null && userSettings.getUseBalanceForPayment() != null) {
                        viewModel.setUseBalanceForPayment(userSettings.getUseBalanceForPayment());
                        useClientBalanceSwitch.setCheckedNoEvent(userSettings.getUseBalanceForPayment());
                    }

                    // One-time default: the first time settings arrive on this install, balance
                    // use is switched on and sent to the server, and the stored flag keeps this
                    // from happening again.
                    if (!Prefs.getBoolean("alreadyCheckedUseBalance", false)) {
                        Prefs.putBoolean("alreadyCheckedUseBalance", true);
                        onUseClientBalanceChanged(true);
                        useClientBalanceSwitch.setCheckedNoEvent(true);
                    }
                }, error -> {
                    Timber.e(error, "failed to fetch profile");
                });
        bind(subscription);

        // Called on every service connection, so the next scheduled ride is looked up again each
        // time the service connects.
        onSearchNextScheduledRide();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read by the receiver: a scheduled ride's driver is announced only while this screen is on top.
        Prefs.putBoolean("MainActivityTop", false);

        // Unregistering here and registering in onResume means broadcasts sent while the activity
        // is paused never reach this receiver.
        if (receiverIsRegistered) {
            unregisterReceiver(notificationReceiver);
            receiverIsRegistered = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before the receiver is registered, so a DIALOG_DRIVER_ACCEPT_AVAILABLE broadcast
        // that arrives after registration finds the flag already true.
        Prefs.putBoolean("MainActivityTop", true);

        // Four actions are literal strings and four come from the constants above; ReceiveMessages
        // checks the same strings in order to react to them.
        if (!receiverIsRegistered) {
            IntentFilter intentFilter = new IntentFilter();

            intentFilter.addAction("com.myarea.ride.client.intent.action.ALERT_INTENT");
            intentFilter.addAction("com.myarea.ride.client.intent.action.DIALOG_CANCEL_ORDER_INTENT");
            intentFilter.addAction("com.myarea.ride.client.intent.action.DIALOG_DRIVER_NOT_AVAILABLE");
            intentFilter.addAction("com.myarea.ride.client.intent.action.PRE_AUTH_FAILED");
            intentFilter.addAction(BUZZ_NOTIFICATION);
            intentFilter.addAction(DIALOG_DRIVER_ACCEPT_AVAILABLE);
            intentFilter.addAction(DISPLAY_ALERT);
            intentFilter.addAction(ON_TOKEN_CHANGED);

            // Not exported, so only broadcasts from this app or the system reach the receiver.
            registerReceiver(notificationReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            receiverIsRegistered = true;
        }

        // Each time the activity comes to the front, whatever backgroundEventQueue holds is passed
        // to the map fragment and this activity as state handlers, then to this activity as
        // conversation handler.
        backgroundEventQueue.drainToStateHandlers(mapFragment, this);
        backgroundEventQueue.drainToConversationHandlers(this);

        // The profile reply is ignored here; only a failure is logged.
        if (serviceHelper.getService() != null) {
            Subscription subscription = serviceHelper.getService().fetchProfile()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {

                    }, error -> {
                        Timber.e(error, "failed to fetch profile");
                    });
            bind(subscription);
        }

        // A pending push alert stored in preferences is shown once and then cleared, so the next
        // resume does not show it again.
        String strAutoAccept = Prefs.getString("alertFromPush", "");

        if (!strAutoAccept.isEmpty()) {
            showPopup(null, strAutoAccept , "alert", true);

            // Clear the push
            Prefs.putString("alertFromPush", "");
        }
        // The insurance notice needs both the resource flag and the just-registered flag. The
        // second flag is reset right after, so the notice appears only on the first resume after
        // registration.
        if(getResources().getBoolean(R.bool.has_insurance_dialog) && Prefs.getBoolean("userJustRegistered", false)) {
            showPopup(getResources().getString(R.string.insurance_alert_title), getResources().getString(R.string.insurance_alert_message), "alert", false);
            // show insurance msg and reset just registered flag
            Prefs.putBoolean("userJustRegistered", false);
        }
    }

    /**
     * The view model is updated only after the server call succeeds; a failure is only logged.
     */
    private void onUseClientBalanceChanged(boolean useClientBalance) {
        bind(serviceHelper.getService().setUseBalanceForPayment(useClientBalance)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> {
                    viewModel.setUseBalanceForPayment(useClientBalance);
                }, error -> Timber.e(error, "failed to set client balance flag")));
    }

    /**
     * Opens or closes the start drawer while respecting its lock modes. For example, a visible
     * drawer with LOCK_MODE_UNLOCKED closes, while a hidden drawer with LOCK_MODE_LOCKED_CLOSED
     * fails both tests and stays shut.
     */
    private void toggleDrawer() {
        int lockMode = drawer.getDrawerLockMode(GravityCompat.START);
        if (drawer.isDrawerVisible(GravityCompat.START) && lockMode != DrawerLayout.LOCK_MODE_LOCKED_OPEN) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (lockMode != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
            drawer.openDrawer(GravityCompat.START);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        getSupportFragmentManager().removeOnBackStackChangedListener(this);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Only the map and setup-location fragments are cached; other fragments pass through
        // untouched.
        if (fragment instanceof MapFragment) {
            mapFragment = (MapFragment) fragment;
        } else if (fragment instanceof SetupLocationFragment) {
            setupLocationFragment = (SetupLocationFragment) fragment;
        }
    }

    /**
     * Refreshes the drawer header and balance from the order context, then the coverage notice.
     * hasCityDetails returns a Boolean that may be null; when it is null, the notice is left as it
     * is.
     */
    void updateWithContext(OrderContext context){
        profile = context.getProfile();
        if (profile != null) {

            userNameView.setText(profile.getFullName());
            imageLoader.getRoundedImage(userIconView, R.drawable.placeholder_client, profile.getPhotoUrl());
            userReferrerCodeView.setText(getString(R.string.menu_referrer_code, profile.getReferrerCode()));

            // Balance views are refreshed only when client balance is enabled, and the amount is
            // formatted in the context's currency.
            if (getResources().getBoolean(R.bool.config_client_balance_enabled)) {
                useClientBalanceSwitch.setCheckedNoEvent(Utils.value(context.useBlanaceForPayment()));
                context.getCityDetails();
                String currencyCode = context.getCurrency();
                clientBalance.setText(Utils.formatCurrency(profile.getCurrentBalance(), currencyCode));
            }
        }

        if (context.hasCityDetails() != null) {
            KindredWebSocketApiClient.State connectivityState = connectivityViewModel.getState();
            // The coverage notice changes only while the socket state is CONNECTED: missing city
            // details show it, and present city details fade it out.
            if (connectivityState == KindredWebSocketApiClient.State.CONNECTED) {
                if (context.getCityDetails() == null) {
                    showCoverageNotAvailableStatus();
                } else if (context.getCityDetails() != null) {
                    hideCoverageNotAvailableStatus();
                }
            }
        }
    }

    /**
     * Back closes the first thing that applies, in this order: the drawer, the map fragment's
     * child back stack, the setup-location fragment's child back stack, then the top front
     * fragment. Only when all of these are empty does the default behaviour run.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (mapFragment != null && mapFragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
            mapFragment.getChildFragmentManager().popBackStack();
        } else if (setupLocationFragment != null && setupLocationFragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
            setupLocationFragment.getChildFragmentManager().popBackStack();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_main_front);
            // A front fragment whose onBackPressed returns true has handled back itself, so
            // nothing is popped.
            if (fragment instanceof BaseFragment) {
                BaseFragment baseFragment = (BaseFragment) fragment;
                if (baseFragment.onBackPressed()) {
                    return;
                }
            }
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("StringFormatInvalid")
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each item opens its screen in a separate ToolbarContentActivity, except share, which
        // starts a share chooser. The drawer is then closed whatever was picked, and the item
        // always counts as handled.
        switch (id){
            case R.id.nav_orders:
                presentFragment(OrdersHostFragment.class, new Bundle());
                break;
            case R.id.nav_drivers:
                presentFragment(DriversFragment.class, new Bundle());
                break;
            case R.id.nav_help:
                presentFragment(HelpFragment.class, new Bundle());
                break;
            case R.id.nav_settings:
                presentFragment(SettingsFragment.class, new Bundle());
                break;
            case R.id.nav_notifications:
                // A second gate: config_notifications_enabled makes the item visible, but opening
                // the screen also needs menu_notifications_enabled.
                if (getResources().getBoolean(R.bool.menu_notifications_enabled)) {
                    presentFragment(NotificationsFragment.class, new Bundle());
                }
                break;
            case R.id.nav_credit_card:
                presentFragment(CreditCardTopUpHistoryFragment.class, new Bundle());
                break;
            case R.id.nav_share:
                // The share text gets a referral link when referral share text is enabled and the
                // profile has a referrer code; otherwise it gets the store link.
                if (getResources().getBoolean(R.bool.config_use_referral_share_text)) {
                    if (profile != null && profile.getReferrerCode() != null) {
                        String shareUrl = Utils.getReferralShareLink(this, profile.getReferrerCode());
                        Utils.startShareActivity(this, getString(R.string.nav_share), getString(R.string.share_text, shareUrl));
                    } else {
                        Utils.startShareActivity(this, getString(R.string.nav_share), getString(R.string.share_text, Utils.getPlayStoreLink(this)));
                    }
                } else {
                    Utils.startShareActivity(this, getString(R.string.nav_share), getString(R.string.share_text, Utils.getPlayStoreLink(this)));
                }
                break;
            case R.id.nav_balance:
                presentFragment(BalanceHostFragment.class, new Bundle());
                break;
            case R.id.nav_referral_share:
                presentFragment(ReferralFragment.class, new Bundle());
                break;
            case R.id.nav_payment:
                presentFragment(PaymentMethodsFragment.class, new Bundle());
                break;
        }

        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Starts ToolbarContentActivity hosting the given fragment class with these arguments, sliding
     * in from the right.
     */
    private void presentFragment(Class<? extends BaseFragment> fragmentClass, Bundle args) {
        presentFragment(fragmentClass, args, R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * overridePendingTransition has to follow startActivity directly so that it applies to this
     * transition.
     */
    private void presentFragment(Class<? extends BaseFragment> fragmentClass, Bundle args, @AnimRes int enterAnimRes, @AnimRes int exitAnimRes) {
        startActivity(ToolbarContentActivity.newIntent(this, args, fragmentClass));
        overridePendingTransition(enterAnimRes, exitAnimRes);
    }

    private void presentFragmentForResult(Class<? extends BaseFragment> fragmentClass, Bundle args, int requestCode) {
        presentFragmentForResult(fragmentClass, args, requestCode, R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Like presentFragment, but started for a result under requestCode.
     */
    private void presentFragmentForResult(Class<? extends BaseFragment> fragmentClass, Bundle args, int requestCode, @AnimRes int enterAnimRes, @AnimRes int exitAnimRes) {
        startActivityForResult(ToolbarContentActivity.newIntent(this, args, fragmentClass), requestCode);
        overridePendingTransition(enterAnimRes, exitAnimRes);
    }

    /**
     * Replaces the front fragment and records a back stack entry under the same tag. The
     * breadcrumb titles are never displayed as such: onBackStackChanged reads them back.
     * R.string.back gives an arrow, R.string.menu gives the drawer icon, and anything else, such
     * as 0, gives no home button.
     */
    private void pushFrontFragment(Fragment fragment, @StringRes int title, @StringRes int shortTitle, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_main_front, fragment, tag)
                .addToBackStack(tag)
                .setBreadCrumbTitle(title)
                .setBreadCrumbShortTitle(shortTitle)
                .commit();
    }

    /**
     * Map requests from the front fragments go straight to the cached mapFragment.
     */
    @Override
    public void onShowCurrentLocation() {
        mapFragment.showCurrentLocation(true);
    }

    @Override
    public void onClickPlacePinOrder() {
        mapFragment.onClickPlacePinOrder();
    }

    @Override
    public void onZoneChanged() {
        mapFragment.showCurrentZone();
    }

    /**
     * Fetches up to 10 upcoming orders and hands the earliest one, or null when there are none, to
     * the setup-location fragment. Errors are ignored.
     */
    @Override
    public void onSearchNextScheduledRide() {
        if (serviceHelper.getService() != null) {
            Subscription subscription = serviceHelper.getService().getUpcomingOrders(0, 10)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(response -> {
                        if (response != null && response.size() > 0) {
                            // The comparator puts the later date first, and reversing it gives
                            // ascending dates, so element 0 is the soonest ride. For example,
                            // dates 300, 100, 200 sort to 100, 200, 300, and the order at 100 is
                            // picked.
                            Collections.sort(response, Collections.reverseOrder((left, right) -> {
                                return left.getScheduledForDate() >= right.getScheduledForDate() ? -1 : 1;
                            }));
                            return response.get(0);
                        }
                        return null;
                    })
                    .subscribe(response -> {
                        if (setupLocationFragment != null) {
                            setupLocationFragment.updateWithNextScheduledOrder(response);
                        }
                    }, error -> {});
            bind(subscription);
        }
    }

    @Override
    public void onClickedNextScheduledRide() {
        presentFragment(OrdersHostFragment.class, new Bundle());
    }

    @Override
    public void onShowPaymentMethods(boolean selectPayment) {
        presentFragment(PaymentMethodsFragment.class, PaymentMethodsFragment.args(selectPayment));
    }

    @Override
    public void onAddPaymentMethod() {
        presentFragment(AddPaymentMethodFragment.class, new Bundle());
    }

    /**
     * Rebuilds the toolbar from the top entry's breadcrumbs whenever the front stack changes.
     * After onDriverIncoming pushes with title 0 and short title R.string.menu, title and logo are
     * hidden and the drawer icon shows. After onPlaceOrder pushes with 0 and 0, there is no home
     * button at all.
     */
    @Override
    public void onBackStackChanged() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();

        if (count > 0) {
            FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(count - 1);
            setToolbarTitle(entry.getBreadCrumbTitleRes());
            switch (entry.getBreadCrumbShortTitleRes()) {
                case R.string.back:
                    drawerToggle.setDrawerIndicatorEnabled(false);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
                    break;
                case R.string.menu:
                    drawerToggle.setDrawerIndicatorEnabled(true);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_icon);
                    break;
                default:
                    drawerToggle.setDrawerIndicatorEnabled(false);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    break;
            }
        } else {
            // With an empty stack, the root screen shows the logo and the drawer icon.
            setToolbarTitle(R.string.app_name);
            drawerToggle.setDrawerIndicatorEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_icon);
        }
    }

    /**
     * R.string.app_name means the logo image, 0 means no title at all, and any other resource is
     * shown as text.
     */
    private void setToolbarTitle(@StringRes int titleRes) {
        if (titleRes == R.string.app_name){
            toolbarTitleImage.setVisibility(View.VISIBLE);
            toolbarTitleText.setVisibility(View.GONE);
            toolbarTitleText.setText(titleRes);
        } else if (titleRes == 0) {
            toolbarTitleImage.setVisibility(View.GONE);
            toolbarTitleText.setVisibility(View.GONE);
            toolbarTitleText.setText("");
        } else {
            toolbarTitleImage.setVisibility(View.GONE);
            toolbarTitleText.setVisibility(View.VISIBLE);
            toolbarTitleText.setText(titleRes);
        }
    }

    /**
     * Pops every front back stack entry, which leaves the setup-location fragment added in
     * onCreate in front. Also hides a loading view left over from a submitted order.
     */
    @Override
    public void onSetupOrder(OrderContext context) {
        loadingView.hide();

        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * onConfirmOrder and onConfirmScheduledOrder push the same setup fragment with a back arrow;
     * the resource flag only chooses its title.
     */
    @Override
    public void onConfirmOrder(OrderContext context) {
        if(getResources().getBoolean(R.bool.config_has_scheduled_ride_text_changed)){
            pushFrontFragment(NewSetupRideFragment.newInstance(), R.string.setup_order_title, R.string.back, TAG_SETUP_RIDE);
        }else{
            pushFrontFragment(NewSetupRideFragment.newInstance(), R.string.setup_ride, R.string.back, TAG_SETUP_RIDE);
        }

    }

    @Override
    public void onConfirmPinOrder(OrderContext context) {
        pushFrontFragment(SetupPinRideFragment.newInstance(), R.string.setup_pin_ride, R.string.back, TAG_SETUP_PIN_RIDE);
    }

    @Override
    public void onConfirmScheduledOrder(OrderContext context) {
        if(getResources().getBoolean(R.bool.config_has_scheduled_ride_text_changed)){
            pushFrontFragment(NewSetupRideFragment.newInstance(), R.string.setup_order_title, R.string.back, TAG_SETUP_RIDE);
        }else{
            pushFrontFragment(NewSetupRideFragment.newInstance(), R.string.setup_ride, R.string.back, TAG_SETUP_RIDE);
        }
    }

    /**
     * The search screen is pushed only if it is not already in front, so repeated calls do not
     * stack copies of it.
     */
    @Override
    public void onPlaceOrder(OrderContext context) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_main_front);
        if (!(fragment instanceof SearchDriverFragment)) {
            pushFrontFragment(SearchDriverFragment.newInstance(), 0, 0, TAG_SEARCH_DRIVER);
        }

        // The placed order is logged with the client id, or with -1 when any link in that chain is
        // null.
        if (context != null && context.getOrder() != null && context.getOrder().getClient() != null && context.getOrder().getClient().getId() != null) {
            new EventLogger(this).logPlacedOrder(context.getOrder().getClient().getId());
        } else {
            new EventLogger(this).logPlacedOrder(-1L);
        }
    }

    @Override
    public void onWaitForDrivers(OrderContext context) {
    }

    @Override
    public void onAdjustingCurrentOrder(OrderContext context) {
    }

    /**
     * If another screen is in front, this pops back to the search-driver entry and keeps it, since
     * flag 0 is not inclusive, and popBackStackImmediate finishes before returning. Nothing is
     * popped when no such entry is on the stack.
     */
    @Override
    public void onCanceledByDriver(OrderContext context) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_main_front);
        if (!(fragment instanceof SearchDriverFragment)) {
            getSupportFragmentManager().popBackStackImmediate(TAG_SEARCH_DRIVER, 0);
        }
    }

    @Override
    public void onRetryingOrderAfterDriverCanceled() {
    }

    /**
     * Besides showing the dialog, asks the view model to run onGetContext with this context on its
     * handlers.
     */
    @Override
    public void onPreAuthorisationFailed(OrderContext context) {
        new ErrorDialogFragment.Builder(this)
                .title(getString(R.string.pre_auth_failed_title))
                .message(getString(R.string.pre_auth_failed_message))
                .positive(getString(R.string.ok))
                .show(getSupportFragmentManager(), null);

        viewModel.submitAction(handler -> handler.onGetContext(context));
    }

    /**
     * Pushes the active-order screen with no title and the drawer icon, and makes this order the
     * target of chat replies through msgOrderId.
     */
    @Override
    public void onDriverIncoming(OrderContext context) {
        pushFrontFragment(ActiveOrderFragment.newInstance(false), 0, R.string.menu, TAG_ACTIVE_ORDER);

        // Any failure, such as a null order, logs the pickup with -1; msgOrderId then keeps its
        // earlier value.
        try {
            msgOrderId = context.getOrder().getId();
            new EventLogger(this).logPickedUp(context.getOrder().getId());
        } catch (Exception e) {
            new EventLogger(this).logPickedUp(-1L);
        }
    }

    @Override
    public void onGetContext(OrderContext context) {
    }

    /**
     * Same as onDriverIncoming but uses the picked-up variant of the active-order screen under its
     * own tag. Failures while logging are swallowed.
     */
    @Override
    public void onGoingToDestination(OrderContext context) {
        pushFrontFragment(ActiveOrderFragment.newInstance(true), 0, R.string.menu, TAG_ACTIVE_ORDER_PICKED_UP);

        try {
            Order order = context.getOrder();
            msgOrderId = order.getId();
            new EventLogger(this).logDropped(order.getId(), order.getPickup(), order.getDestination(), order.getTotalTripTimeInSeconds(), order.getRideCost());
        } catch (Exception ex) {
        }
    }

    @Override
    public void onAddProducts(OrderContext context) { pushFrontFragment(AddProductsFragment.newInstance(), 0, R.string.menu, TAG_ADD_PRODUCTS_PICKED_UP); }

    /**
     * Logs milestone events from the order history, clears the front stack back to the root
     * fragment and opens the receipt for the finished order.
     */
    @Override
    public void onOrderFinished(OrderContext context) {
        Timber.d("handling onOrderFinished, in: %s", MainActivity.this);
        if (serviceHelper != null && serviceHelper.getService() != null) {
            // A history reply with one entry logs the first-ride event, two entries log the
            // second-ride event, and any other size logs nothing.
            Subscription subscription = serviceHelper.getService()
                    .getOrderHistory(0, 3)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (response != null) {
                            int completedOrdersSize = response.size();
                            if (completedOrdersSize == 1) {
                                new EventLogger(this).logFinishFirstRideEvent();
                            } else if (completedOrdersSize == 2) {
                                new EventLogger(this).logFinishSecondRideEvent();
                            }
                        }
                    }, error -> {
                        Timber.e(error, "failed to get orders");
                    });
            bind(subscription);
        }
        // The front stack is cleared before the receipt opens. FLAG_ACTIVITY_SINGLE_TOP keeps a
        // ToolbarContentActivity that is already on top from being stacked again.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        Intent intent = ToolbarContentActivity.newIntent(this, ReceiptFragment.args(context.getOrder().getId(), true), ReceiptFragment.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Any earlier no-driver dialog is dismissed first, so only one is shown. Its buttons arrive in
     * onNegativeButtonClicked and onPositiveButtonClicked, matched by TAG_NO_DRIVER_FOUND.
     */
    @Override
    public void onNoDriverFound(OrderContext context) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_NO_DRIVER_FOUND);
        if (fragment instanceof ErrorDialogFragment) {
            ((ErrorDialogFragment)fragment).dismiss();
        }
        new ErrorDialogFragment.Builder(this)
                .title(getString(R.string.order_failed))
                .message(getString(R.string.order_no_driver_found))
                .negative(getString(R.string.dialog_retry))
                .show(getSupportFragmentManager(), TAG_NO_DRIVER_FOUND);
    }

    /**
     * Opens the scheduling screen for a result under REQUEST_CODE_SCHEDULE_RIDE, reusing the
     * screen if it is already on top.
     */
    @Override
    public void onPlaceScheduledOrder(OrderContext context) {
            Intent scheduleRide = ToolbarContentActivity.newIntent(this, new Bundle(), ScheduleRideFragment.class);
            scheduleRide.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(scheduleRide, REQUEST_CODE_SCHEDULE_RIDE);
    }

    @Override
    public void onShowLinkedOrder(OrderContext context) {
        pushFrontFragment(new LinkedOrderFragment(), 0, R.string.back, TAG_LINKED_ORDER);
    }

    /**
     * Forwards the context to the setup-location fragment found by tag, if one is attached.
     */
    @Override
    public void onSetupLinkedOrder(OrderContext context) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_SETUP_LOCATION);
        if (fragment instanceof SetupLocationFragment) ((SetupLocationFragment)fragment).onOrderContextChanged(context);
    }

    /**
     * The loading view stays up until onSetupOrder or onError hides it.
     */
    @Override
    public void onSubmitScheduledOrder(OrderContext context) {
        loadingView.show();
    }

    /**
     * Uses the favourite-driver wording when the context has a non-empty driver referrer code,
     * then sends the order flow back to setupOrder.
     */
    @Override
    public void onScheduledOrder(OrderContext context) {
        if (context.getDriverReferrerCode() != null && !context.getDriverReferrerCode().isEmpty()){
            Utils.showAlert(this, R.string.scheduled_order_title, R.string.scheduled_order_with_favorite_driver_message);
        }
        else {
            Utils.showAlert(this, R.string.scheduled_order_title, R.string.scheduled_order_message);
        }
        viewModel.submitEvent(OrderEvent.setupOrder);
    }

    @Override
    public void onDriverMarkClientAsNotPresent(OrderContext context) {
        Utils.showAlert(this, R.string.client_not_present_alert_title, R.string.client_not_present_alert_message);
        viewModel.submitAction(handler -> handler.onGetContext(context));
    }

    /**
     * Apart from the inherited handling and hiding the loading view, this reacts only in the
     * submitScheduledOrder state. There, an HTTP error gets a dialog built from the response and
     * any other error a plain alert. In both cases the flow goes back to setupOrder.
     */
    @Override
    public void onError(OrderContext context, Throwable error) {
        super.onError(context, error);

        loadingView.hide();

        if (context.getOrderState() == OrderState.submitScheduledOrder) {
            if (error instanceof HttpException) {
                new ErrorDialogFragment.Builder(this)
                        .title(getString(R.string.scheduled_order_submit_failed_title))
                        .message(getString(R.string.scheduled_order_submit_failed_message))
                        .httpError((HttpException) error)
                        .show(getSupportFragmentManager(), TAG_SCHEDULE_RIDE_ERROR);
            } else {
                Utils.showAlert(this, R.string.scheduled_order_submit_failed_title, R.string.scheduled_order_submit_failed_message);
            }
            viewModel.submitEvent(OrderEvent.setupOrder);
        }
    }

    @Override
    public void onOrderContextChanged(OrderContext context) {
        super.onOrderContextChanged(context);
        updateWithContext(context);
    }

    /**
     * All three linked-order alerts name the linked order's client in their message.
     */
    @Override
    public void onLinkedOrderCancelled(OrderContext context) {
        super.onLinkedOrderCancelled(context);
        String name = context.getLinkedOrder().getClient().getFullName();
        Utils.showAlert(this, R.string.linked_order_canceled_title, R.string.linked_order_canceled_message, name);
    }

    @Override
    public void onLinkedOrderChildNotPresent(OrderContext context) {
        super.onLinkedOrderChildNotPresent(context);
        String name = context.getLinkedOrder().getClient().getFullName();
        Utils.showAlert(this, R.string.linked_order_no_show_title, R.string.linked_order_no_show_message, name);
    }

    @Override
    public void onLinkedOrderCanceledByDriver(OrderContext context) {
        super.onLinkedOrderCanceledByDriver(context);
        String name = context.getLinkedOrder().getClient().getFullName();
        Utils.showAlert(this, R.string.linked_order_driver_canceled_title, R.string.linked_order_driver_canceled_message, name);
    }

    /**
     * Same reset as onOrderFinished, but the receipt is for the linked order and is started
     * without the single-top flag.
     */
    @Override
    public void onLinkedOrderFinished(OrderContext context) {
        super.onLinkedOrderFinished(context);
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        startActivity(ToolbarContentActivity.newIntent(this, ReceiptFragment.args(context.getLinkedOrder().getId(), true), ReceiptFragment.class));
    }

    /**
     * The order id of the ride under way or of the last chat message received, whichever came
     * last. It is used when a message or a reply is sent in onDialogInputSubmit.
     */
    long msgOrderId;

    @Override
    public void onBuzz(OrderContext context, long orderId) {
        super.onBuzz(context, orderId);
        Utils.showAlert(this, 0, R.string.conversation_buzz);
    }

    /**
     * Shows an incoming driver message and makes its order the reply target. Choosing reply, the
     * negative button, leads through onNegativeButtonClicked and onSendChatMessage to
     * onDialogInputSubmit, which sends to msgOrderId.
     */
    @Override
    public void onChatMessage(OrderContext context, long orderId, String message) {
        super.onChatMessage(context, orderId, message);
        msgOrderId = orderId;
        new ErrorDialogFragment.Builder(this)
                .title("")
                .message(getString(R.string.conversation_message_from_driver, message))
                .positive(getString(R.string.ok))
                .negative(getString(R.string.conversation_message_reply))
                .userInfo(orderId)
                .show(getSupportFragmentManager(), TAG_CONVERSATION_MESSAGE);
    }

    /**
     * Fetches the order and offers to call its driver. The filter drops orders without a driver
     * phone, so the subscriber reads the phone without null checks, and in that case no dialog
     * appears.
     */
    @Override
    public void onCallDriverRequested(OrderContext context, long orderId) {
        if (serviceHelper.getService() != null) {
            Subscription subscription = serviceHelper.getService().getOrder(orderId)
                    .filter(order -> order != null && order.getDriver() != null && order.getDriver().getPhone() != null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        // show call driver dialog
                        showCallDriverAlert(response.getDriver().getPhone());
                    }, error -> {
                        Timber.e(error, "failed to get order for id: %s", orderId);
                    });
            bind(subscription);
        }
    }

    /**
     * The raw phone goes into userInfo for dialling while the message shows the normalized form;
     * onPositiveButtonClicked dials it.
     */
    private void showCallDriverAlert(String phone) {
        new ErrorDialogFragment.Builder(this)
                .title(getString(R.string.call_driver_request_title))
                .message(getString(R.string.call_driver_request_message, Utils.normalizedPhoneNumber(phone)))
                .userInfo(phone)
                .positive(getString(R.string.call_driver_request_button_positive))
                .negative(getString(R.string.call_driver_request_button_negative))
                .show(getSupportFragmentManager(), TAG_CALL_DRIVER_REQUESTED);
    }

    //----------------------------------------------------------------------------------------------
    // SetupLocationFragment.Listener, SearchLocationFragmentListener
    //----------------------------------------------------------------------------------------------

    @Override
    public void onCancelSearchLocation() {
        // Closes the search modal that onSearchAddress added.
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Adds the search screen to the modal container on top of the front fragment, instead of
     * replacing it, as an unnamed back stack entry. Action 101 is the pickup, as onPickAddress
     * shows, and only for it is the last flag true.
     */
    @Override
    public void onSearchAddress(int actionType) {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content_main_front_modal, SearchLocationFragment.newInstance(actionType, true, true, actionType == 101))
                .addToBackStack(null)
                .commit();
    }

    /**
     * Builds an Address and applies it only when both coordinates are present and not both zero.
     * For example, (0, 0) counts as no location and leaves the search open, while (0, 12.5) is
     * accepted. Action 101 sets the pickup and moves the map to it; 102 sets only the destination.
     */
    @Override
    public void onPickAddress(int actionType, CharSequence[] addressLine, Double latitude, Double longitude) {
        Address address = new Address(Locale.getDefault());
        if (addressLine != null) {
            // Lines keep their order: index i of the array becomes address line i.
            for (int i = 0; i < addressLine.length; i++) {
                address.setAddressLine(i, String.valueOf(addressLine[i]));
            }
        }

        // Any other action type that passes this check changes nothing but still closes the
        // search.
        if (latitude != null && longitude != null && (latitude != 0 || longitude != 0)) {
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            if (101 == actionType) {
                mapFragment.showAddress(address, true, true);
                viewModel.setPickup(address);
            } else if (102 == actionType) {
                viewModel.setDestination(address);
            }
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Switches to choosing a location with the map pin: for the pickup if that field was the one
     * clicked, otherwise for the destination. Then closes the search modal.
     */
    @Override
    public void onChoosePinAddress() {

        if(viewModel.isClickedPickup()){
            viewModel.setChoosingPickup(true);
        }else{
            viewModel.setChoosingPickup(false);
        }

        viewModel.setChoosingPin(true);
        // These locals, looked up by tag, shadow the cached fields of the same names.
        MapFragment mapFragment = (MapFragment) getSupportFragmentManager().findFragmentByTag(TAG_MAP_FRAGMENT);
        SetupLocationFragment setupLocationFragment = (SetupLocationFragment) getSupportFragmentManager().findFragmentByTag(TAG_SETUP_LOCATION);

        if(mapFragment != null){

            // The setup fragment's layout is changed only when the map fragment exists as well.
            mapFragment.setCurrentLocationButtonEnabled(true);
            mapFragment.setPickupLocationPinEnabled(true, true);

            if(setupLocationFragment != null) {
                setupLocationFragment.changeParamsIfChoosingLocationWithPin();
            }
        }

        getSupportFragmentManager().popBackStack();
    }

    /**
     * A call request dials the phone stored as the dialog's userInfo. The no-driver dialog's
     * positive button accepts that no driver was found. Other tags are ignored.
     */
    @Override
    public void onPositiveButtonClicked(ErrorDialogFragment errorDialogFragment) {
        if (TAG_CALL_DRIVER_REQUESTED.equals(errorDialogFragment.getTag())) {
            if (errorDialogFragment.getUserInfo() instanceof String) {
                String phone = (String) errorDialogFragment.getUserInfo();
                Utils.callPhoneNumber(this, phone);
            }
        } else if (StringUtils.equals(TAG_NO_DRIVER_FOUND, errorDialogFragment.getTag())) {
            viewModel.submitEvent(OrderEvent.acceptNoDriversFound);
        }
    }

    /**
     * Retry on the no-driver dialog places the order again; reply on a chat message opens the
     * input dialog.
     */
    @Override
    public void onNegativeButtonClicked(ErrorDialogFragment errorDialogFragment) {
        if (StringUtils.equals(TAG_NO_DRIVER_FOUND, errorDialogFragment.getTag())) {
            viewModel.submitEvent(OrderEvent.placeOrderRetry);
        } else if (StringUtils.equals(TAG_CONVERSATION_MESSAGE, errorDialogFragment.getTag())) {
            onSendChatMessage();
        }
    }

    @Override
    public void onDialogInputSubmit(String tag, String input) {
        // Only chat messages are sent. They go to msgOrderId: the ride under way, or the order of
        // the most recent incoming message.
        if (TAG_CHAT_MSG_INPUT_DIALOG.equals(tag)) {
            // The loading view is hidden on both the success and error paths. An unsuccessful
            // response is logged with its errors and shows no toast.
            loadingView.show();
            Subscription subscription = serviceHelper.getService().sendMessage(input, msgOrderId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        loadingView.hide();
                        if (!response.isSuccessful()) {
                            Timber.e("failed to send chat message " + response.getErrors());
                            return;
                        }
                        Timber.d("message sent");
                        // show toast
                        Toast.makeText(this, "Message sent", Toast.LENGTH_LONG).show();
                    }, error -> {
                        Timber.e(error, "failed to send chat message");
                        loadingView.hide();
                    });
            bind(subscription);
        }
    }

    /**
     * The dialog itself refuses empty input; submitted text arrives in onDialogInputSubmit under
     * TAG_CHAT_MSG_INPUT_DIALOG.
     */
    @Override
    public void onSendChatMessage() {
        new TextInputDialog.Builder(this)
                .title(R.string.conversation_message_send_title)
                .message("")
                .hint(R.string.conversation_message_send_message_hint)
                .submitTitle(R.string.conversation_message_send_button)
                .allowEmptyInput(false)
                .emptyInputError(R.string.conversation_message_empty_error)
                .show(getSupportFragmentManager(), TAG_CHAT_MSG_INPUT_DIALOG);
    }

    /**
     * Toggles following the user's location on the map.
     */
    @Override
    public void onShowActiveOrderCurrentLocation() {
        if (mapFragment.isFollowingCurrentLocation()) {
            mapFragment.stopFollowingCurrentLocation();
        } else {
            mapFragment.followCurrentLocation(true);
        }
    }

    /**
     * Asks the server for the latest client version at most once every four hours (1000 × 60 × 60
     * × 4 = 14,400,000 ms), and offers the store page when the installed version is lower.
     */
    @Override
    public void onCheckLatestBuild() {
        if (serviceHelper.getService() != null) {
            long now = new Date().getTime();
            // A missing timestamp reads as 0, so the first call always checks.
            long lastCheckAppVers = Prefs.getLong("lastCheckAppVersMillis", 0);
            long elapsed = now - lastCheckAppVers;
            long fourHours = 1000 * 60 * 60 * 4;
            if (elapsed >= fourHours){
                Subscription subscription = serviceHelper.getService().getAppVersion()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(version -> {
                            // The timestamp is saved only when a reply arrives, so a failed
                            // request is retried on the next call rather than four hours later.
                            Prefs.putLong("lastCheckAppVersMillis", new Date().getTime());
                            try {
                                String currentVersionName = Utils.getCurrentAppVersionName(this);
                                String[] currentVerTokens = currentVersionName.split("\\.");
                                String[] latestVerTokens = version.android_client_version.split("\\.");
                                // Versions are compared as numbers from getIntVersion. For
                                // example, installed 1.2.3 gives 10203 and latest 1.3.0 gives
                                // 10300, so the dialog appears. A parse failure is caught below
                                // and only printed.
                                if (getIntVersion(currentVerTokens) < getIntVersion(latestVerTokens)) {
                                    new AlertDialog
                                            .Builder(this)
                                            .setTitle(getString(R.string.old_app_version_title))
                                            .setMessage(getString(R.string.old_app_version_message))
                                            .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                                            .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                                                dialog.dismiss();
                                                try {
                                                    // The market URL is tried first; if no app handles
                                                    // it, the web URL is opened instead.
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.market_url))));
                                                } catch (ActivityNotFoundException e1) {
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.market_url_web))));
                                                }
                                            })
                                            .show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }, error -> {
                            Timber.e(error, "failed to get app version");
                        });
                bind(subscription);
            }

        }
    }

    /**
     * Weights the first three dot-separated parts by 10^4, 10^2 and 10^0, so "2.3.15" gives 20000
     * + 300 + 15 = 20315. Math.pow returns a double, and the compound assignment narrows the sum
     * back to int at each step. A non-numeric part throws NumberFormatException.
     */
    private int getIntVersion(String[] tokens) {
        int result = 0;
        int exponent = 4;
        for (int i = 0; i < tokens.length; i++) {
            result += Integer.parseInt(tokens[i])*Math.pow(10, exponent);
            exponent -= 2;
        }
        return result;
    }

    /**
     * The pin dialog appears only when the pin differs from the one stored in preferences, so each
     * pin is announced once, even across launches.
     */
    @Override
    public void onPlacedPinOrder(String pin) {

        if(!Prefs.getString("savedPin", "").equals(pin)){
            Prefs.putString("savedPin", pin);
            showGeneratedPinDialog(pin);
        }

    }

    /**
     * Builds a full-screen dialog that cannot be cancelled, so its button is the only way out. The
     * button's listener reads the alertDialog field when clicked, and the field is assigned below
     * before any click can happen. If filling the views fails, the dialog still shows with
     * whatever was set.
     */
    private void showGeneratedPinDialog(String pin){

        View view = getLayoutInflater().inflate(R.layout.dialog_card_swiper, null);
        TextView success = view.findViewById(R.id.dialog_title);
        ImageView status = view.findViewById(R.id.dialog_icon);
        TextView hint = view.findViewById(R.id.dialog_hint);
        TextView dismiss = view.findViewById(R.id.dialog_button);

        try {

            success.setText(getString(R.string.dialog_placed_pin_order_title, pin));
            hint.setText(getString(R.string.dialog_placed_pin_order_message));

            status.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_swipe_success));
            dismiss.setBackground(ContextCompat.getDrawable(this, R.drawable.background_rect_round_light_green));
            dismiss.setText(getString(R.string.card_swipe_success_btn_text));
            dismiss.setOnClickListener(btnView -> alertDialog.dismiss());

        } catch (Exception ex){
        }

        alertDialog = new AlertDialog.Builder(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
                .setCancelable(false)
                .setView(view)
                .show();

    }

    //----------------------------------------------------------------------------------------------
    // Connectivity status
    //----------------------------------------------------------------------------------------------

    @Override
    public void onNetworkDisconnected() {
        // Only this state enables the container and uses the error colours; the notice fades to
        // full opacity.
        connectivityStatusContainer.setEnabled(true);
        connectivityStatusContainer.setBackgroundColor(colorNoticeError);
        connectivityStatus.setTextColor(colorNoticeTextError);
        connectivityStatus.setText(R.string.connectivity_status_disconnected);
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(connectivityStatus, R.drawable.ic_info_white_16dp, 0, 0, 0);
        connectivityStatusContainer.clearAnimation();
        connectivityStatusContainer.animate().alpha(1.0f).start();
        connectivityStatusContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNetworkConnecting() {
        // Shown in the default colours without any alpha animation.
        connectivityStatusContainer.setEnabled(false);
        connectivityStatusContainer.setBackgroundColor(colorNoticeDefault);
        connectivityStatus.setTextColor(colorNoticeTextDefault);
        connectivityStatus.setText(R.string.connectivity_status_connecting);
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(connectivityStatus, R.drawable.ic_info_black_16dp, 0, 0, 0);
        connectivityStatusContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNetworkConnected() {
        // Boolean.FALSE from hasCityDetails means the area is known and not covered, so the
        // no-coverage notice replaces the connection notice. True or null fades the notice out.
        // The container stays VISIBLE and is hidden only by alpha.
        Timber.d("connectivity: onNetworkConnected: hasCity: %s", orderContext.hasCityDetails());
        if (orderContext.hasCityDetails() != null && !orderContext.hasCityDetails()) {
            showCoverageNotAvailableStatus();
        } else {
            connectivityStatusContainer.setVisibility(View.VISIBLE);
            connectivityStatusContainer.setEnabled(false);
            connectivityStatusContainer.clearAnimation();
            connectivityStatusContainer.animate().alpha(0.0f).start();
        }
    }

    /**
     * Tapping the status text asks the service to reconnect its socket, if a service is available.
     */
    @OnClick(R.id.connectivity_status)
    public void onClickConnectivityStatus(){
        if(serviceHelper.getService() != null){
            serviceHelper.getService().trySocketReconnect();
        }
    }

    /**
     * Uses the same colours as the connecting notice with the service-unavailable text. The second
     * alpha call replaces the first target, so the notice fades to fully opaque.
     */
    private void showCoverageNotAvailableStatus() {
        connectivityStatusContainer.setEnabled(false);
        connectivityStatusContainer.setBackgroundColor(colorNoticeDefault);
        connectivityStatus.setTextColor(colorNoticeTextDefault);
        connectivityStatus.setText(R.string.connectivity_status_service_unavailable);
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(connectivityStatus, R.drawable.ic_info_black_16dp, 0, 0, 0);
        connectivityStatusContainer.clearAnimation();
        connectivityStatusContainer.animate().alpha(0.0f).alpha(1.0f).start();
    }

    /**
     * Fades out without changing the text or colours.
     */
    private void hideCoverageNotAvailableStatus() {
        connectivityStatusContainer.setEnabled(false);
        connectivityStatusContainer.clearAnimation();
        connectivityStatusContainer.animate().alpha(0.0f).start();

    }

    /**
     * Forwards the map's pin-destination selection to the setup-location fragment found by tag.
     */
    @Override
    public void onPinDestinationSelected() {
        SetupLocationFragment setupLocationFragment = (SetupLocationFragment) getSupportFragmentManager().findFragmentByTag(TAG_SETUP_LOCATION);
        if(setupLocationFragment != null){
            setupLocationFragment.onPinDestinationSelected();
        }
    }

    // for firebase cloud messaging
    private void sendTokenToServer(String token) {
        // Uploads a changed push token received through the ON_TOKEN_CHANGED broadcast; both
        // outcomes are only logged.
        Subscription subscription = serviceHelper.getService().sendFirebaseAuth(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> {
                    Timber.e(body.toString(),"FIREBASE_SUCCESS");

                }, error -> {
                    Timber.e(error,"FIREBASE_error");

                });

        bind(subscription);
    }

    // the message broadcasts received
    public class ReceiveMessages extends BroadcastReceiver{



        // Listener for broadcasts
        @Override
        public void onReceive(Context context, Intent intent) {

            // Each action is tested separately with a case-insensitive match. The text shown comes
            // from the "message" extra, which may be null.
            String action = intent.getAction();

            String strMessage = intent.getStringExtra("message");

            if (action != null) {

                // ALERT_INTENT is registered and matched here, but nothing is shown for it.
                if (action.equalsIgnoreCase("com.myarea.ride.client.intent.action.ALERT_INTENT")) {
                }
                // Cancel, driver-not-available and buzz broadcasts show the message without a
                // title; a pre-auth failure gets its own title.
                if (action.equalsIgnoreCase("com.myarea.ride.client.intent.action.DIALOG_CANCEL_ORDER_INTENT")) {
                    showPopup(null, strMessage, "alert", true);
                }
                if (action.equalsIgnoreCase("com.myarea.ride.client.intent.action.DIALOG_DRIVER_NOT_AVAILABLE")) {
                    showPopup(null, strMessage, "alert", true);
                }
                if (action.equalsIgnoreCase("com.myarea.ride.client.intent.action.PRE_AUTH_FAILED")) {
                    showPopup(getResources().getString(R.string.pre_auth_failed_title), strMessage, "alert", true);
                }
                if (action.equalsIgnoreCase(BUZZ_NOTIFICATION)) {
                    showPopup(null, strMessage, "alert", true);
                }
                if (action.equalsIgnoreCase(DIALOG_DRIVER_ACCEPT_AVAILABLE)){
                    // Show message only if this activity is on top (visible)
                    if (Prefs.getBoolean("MainActivityTop", false)) {
                        showPopup(getResources().getString(R.string.notification_popup), strMessage, "alert", true);
                    }
                }

                // Display alerts are shown without checking the top flag; the receiver is
                // registered only while the activity is resumed.
                if (action.equalsIgnoreCase(DISPLAY_ALERT)){
                    showPopup(getResources().getString(R.string.notification_popup), strMessage, "alert", true);
                }

                if (action.equalsIgnoreCase(ON_TOKEN_CHANGED)){
                    // Firebase token is changed
                    // Send updated token to server
                    sendTokenToServer(strMessage);
                }
            }
        }
    }

    /**
     * Shows a plain OK dialog. A null title leaves it untitled, and cancelable decides whether
     * back can dismiss it.
     */
    private void showPopup(String strTitle, String strMessage, String strParam1, boolean cancelable) {


        new AlertDialog.Builder(this)
                .setTitle(strTitle)
                .setMessage(strMessage)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                })
                .setCancelable(cancelable)
                .show();

    }
}
