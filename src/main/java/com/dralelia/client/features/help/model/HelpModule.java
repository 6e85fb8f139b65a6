/*
 * Registers the help screen's injection bindings: the view model interface maps to its
 * implementation, and the list view-holder factory is a single instance that knows one row type.
 */
package com.dralelia.client.features.help.model;

import com.dralelia.client.R;
import com.dralelia.client.features.main.model.ListItemViewHolderFactory;
import com.dralelia.client.features.main.model.ListItemViewHolderFactoryImpl;

import toothpick.config.Module;

public class HelpModule extends Module {

    public HelpModule() {
        bind(HelpViewModel.class).to(HelpViewModelImpl.class);
        bind(ListItemViewHolderFactory.class).toInstance(new ListItemViewHolderFactoryImpl<HelpItem, HelpListItemViewHolder>() {{
            // Runs in the anonymous subclass's instance initializer and maps TYPE_HELP rows to the
            // help item layout and to a HelpListItemViewHolder built from the inflated view.
            bind(HelpItem.TYPE_HELP, R.layout.view_help_item, HelpListItemViewHolder::new);
        }});
    }
}
