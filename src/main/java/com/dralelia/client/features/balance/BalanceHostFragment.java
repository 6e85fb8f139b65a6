/*
 * Hosts the balance screen: tabs over a view pager with a balance page and the balance history
 * list, plus an optional button for redeeming a gift certificate. onCreateView builds the page
 * list as FragmentInfo entries and hands it to OrdersPagerAdapter, which creates each page
 * fragment by reflection. Redeeming asks for a code in a dialog and sends it to the connected
 * service. On success the same adapter is set on the pager again so the pager repopulates its
 * pages. A pending call is cancelled when the view is destroyed.
 */
package com.dralelia.client.features.balance;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.dralelia.api.exceptions.JomApiException;
import com.dralelia.api.model.ErrorMessage;
import com.dralelia.client.BaseFragment;
import com.dralelia.client.R;
import com.dralelia.client.features.dialogs.LoadingView;
import com.dralelia.client.features.main.ToolbarContentFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BalanceHostFragment extends ToolbarContentFragment {

    private PagerAdapter adapter;

    @BindView(R.id.redeem_gift_certificate) Button redeemGiftCertificate;
    @BindView(R.id.view_pager) ViewPager viewPager;
    @BindView(R.id.tab_layout) TabLayout tabLayout;

    @Inject LoadingView loadingView;
    /**
     * Holds the latest code dialog so a successful redemption can dismiss it. It is null until the
     * button has been pressed.
     */
    private AlertDialog giftCertificateAlert;
    /**
     * The redemption call in flight, if any; onDestroyView cancels it while it is still
     * subscribed.
     */
    private Subscription redeemSubscription;

    public static BalanceHostFragment newInstance() {
        Bundle bundle = new Bundle();
        BalanceHostFragment fragment = new BalanceHostFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getTitleResId() {
        return R.string.nav_balance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_balance_host, container, false);
        ButterKnife.bind(this, view);

        // The order of entries sets the tab order: position 0 is the balance page and position 1
        // is the history.
        List<FragmentInfo> pages = new ArrayList<>(2);
        pages.add(new FragmentInfo(getString(R.string.balance_title), BalanceFragment.class, new Bundle()));
        pages.add(new FragmentInfo(getString(R.string.balance_history_title), BalanceHistoryFragment.class, new Bundle()));

        adapter = new OrdersPagerAdapter(getContext(), getChildFragmentManager(), pages);
        viewPager.setAdapter(adapter);

        // The tabs take their labels from getPageTitle, which returns the FragmentInfo titles.
        tabLayout.setupWithViewPager(viewPager);

        // The button gets made visible and a listener only when this resource flag is true;
        // otherwise its visibility stays as the layout sets it.
        if (getResources().getBoolean(R.bool.config_redeem_gift_certificate_enabled)) {
            redeemGiftCertificate.setVisibility(View.VISIBLE);
            redeemGiftCertificate.setOnClickListener(view1 -> {
                LayoutInflater layoutInflater = getLayoutInflater();
                // A null parent is used because the dialog supplies the container through setView.
                View view2 = layoutInflater.inflate(R.layout.dialog_gift_certificate, null);
                EditText giftCode = (EditText) view2.findViewById(R.id.gift_code);

                giftCertificateAlert = new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.gift_certificate))
                    .setView(view2)
                    .setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                        // An empty code shows a toast and makes no service call. The dialog still
                        // closes, because an AlertDialog positive button dismisses the dialog by
                        // default.
                        String codeStr = giftCode.getText().toString();
                        if (codeStr.isEmpty()) {
                            Toast.makeText(getActivity(), R.string.gift_certificate_empty, Toast.LENGTH_LONG).show();
                        } else {
                            redeemGiftCertificate(codeStr);
                        }
                    })
                    .show();

                giftCode.requestFocus();
            });
        }

        return view;
    }

    /**
     * Sends the code on the IO scheduler and handles the outcome on the main thread. Both handlers
     * hide the loading view first.
     */
    private void redeemGiftCertificate(String certCode) {
        // The loading view is shown only when a service is connected and the call is made.
        if (serviceHelper.getService() != null) {
            loadingView.show();
            redeemSubscription = serviceHelper.getService().addGiftCertificate(certCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    loadingView.hide();
                    if (giftCertificateAlert != null) {
                        giftCertificateAlert.dismiss();
                    }
                    Toast.makeText(getActivity(), R.string.gift_certificate_added, Toast.LENGTH_LONG).show();
                    // Setting the same adapter again makes the pager ask the adapter for its pages
                    // once more.
                    viewPager.setAdapter(adapter);
                }, e -> {
                    loadingView.hide();
                    // Shows the first server error message when e is a JomApiException with at
                    // least one error. A failed cast, a null status or an empty error list is
                    // caught, and the throwable's own message is shown instead.
                    try {
                        JomApiException exc = (JomApiException) e;
                        ErrorMessage err = exc.status.getErrors().get(0);
                        Toast.makeText(getActivity(), err.getMessage(), Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
        }
    }

    @Override
    public void onDestroyView() {
        // Hides the loading view here because the handlers that would hide it no longer run once
        // the call is cancelled.
        if (redeemSubscription != null && !redeemSubscription.isUnsubscribed()) {
            redeemSubscription.unsubscribe();
            loadingView.hide();
        }
        super.onDestroyView();
    }

    /**
     * Describes one pager page: its tab title, the fragment class to create and the arguments
     * given to it.
     */
    private static class FragmentInfo {

        final CharSequence title;
        final Class<? extends BaseFragment> fragmentClass;
        final Bundle args;

        public FragmentInfo(CharSequence title, Class<? extends BaseFragment> clazz, Bundle args) {
            this.title = title;
            this.fragmentClass = clazz;
            this.args = args;
        }
    }

    /**
     * Page positions index straight into the fixed FragmentInfo list.
     */
    private static class OrdersPagerAdapter extends FragmentStatePagerAdapter {

        Context context;
        List<FragmentInfo> fragments;

        public OrdersPagerAdapter(Context context, FragmentManager fm, List<FragmentInfo> fragments) {
            super(fm);
            this.context = context;
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            FragmentInfo info = fragments.get(position);
            return instantiate(info.fragmentClass, info.args);
        }

        /**
         * Creates the page through its public no-argument constructor. Any failure, such as a
         * missing or inaccessible constructor, is rethrown as a RuntimeException.
         */
        Fragment instantiate(Class<? extends BaseFragment> clazz, Bundle args) {
            try {
                Fragment fragment = clazz.newInstance();
                fragment.setArguments(args);
                return fragment;
            } catch (Throwable t) {
                throw new RuntimeException(t);
            }
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragments.get(position).title;
        }
    }
}
