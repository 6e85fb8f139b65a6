/*
 * Dependency-injection module for the balance history screen. It binds the view model interface to
 * BalanceViewModelImpl and supplies one holder factory that maps each item type to a layout and a
 * holder constructor.
 */
package com.dralelia.client.features.balance.model;

import com.dralelia.client.R;
import com.dralelia.client.features.main.model.ListItemViewHolder;
import com.dralelia.client.features.main.model.ListItemViewHolderFactory;
import com.dralelia.client.features.main.model.ListItemViewHolderFactoryImpl;

import toothpick.config.Module;

public class BalanceHistoryModule extends Module {

    public BalanceHistoryModule() {
        bind(BalanceViewModel.class).to(BalanceViewModelImpl.class);


        // The anonymous subclass's instance initializer runs the three bind calls, so the mappings
        // exist before the instance is registered. For example, a row whose getType is TYPE_HEADER
        // gets view_balance_history_header and a new BalanceHeaderViewHolder.
        bind(ListItemViewHolderFactory.class).toInstance(new ListItemViewHolderFactoryImpl<BalanceItem, ListItemViewHolder<BalanceItem>>() {{
            bind(BalanceItem.TYPE_LOAD_MORE, R.layout.view_load_more,            view -> new LoadMoreItemViewHolder(view));
            bind(BalanceEntryItem.TYPE_ENTRY, R.layout.view_balance_history_entry, view -> new BalanceEntryItemViewHolder(view));
            bind(BalanceEntryItem.TYPE_HEADER, R.layout.view_balance_history_header,  view -> new BalanceHeaderViewHolder(view));
        }});

    }

}
