package com.dralelia.client.features.balance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralelia.api.model.Profile;
import com.dralelia.client.BaseFragment;
import com.dralelia.client.R;
import com.dralelia.client.model.order.OrderContext;
import com.dralelia.utils.Utils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Balance tab of BalanceHostFragment: the account's current balance, from the profile in the order
 * context at once and then from a fresh profile, so a redeemed gift certificate shows when the
 * host rebuilds its pages.
 */
public class BalanceFragment extends BaseFragment {

    @BindView(R.id.balance_value) TextView balance;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_balance, container, false);
        ButterKnife.bind(this, view);
        // Shows the cached profile at once. A null profile leaves the layout's text.
        showBalance(orderContext.getProfile());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the service may not be bound yet. In that case onServiceConnected
        // does the load.
        if (serviceHelper.getService() != null) {
            loadBalance();
        }
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        loadBalance();
    }

    @Override
    public void onOrderContextChanged(OrderContext orderContext) {
        super.onOrderContextChanged(orderContext);
        showBalance(orderContext.getProfile());
    }

    private void loadBalance() {
        // Bound, so the stop's unbind() ends a pending fetch. The next onResume fetches again.
        bind(serviceHelper.getService().fetchProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showBalance, e -> Timber.e(e, "failed to get the balance")));
    }

    /** A null profile leaves the shown balance as it was. */
    private void showBalance(Profile profile) {
        // balance is unset until onCreateView, and the service may connect before then.
        if (profile != null && balance != null) {
            balance.setText(Utils.formatCurrency(profile.getCurrentBalance(), orderContext.getCurrency()));
        }
    }
}
