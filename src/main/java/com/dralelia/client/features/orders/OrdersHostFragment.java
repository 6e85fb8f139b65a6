/*
 * Hosts the orders screen as a ViewPager of list fragments. The past-orders page is always first.
 * A second, upcoming-orders page is added when either scheduling config flag is on, and only then
 * is the tab strip made visible. Pages are described by FragmentInfo entries, and the adapter
 * creates them by reflection when the pager asks. The child pages call back through
 * OrdersListFragment.Listener. A detail request for a past order pushes OrderDetailFragment. A
 * non-empty upcoming load moves the pager to the upcoming page.
 */
package com.dralelia.client.features.orders;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.dralelia.client.BaseFragment;
import com.dralelia.client.R;
import com.dralelia.client.features.main.ToolbarContentFragment;
import com.dralelia.client.features.orders.details.OrderDetailFragment;
import com.dralelia.client.features.orders.model.OrderListItem;

import java.util.ArrayList;
import java.util.List;

public class OrdersHostFragment extends ToolbarContentFragment implements OrdersListFragment.Listener {

    /**
     * Position of the upcoming page, since the past page always sits at 0; it exists only when the
     * second tab was added.
     */
    private static final int UPCOMING_TAB = 1;

    public static OrdersHostFragment newInstance() {
        Bundle args = new Bundle();
        OrdersHostFragment fragment = new OrdersHostFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orders_history, container, false);
        ButterKnife.bind(this, view);
        // create pager adapter with appropriate fragments
        List<FragmentInfo> fragments = new ArrayList<>(2);
        fragments.add(new FragmentInfo(getString(R.string.orders_past_title), OrdersPastFragment.class, new Bundle()));
        // Either flag enables the upcoming page; with both off only the past page exists and the
        // tab layout keeps the visibility set in the layout.
        if (getResources().getBoolean(R.bool.config_schedule_ride_enabled) ||
                getResources().getBoolean(R.bool.config_setup_location_date_time_enabled)) {
            fragments.add(new FragmentInfo(getString(R.string.orders_upcomming_title), OrdersUpcomingFragment.class, new Bundle()));
            tabLayout.setVisibility(View.VISIBLE);
        }
        // The child fragment manager makes this fragment the owner of the page fragments.
        OrdersPagerAdapter adapter = new OrdersPagerAdapter(getContext(), getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }

    @Override
    public void showOrderDetails(long orderId, boolean isPast) {
        // Detail requests for upcoming orders are ignored here.
        if (isPast) {
            pushFragment(OrderDetailFragment.class, OrderDetailFragment.args(orderId), true);
        }
    }

    @Override
    public void onOrdersLoaded(List<OrderListItem> orders, boolean isEmpty, boolean isPast) {
        // For example, an upcoming load of three real orders jumps to position 1 with no
        // animation; a past load, or one holding the empty marker, leaves the page unchanged.
        if (!isPast && orders.size() > 0 && !isEmpty) {
            viewPager.setCurrentItem(UPCOMING_TAB, false);
        }
    }

    /**
     * A state pager adapter may destroy pages and recreate them later through getItem, so getItem
     * must build a fresh fragment each time.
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

        Fragment instantiate(Class<? extends BaseFragment> clazz, Bundle args) {
            try {
                // Needs a public no-argument constructor; any failure is rethrown as a
                // RuntimeException, which stops page creation.
                Fragment fragment = clazz.newInstance();
                fragment.setArguments(args);
                return fragment;
            } catch (Throwable e) {
                throw new RuntimeException(e);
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

    /**
     * Title, fragment class and arguments describing one pager page.
     */
    private static class FragmentInfo {
        final CharSequence title;
        final Class<? extends BaseFragment> fragmentClass;
        final Bundle args;

        public FragmentInfo(CharSequence title, Class<? extends BaseFragment> fragmentClass, Bundle args) {
            this.title = title;
            this.fragmentClass = fragmentClass;
            this.args = args;
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.nav_orders;
    }
}
