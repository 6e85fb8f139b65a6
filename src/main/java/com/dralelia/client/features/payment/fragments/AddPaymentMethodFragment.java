package com.dralelia.client.features.payment.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralelia.client.R;
import com.dralelia.client.features.dialogs.ErrorDialogFragment;
import com.dralelia.client.features.dialogs.LoadingView;
import com.dralelia.client.features.main.ToolbarContentFragment;
import com.dralelia.client.service.TaxiClientService;
import com.dralelia.utils.Utils;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Add-card screen. The card is registered through the service's HyperPay set-up calls (a checkout
 * id, then the registration result for it, with the card's last numbers, brand and expiry that the
 * card list shows); nothing is charged. A registered card is reported to
 * the screen that pushed this one (its Listener), or, when this screen was opened on its own, as
 * RESULT_OK to the activity's caller.
 */
public class AddPaymentMethodFragment extends ToolbarContentFragment {

    /**
     * Tag of the failure dialog in the child fragment manager.
     */
    public static final String TAG_ADD_CARD_FAILED = "tag_add_card_failed";

    @Inject LoadingView loadingView;

    @BindView(R.id.add_card_number) EditText cardNumber;
    @BindView(R.id.add_card_expiry) EditText expiry;
    @BindView(R.id.add_card_cvv) EditText cvv;
    @BindView(R.id.add_card_submit) Button submit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_payment_method, container, false);
        ButterKnife.bind(this, view);
        Utils.tint(submit, R.color.theme_main_color);
        return view;
    }

    @OnClick(R.id.add_card_submit)
    public void onClickSubmit() {
        // Hidden first, so the keyboard closes whether the input is rejected or sent.
        Utils.hideSoftKeyboard(getContext(), getView());
        // 12 to 19 digits, a month/year expiry and a 3 or 4 digit security code.
        if (!cardNumber.getText().toString().matches("\\d{12,19}")
                || !expiry.getText().toString().matches("(0[1-9]|1[0-2])/\\d{2}")
                || !cvv.getText().toString().matches("\\d{3,4}")) {
            Toast.makeText(getActivity(), R.string.s3_add_card_invalid, Toast.LENGTH_LONG).show();
            return;
        }
        // With no bound service the tap ends here, with no message and no loading view.
        TaxiClientService service = serviceHelper.getService();
        if (service == null) {
            return;
        }
        String number = cardNumber.getText().toString();
        // The expiry pattern above guarantees exactly two parts, the month and then the year.
        String[] monthYear = expiry.getText().toString().split("/");
        loadingView.show();
        // Expiry is sent as yyyyMM, so "07/27" gives "20"+"27"+"07" = 202707. The number has at
        // least 12 digits, so its last four always exist.
        bind(service.fetchInitialHyperPayCheckoutId()
                .flatMap(checkoutId -> service.fetchInitialHyperPayRegistrationResult(checkoutId,
                        number.substring(number.length() - 4), cardBrand(number), Long.parseLong("20" + monthYear[1] + monthYear[0])))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Hidden on both paths before the outcome is shown, so the loading view never
                    // stays up.
                    loadingView.hide();
                    if (response != null && Utils.value(response.getPayload())) {
                        onCardAdded();
                    } else {
                        showAddCardFailed();
                    }
                }, e -> {
                    Timber.e(e, "failed to add card");
                    loadingView.hide();
                    showAddCardFailed();
                }));
    }

    /** The card's brand by its leading digits, named as PaymentMethodType names it; null for another. */
    private static String cardBrand(String number) {
        // The 12-digit minimum lets both prefixes parse. Visa is tested first by its leading 4.
        // For example, 2221… gives four = 2221 and so MasterCard, and 3530… gives JCB.
        int two = Integer.parseInt(number.substring(0, 2));
        int four = Integer.parseInt(number.substring(0, 4));
        if (number.startsWith("4")) return "Visa";
        if (two >= 51 && two <= 55 || four >= 2221 && four <= 2720) return "MasterCard";
        if (two == 34 || two == 37) return "American Express";
        if (four == 6011 || two == 65) return "Discover";
        if (four >= 3528 && four <= 3589) return "JCB";
        return null;
    }

    /**
     * The screen that pushed this one is its target fragment; without a listener this screen was
     * opened alone, for a result.
     */
    private void onCardAdded() {
        // The target fragment wins over the looked-up listener. With neither, the activity returns
        // RESULT_OK and closes.
        Listener cardListener = getTargetFragment() instanceof Listener
                ? (Listener) getTargetFragment() : Utils.getFragmentListener(this, Listener.class);
        if (cardListener != null) {
            cardListener.onCardAdded();
        } else {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    private void showAddCardFailed() {
        new ErrorDialogFragment.Builder(getContext())
                .title(getString(R.string.s3_add_card_failed_title))
                .message(getString(R.string.s3_add_card_failed_message))
                .positive(getString(R.string.ok))
                .show(getChildFragmentManager(), TAG_ADD_CARD_FAILED);
    }

    @Override
    public boolean onBackPressed() {
        // Hidden before the default back handling, which may close this screen.
        Utils.hideSoftKeyboard(getContext(), getView());
        return super.onBackPressed();
    }

    @Override
    protected int getTitleResId() {
        return R.string.s3_add_card_title;
    }

    public interface Listener {
        void onCardAdded();
    }
}
