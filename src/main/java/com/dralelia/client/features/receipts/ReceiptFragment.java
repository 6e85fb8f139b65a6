/*
 * Shows the receipt of one order, picked by the id in its arguments, and lets the rider rate it,
 * tip, add an expense memo and favorite or block the driver. onResume and order-context changes
 * call update(OrderContext), which fetches the order from the service. If no order comes back, it
 * falls back to the context's current or linked order when the id matches. update(Order) then
 * fills every view and stores the cost and currency that the tip dialog needs later. Each action
 * sends a request on the io scheduler, handles the reply on the main thread, shows the loading
 * view around it, and passes the subscription to bind.
 */
package com.dralelia.client.features.receipts;

import android.os.Bundle;
import android.text.InputType;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braintreepayments.api.dropin.utils.PaymentMethodType;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.dralelia.api.model.Driver;
import com.dralelia.api.model.Order;
import com.dralelia.api.model.Review;
import com.dralelia.client.R;
import com.dralelia.client.features.dialogs.ErrorDialogFragment;
import com.dralelia.client.features.dialogs.LoadingView;
import com.dralelia.client.features.dialogs.TextInputDialog;
import com.dralelia.client.features.main.ToolbarContentFragment;
import com.dralelia.client.features.tips.TipDialog;
import com.dralelia.client.model.directions.DirectionsViewModel;
import com.dralelia.client.model.order.OrderContext;
import com.dralelia.client.model.order.OrderEvent;
import com.dralelia.client.support.EventLogger;
import com.dralelia.client.widget.KindredMapView;
import com.dralelia.images.ImageLoader;
import com.dralelia.utils.Utils;

import java.text.DateFormat;
import java.util.Date;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.commons.lang3.StringUtils;

import retrofit2.adapter.rxjava.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * The two listener interfaces receive results from the child dialogs this fragment opens: the memo
 * text arrives in onDialogInputSubmit and the chosen tip arrives in onAddTip.
 */
public class ReceiptFragment extends ToolbarContentFragment implements
        TextInputDialog.Listener, TipDialog.Listener {

    /**
     * These tags identify the child dialogs. onDialogInputSubmit only acts when the tag is
     * TAG_ADD_EXPENSE_MEMO.
     */
    public static final String TAG_ADD_EXPENSE_MEMO = "add_expense_memo";
    public static final String TAG_TIP_DRIVER = "tag_tip_driver";
    public static final String TAG_TIP_DRIVER_FAILED = "tag_tip_driver_failed";

    /**
     * args() writes these keys. onCreate reads the order id, and onBackPressed reads the back
     * flag.
     */
    public static final String ARG_ORDER_ID = "order_id";
    public static final String ARG_SETUP_ORDER_ON_BACK = "arg_setup_order_on_back";

    @Inject @Named("date_time_format_short") DateFormat dateFormat;
    @Inject ImageLoader imageLoader;
    @Inject LoadingView loadingView;
    @Inject DirectionsViewModel directionsViewModel;

    /**
     * Used to clear the review box background once a review already exists.
     */
    @BindColor(android.R.color.transparent) @ColorInt int transparentColor;

    @BindView(R.id.receipt_scroll_view) ScrollView scrollView;
    @BindView(R.id.receipt_review) EditText receiptReview;
    @BindView(R.id.receipt_review_background) View receiptReviewBackground;
    @BindView(R.id.receipt_amount) TextView amount;
    @BindView(R.id.receipt_payment_method) TextView paymentMethod;
    @BindView(R.id.receipt_driver) TextView driver;
    @BindView(R.id.receipt_date) TextView date;
    @BindView(R.id.receipt_ride_duration) TextView duration;
    @BindView(R.id.receipt_ride_distance) TextView distance;
    @BindView(R.id.receipt_rating) RatingBar rating;
    @BindView(R.id.receipt_rating_label) TextView ratingLabel;
    @BindView(R.id.receipt_car) TextView car;
    @BindView(R.id.receipt_driver_photo) ImageView driverPhoto;
    @BindView(R.id.receipt_car_photo) ImageView carPhoto;
    @BindView(R.id.receipt_add_tip) Button addTip;
    @BindView(R.id.receipt_add_tip_background) View addTipBackground;
    @BindView(R.id.receipt_tip_value) TextView tipValue;
    @BindView(R.id.receipt_add_expense_memo) Button addExpenseMemo;
    @BindView(R.id.receipt_block) Button receiptBlock;
    @BindView(R.id.receipt_favorite) Button receiptFavorite;
    @BindView(R.id.receipt_expense_memo) TextView expenseMemo;
    @BindView(R.id.receipt_add_expense_memo_background) View addExpenseMemoBackground;
    @BindView(R.id.receipt_add_expense_memo_container) View expenseMemoContainer;
    @BindView(R.id.receipt_map) MapView map;

    /**
     * Wraps the bound MapView. It is created in onCreateView and destroyed in onDestroyView, so it
     * is only valid while a view exists.
     */
    private KindredMapView kindredMapView;

    /**
     * Bundle.getLong returns 0 when the key is missing, so a fragment created without args() would
     * look up order 0.
     */
    private long orderId;
    /**
     * Both stay null until update(Order) runs. onClickAddTip passes them to TipDialog as they are
     * at the time of the click.
     */
    private Double rawRideCost;
    private String currency;

    /**
     * Both are null until onCreateOptionsMenu runs, which is why onRatingChanged and update(Order)
     * check them first.
     */
    @Nullable private Button submitButton;
    @Nullable private MenuItem submitItem;

    boolean blocked = false;
    boolean favorite = false;

    int preference = 0;

    /**
     * Only used to decide whether the display cost is shown when the wallet config is off.
     */
    private Double rideCost;

    /**
     * Builds the argument bundle this fragment expects. For example, args(42, true) opens the
     * receipt for order 42 and sends setupOrder when the user goes back.
     */
    public static Bundle args(final long orderId, final boolean setupOrderOnBack) {
        final Bundle args = new Bundle();
        args.putLong(ARG_ORDER_ID, orderId);
        args.putBoolean(ARG_SETUP_ORDER_ON_BACK, setupOrderOnBack);
        return args;
    }

    @Override
    protected int getTitleResId() {
        return R.string.receipt_title;
    }

    @Override public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here, so the fragment has to be created with a bundle
        // such as the one from args().
        orderId = getArguments().getLong(ARG_ORDER_ID);
        // Without this call, onCreateOptionsMenu is never invoked and the submit menu item never
        // appears.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_receipt, container, false);
        ButterKnife.bind(this, view);

        // Must run after ButterKnife.bind, because `map` is null until then. onDestroyView destroys
        // this wrapper, and only a new view recreates it.
        kindredMapView = new KindredMapView(map);

        // The Done action together with the text input type gives the keyboard a Done key, which
        // the editor-action listener below handles.
        receiptReview.setImeOptions(EditorInfo.IME_ACTION_DONE);
        receiptReview.setRawInputType(InputType.TYPE_CLASS_TEXT);

        // Stops the surrounding ScrollView from taking over touches that start in the review box.
        // Returning false lets the EditText still handle the touch itself.
        receiptReview.setOnTouchListener((arg0, event) -> {
            scrollView.requestDisallowInterceptTouchEvent(true);
            return false;
        });

        // Done hides the keyboard and consumes the event; any other action is left to the default
        // handling.
        receiptReview.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                Utils.hideSoftKeyboard(getContext(), receiptReview);
                return true;
            }
            return false;
        });

        // Only user changes are handled here. When update(Order) sets the rating from code, it
        // calls onRatingChanged directly.
        rating.setOnRatingBarChangeListener((ratingBar, stars, fromUser) -> {
            if (fromUser) {
                onRatingChanged(stars);
            }
        });

        // Check if tips are enabled from config.
        if (getResources().getBoolean(R.bool.config_tips_enabled)) {
            addTip.setVisibility(View.VISIBLE);
            tipValue.setVisibility(View.INVISIBLE);
        } else {
            addTip.setVisibility(View.GONE);
            tipValue.setVisibility(View.GONE);
        }

        // Check if can block drivers from config.
        if (getResources().getBoolean(R.bool.config_can_block_driver)) {
            receiptBlock.setVisibility(View.VISIBLE);
        } else {
            receiptBlock.setVisibility(View.GONE);
        }

        // Copies whatever visibility the tips branch above gave the tip button, so it must run
        // after that branch.
        addTipBackground.setVisibility(addTip.getVisibility());

        if (getResources().getBoolean(R.bool.config_receipt_expense_memo_enabled)) {
            expenseMemoContainer.setVisibility(View.VISIBLE);
        } else {
            expenseMemoContainer.setVisibility(View.GONE);
        }

        // Check if drivers are enabled from config.
        if (getResources().getBoolean(R.bool.config_drivers_enabled)) {
            // This runs after the blocking check, so when drivers are enabled the block button is
            // shown even if config_can_block_driver hid it.
            receiptBlock.setVisibility(View.VISIBLE);
            receiptFavorite.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override protected void onServiceConnected() {
        super.onServiceConnected();
        // The fetched profile is not used here. A failure is only logged.
        bind(serviceHelper.getService().fetchProfile()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(profile -> {
                }, e -> Timber.e(e, "failed to fetch profile")));
    }

    /**
     * Enables submitting once at least one star is set and picks the review hint for the star
     * count. Nothing here ever disables submitting again. For example, 0 or 1 stars gives the
     * 1-star hint, 3.5 gives the 2–4 hint, and 5 gives the 5-star hint.
     */
    private void onRatingChanged(final float stars) {
        if (stars >= 1) {
            if (submitItem != null) {
                submitItem.setEnabled(true);
            }
            if (submitButton != null) {
                submitButton.setEnabled(true);
            }
        }
        if (stars <= 1.0f) {
            receiptReview.setHint(R.string.receipt_review_placeholder_1_star);
        } else if (stars <= 4.0f) {
            receiptReview.setHint(R.string.receipt_review_placeholder_2_4_stars);
        } else if (stars <= 5.0f) {
            receiptReview.setHint(R.string.receipt_review_placeholder_5_stars);
        }
    }

    void onSubmitReview() {
        // Without a service, nothing is sent and the loading view is not shown.
        if (serviceHelper.getService() == null) {
            return;
        }
        loadingView.show();
        bind(serviceHelper.getService()
                .submitRating(orderId, rating.getRating(),
                        StringUtils.stripToNull(receiptReview.getText().toString()))
                .flatMap(ignored -> serviceHelper.getService().fetchOrder(orderId))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(order -> {
                    Timber.d("rating rating submitMessage success: %s", order);
                    ratingLabel.setText(R.string.rating_thank_you);
                    new EventLogger(getContext()).logRatedTrip(orderId, rating.getRating());
                    loadingView.hide();
                    // Success and failure both hide the loading view and go back. A failure is
                    // only logged at debug level and is not shown to the user.
                    if (listener != null) {
                        listener.onBack();
                    }
                }, e -> {
                    Timber.d(e, "failed to submitMessage review for order: %d", orderId);
                    loadingView.hide();
                    if (listener != null) {
                        listener.onBack();
                    }
                }));
    }

    @Override public void onResume() {
        super.onResume();
        // Refetches the order on every resume, so a receipt left in the background is refreshed
        // with the current order context.
        update(orderContext);
    }

    @Override public void onDestroyView() {
        // The map wrapper is torn down before the view hierarchy goes away. A new one is only made
        // by the next onCreateView.
        kindredMapView.destroy();
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.submit_review, menu);
        submitItem = menu.findItem(R.id.menu_submit);
        // The action view may be null. In that case the submit button setup is skipped and taps
        // reach onOptionsItemSelected instead.
        submitButton = (Button) submitItem.getActionView();
        if (submitButton != null) {
            // The starting state follows the current rating, so a menu rebuilt after a star was
            // already set comes up enabled.
            submitButton.setEnabled(rating.getRating() >= 1);
            submitButton.setOnClickListener(view -> onSubmitReview());
            Utils.tint(submitButton, R.color.theme_main_color,
                    R.color.theme_main_color_transparent40);
        }
    }

    @Override public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.menu_submit) {
            onSubmitReview();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @OnClick(R.id.receipt_add_tip)
    public void onClickAddTip() {
        // Utils.value is applied to rawRideCost, which is null until update(Order) has run.
        // Utils.value is not applied to currency.
        TipDialog.newInstance(Utils.value(rawRideCost), currency)
                .show(getChildFragmentManager(), TAG_TIP_DRIVER);
    }

    @OnClick(R.id.receipt_add_expense_memo)
    public void onClickAddMemo() {
        new TextInputDialog.Builder(getContext())
                .title(R.string.receipt_add_memo_title)
                .message(R.string.receipt_add_memo_message)
                .hint(R.string.receipt_add_memo_hint)
                .submitTitle(R.string.receipt_add_memo_submit)
                .show(getChildFragmentManager(), TAG_ADD_EXPENSE_MEMO);
    }

    public void update(final OrderContext orderContext) {
        if (serviceHelper.getService() != null) {
            // Takes the order by the id given in the arguments, not from the order context passed
            // in. The context is only used as the fallback below.
            bind(this.serviceHelper.getService().getOrder(orderId)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(order -> {
                        // A null order from the service is treated like a failed lookup, and the
                        // order context is tried instead.
                        if (order != null) {
                            update(order);
                        } else {
                            updateWithOrderFromContext(orderContext);
                        }
                    }, e -> {
                        // Errors thrown by the fallback, for example when orderContext is null,
                        // are swallowed so the error handler still logs the original failure.
                        try {
                            updateWithOrderFromContext(orderContext);
                        } catch (Exception el) {
                            // ignored
                        }
                        Timber.d(e, "failed to get order: %s from storage");
                    }));
        }
    }

    public void updateWithOrderFromContext(final OrderContext orderContext) {
        // The current order is checked before the linked order, and each must have this receipt's
        // id. When neither matches, the views keep whatever they showed before.
        if (orderContext.getOrder() != null && orderContext.getOrder().getId() == orderId) {
            update(orderContext.getOrder());
        } else if (orderContext.getLinkedOrder() != null &&
                orderContext.getLinkedOrder().getId() == orderId) {
            update(orderContext.getLinkedOrder());
        }
    }

    public void update(final Order order) {
        if (order == null) {
            Timber.d("unable to update receipt for order: %d", orderId);
            return;
        }

        // These fields are refreshed on every update. The tip dialog reads rawRideCost and
        // currency later.
        rideCost = order.getRideCost();
        rawRideCost = order.getRawRideCost();
        currency = getCurrencyCode(order);

        if (getResources().getBoolean(R.bool.config_tips_enabled)) {
            setTipValue(order);
        }

        setOrderMemo(order.getMemo());

        // The finish date is in seconds. For example, 1,700,000,000 becomes 1,700,000,000,000 ms
        // before it is formatted. Without a finish date the old text stays.
        if (order.getFinishDate() != null) {
            final Date date = new Date(order.getFinishDate() * DateUtils.SECOND_IN_MILLIS);
            this.date.setText(dateFormat.format(date));
        }

        // With the wallet enabled, the raw cost is shown. Otherwise the display cost is shown only
        // when rideCost is not null, and if it is null the amount text is left unchanged.
        if (getResources().getBoolean(R.bool.config_payment_wallet_enabled)) {
            this.amount.setText(Utils.formatCurrency(
                    order.getRawRideCost(), getCurrencyCode(order)));
        } else if (rideCost != null){
            this.amount.setText(Utils.formatCurrency(
                    order.getDisplayRideCost(), getCurrencyCode(order)));
        }

        this.paymentMethod.setText(
                Utils.maskPaymentMethod(order.getPaymentMethodMaskedNumber()));
        // A card type that cannot be mapped, or any exception while mapping it, leaves the payment
        // method without an icon.
        try {
            final PaymentMethodType type =
                    PaymentMethodType.forType(order.getPaymentMethodCardType());
            this.paymentMethod.setCompoundDrawablesWithIntrinsicBounds(type.getDrawable(), 0, 0, 0);
        } catch (final Exception e) {
            // ignored
        }

        final LatLng pickup = new LatLng(order.getPickupLat(), order.getPickupLng());
        final LatLng destination;
        // The destination is left out only when both coordinates give 0 through Utils.value, so a
        // point with latitude 0 and a non-zero longitude is still drawn.
        if (Utils.value(order.getDestinationLat()) != 0 ||
                Utils.value(order.getDestinationLng()) != 0) {
            destination = new LatLng(order.getDestinationLat(), order.getDestinationLng());
        } else {
            destination = null;
        }

        // The map gets the pickup, the optional destination and the driver's recorded positions as
        // a LatLng path.
        kindredMapView.setup(new KindredMapView.PathSetup(
                pickup, destination, Utils.toList(order.getDriverPositions(),
                driverPosition -> new LatLng(driverPosition.getLatitude(), driverPosition.getLongitude()))));

        final Driver driver = order.getDriver();
        if (driver != null) {

            imageLoader.getRoundedImage(
                    driverPhoto, R.drawable.ic_placeholder_driver_01, driver.getPhoto());
            // With a color name the car line reads like "Make | Model | Color". Without one it
            // reads "Make | Model".
            if (StringUtils.isNotBlank(driver.getCarColorName())) {
                this.car.setText(StringUtils.join(
                        new String[]{driver.getCarMakeNameValue(),
                                driver.getCarModelNameValue(),
                                driver.getCarColorName()}, " | "));
            } else {
                this.car.setText(StringUtils.join(
                        new String[]{driver.getCarMakeNameValue(),
                                driver.getCarModelNameValue()}, " | "));
            }

            // Check if will use user referral name or name for driver referral name.
            if (getResources().getBoolean(R.bool.config_show_driver_referral_as_name)) {

                // Ride type may be null.
                    if (order.getRideType() != null) {
                        // Joins the driver's full name with the ride type name. When the ride type
                        // is missing, the fixed text "Regular" is used instead.
                        this.driver.setText(StringUtils.join(new String[]{
                                driver.getFullName(),
                                order.getRideType().getName()
                        }, " | "));
                    } else {
                        this.driver.setText(StringUtils.join(new String[]{
                                driver.getFullName(),
                                "Regular"
                        }, " | "));
                    }
            } else {
                // Same layout as the branch above, but it uses the driver's name rather than the
                // full name.
                this.driver.setText(StringUtils.join(new String[]{
                        driver.getName(),
                        order.getRideType() != null ? order.getRideType().getName() : "Regular"
                }, " | "));
            }
            // Check if will favorite or block drivers
            updateViewWithPreference(driver);
            }

        // The distance unit comes from the receipt when there is one. Otherwise null is passed to
        // the formatter.
        this.distance.setText(Utils.formatDistance(getContext(), order.getTotalDistanceCovered(),
                order.getReceipt() != null ? order.getReceipt().getDistanceUnitName() : null));

        // The minutes are rounded up. For example, 125 seconds is 2.083 minutes and is shown as 3.
        double durationInSeconds = Utils.value(order.getTotalTripTimeInSeconds());
        double durationInMinutes = durationInSeconds / 60.0;
        this.duration.setText(Utils.formatDuration(getContext(),
                Math.ceil(durationInMinutes)));

        if (order.getMemo() != null) {
            setOrderMemo(order.getMemo());
        }

        // The review is looked up by the signed-in user's profile id, so orderContext and its user
        // must not be null at this point.
        final Review review = order.getReview(orderContext.getUser().getProfileId());
        if (review != null) {
            if (review.getRating() != null) {
                rating.setRating(review.getRating());
                // Passes the bar's own value rather than the review's, so the hint and submit
                // state match the stars that are actually shown.
                onRatingChanged(rating.getRating());
            }
            if (review.getReview() != null) {
                receiptReview.setText(review.getReview());
            }

            // An existing review locks the form: the bar becomes display-only, the text is
            // disabled, its background is cleared and submit is hidden.
            this.ratingLabel.setText(R.string.receipt_rate_label_your_rating);
            rating.setIsIndicator(true);
            receiptReview.setEnabled(false);
            receiptReviewBackground.setBackgroundColor(transparentColor);
            if (submitItem != null) {
                submitItem.setVisible(false);
            }
        } else {
            // With no review, submit stays visible, but it is only enabled once onRatingChanged
            // sees at least one star.
            if (submitItem != null) {
                submitItem.setVisible(true);
            }
        }
    }

    /**
     * Rebinds both buttons to this driver. It is called again after a successful preference change
     * so the handlers capture the updated driver object.
     */
    private void updateViewWithPreference(Driver driver) {

        receiptFavorite.setOnClickListener(view -> {
            // Preference 1 is sent with an empty message for favorite, and 2 for block. The toast
            // is shown right away, before the request finishes, and even when no request is sent.
            onSetPreference(driver.getId(), "", 1, driver);
            Toast.makeText(getActivity(),
                    getString(R.string.driver_was_favorited),
                    Toast.LENGTH_LONG)
                    .show();
        });

        receiptBlock.setOnClickListener(view -> {
            onSetPreference(driver.getId(), "", 2, driver);
            Toast.makeText(getActivity(),
                    getString(R.string.driver_was_blocked),
                    Toast.LENGTH_LONG)
                    .show();
        });
    }

    public void onSetPreference(final long driverId,
                                final String message,
                                final int preference,
                                final Driver driver) {

        // When there is no service helper or service, nothing is sent and the loading view stays
        // hidden.
        if (serviceHelper != null && serviceHelper.getService() != null) {
            loadingView.show();
            bind(serviceHelper.getService()
                    .setDriverPref(driverId, message, preference)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        // Only the local Driver object is updated. The receipt is not fetched
                        // again.
                        driver.setClientPreference(preference);
                        // Check if will favorite or block drivers
                        updateViewWithPreference(driver);
                        loadingView.hide();
                    }, e -> {
                        // A failure only hides the loading view. The user is not told, even though
                        // the toast was already shown.
                        loadingView.hide();
                    }));
        }

    }

    @Override public void onOrderContextChanged(final OrderContext orderContext) {
        super.onOrderContextChanged(orderContext);
        // Each context change triggers a fresh fetch of the order from the service.
        update(orderContext);
    }

    @Override public boolean onBackPressed() {
        // When the flag from args() is set, the setupOrder event is submitted before the normal
        // back handling runs.
        if (getArguments().getBoolean(ARG_SETUP_ORDER_ON_BACK)) {
            viewModel.submitEvent(OrderEvent.setupOrder);
        }
        return super.onBackPressed();
    }

    private String getCurrencyCode(Order order) {
        // A non-blank currency on the order context takes precedence. For example, a context
        // currency of "EUR" wins over an order currency of "USD", while an empty context currency
        // falls back to the order's code.
        return StringUtils.isNotBlank(orderContext.getCurrency())
                ? orderContext.getCurrency() : order.getCurrencyCode();
    }

    private void setTipValue(Order order) {
        // A paid tip shows its value and hides the add-tip button. An unpaid tip keeps the value
        // INVISIBLE, so it still holds its space, and shows the button.
        if (Utils.value(order.getTipPaid())) {
            tipValue.setText(getString(R.string.receipt_tip_value,
                    Utils.formatCurrency(Utils.value(order.getTipValue()),
                            getCurrencyCode(order))));
            tipValue.setVisibility(View.VISIBLE);
            addTip.setVisibility(View.GONE);
            addTipBackground.setVisibility(View.GONE);
        } else {
            tipValue.setVisibility(View.INVISIBLE);
            addTip.setVisibility(View.VISIBLE);
            addTipBackground.setVisibility(View.VISIBLE);
        }
    }

    private void setOrderMemo(String memo) {
        // A null or empty memo shows the add button. The memo text is made invisible but keeps its
        // old text and its space.
        if (StringUtils.isNotEmpty(memo)) {
            addExpenseMemo.setVisibility(View.INVISIBLE);
            addExpenseMemoBackground.setVisibility(View.INVISIBLE);
            expenseMemo.setVisibility(View.VISIBLE);
            expenseMemo.setText(memo);
        } else {
            addExpenseMemo.setVisibility(View.VISIBLE);
            addExpenseMemoBackground.setVisibility(View.VISIBLE);
            expenseMemo.setVisibility(View.INVISIBLE);
        }
    }

    @Override public void onDialogInputSubmit(String tag, String memo) {
        if (TAG_ADD_EXPENSE_MEMO.equals(tag)) {
            loadingView.show();
            // onErrorReturn turns a failed memo update into false, so the order update still runs.
            // The memo shown afterwards is whatever the returned order holds, not the text that
            // was typed.
            bind(serviceHelper.getService()
                    .updateOrderMemo(orderId, memo).onErrorReturn(e -> false)
                    .flatMap(success -> serviceHelper.getService().updateOrder(orderId))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(order -> {
                        loadingView.hide();
                        setOrderMemo(order.getMemo());
                    }, e -> {
                        loadingView.hide();
                        Timber.e(e, "failed to submit order memo: '%s', for order: %d",
                                memo, orderId);
                    }));
        }
    }

    @Override
    public void onAddTip(TipDialog dialog, double firstAmount, double secondAmount,
                         double thirdAmount) {
        // Of the three amounts the dialog reports, only the second is sent as the tip.
        final double tipAmount = secondAmount;
        if (serviceHelper.getService() == null) {
            return;
        }
        loadingView.show();
        bind(serviceHelper.getService()
                .addTips(orderId, tipAmount)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(order -> {
                    // The dialog is dismissed only on success. On failure it stays open and an
                    // error dialog is shown as well.
                    viewModel.setOrder(order);
                    loadingView.hide();
                    dialog.dismiss();
                }, e -> {
                    Timber.e(e, "failed to add tip for order: %d, tipAmount: %.2f",
                            orderId, tipAmount);
                    // HTTP failures pass the HttpException to the error dialog's httpError builder
                    // step. Any other error gets the generic failure message.
                    if (e instanceof HttpException) {
                        new ErrorDialogFragment.Builder(getContext())
                                .title(getString(R.string.receipt_tip_failed))
                                .httpError((HttpException) e)
                                .positive(getString(R.string.ok))
                                .show(getChildFragmentManager(), TAG_TIP_DRIVER_FAILED);
                    } else {
                        new ErrorDialogFragment.Builder(getContext())
                                .title(getString(R.string.receipt_tip_failed))
                                .message(getString(R.string.receipt_tip_failed_message))
                                .positive(getString(R.string.ok))
                                .show(getChildFragmentManager(), TAG_TIP_DRIVER_FAILED);
                    }
                    loadingView.hide();
                }));
    }
}
