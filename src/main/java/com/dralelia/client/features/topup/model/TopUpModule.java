/*
 * Toothpick bindings for the top-up list. Requests for TopUpViewModel get TopUpViewModelImpl, and
 * the holder factory is one shared instance that maps each item type to its layout and holder
 * constructor.
 */
package com.dralelia.client.features.topup.model;

import com.dralelia.client.R;
import com.dralelia.client.features.main.model.ListItemViewHolder;
import com.dralelia.client.features.main.model.ListItemViewHolderFactory;
import com.dralelia.client.features.main.model.ListItemViewHolderFactoryImpl;

public class TopUpModule extends toothpick.config.Module {

    public TopUpModule() {
        bind(TopUpViewModel.class).to(TopUpViewModelImpl.class);
        bind(ListItemViewHolderFactory.class).toInstance(new ListItemViewHolderFactoryImpl<TopUpItem, ListItemViewHolder<TopUpItem>>() {{
            // Only the load-more and entry types are registered here.
            bind(TopUpItem.TYPE_LOAD_MORE, R.layout.view_load_more, view -> new LoadMoreItemViewHolder(view));
            bind(TopUpItem.TYPE_ENTRY, R.layout.view_top_up_entry, view -> new TopUpEntryItemViewHolder(view));
        }});
    }
}
