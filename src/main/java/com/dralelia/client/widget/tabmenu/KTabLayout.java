/*
 * Wraps a Material TabLayout inflated from a layout resource. It builds tabs from KTabItem objects
 * and reports each selection to one KTabListener. initView runs in both constructors before
 * anything else, because addItem and selectTab use the inner TabLayout it finds. It also registers
 * this view for tab events, which bold the selected tab's text.
 */
package com.dralelia.client.widget.tabmenu;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.dralelia.client.R;

public class KTabLayout extends LinearLayout implements TabLayout.OnTabSelectedListener {

    private TabLayout tabLayout;
    private KTabListener listener;

    public KTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public KTabLayout(Context context) {
        super(context);
        initView(context);
    }

    public void setListener(KTabListener listener) {
        this.listener = listener;
    }

    public void addItem(KTabItem tabItem) {
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setTag(tabItem);
        tab.setText(tabItem.getTitle());

        tab.setCustomView(R.layout.tab_layout_item);


        // Restyles the current last tab now that another tab follows it. For the third tab the
        // count is 2, so index 1 gets the middle background; index 0 got the start one when the
        // second tab was added.
        TabLayout.Tab lastTab = tabLayout.getTabAt(tabLayout.getTabCount() - 1);

        // With no tabs, lastTab is getTabAt(-1), which is null, so case 0 must not touch it.
        switch (tabLayout.getTabCount()) {
            case 0:
                //do nothing here
                break;
            case 1:
                lastTab.getCustomView().setBackgroundResource(R.drawable.tab_start_item);
                break;
            default:
                lastTab.getCustomView().setBackgroundResource(R.drawable.tab_middle_item);
        }

        // Added after restyling, so getTabCount above counted only the earlier tabs.
        tabLayout.addTab(tab);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        ((TextView)tab.getCustomView().findViewById(android.R.id.text1))
                .setTypeface(null, Typeface.BOLD);
        // The tag set in addItem is the KTabItem passed to the listener.
        listener.onTabSelected((KTabItem) tab.getTag());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        ((TextView)tab.getCustomView().findViewById(android.R.id.text1))
                .setTypeface(null, Typeface.NORMAL);
    }

    /**
     * Tapping the tab that is already selected does not reach the listener.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * For an out-of-range position getTabAt returns null; the resulting exception is swallowed and
     * the selection stays as it was.
     */
    public void selectTab(int position) {
        try {
            tabLayout.getTabAt(position).select();
        } catch (Exception ignore) {
            //ignore invalid position
        }
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because the view is attached to this, inflate returns this and the lookup below searches
        // its children.
        View layout = inflater.inflate(R.layout.tab_layout, this, true);
        tabLayout = layout.findViewById(R.id.tabs);

        tabLayout.addOnTabSelectedListener(this);
    }
}
