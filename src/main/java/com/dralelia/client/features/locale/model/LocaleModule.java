/*
 * Dependency bindings for the locale screen: the view model interface resolves to
 * LocaleViewModelImpl, and one row factory maps the locale item type to the language row layout
 * and holder.
 */
package com.dralelia.client.features.locale.model;

import com.dralelia.client.R;
import com.dralelia.client.features.main.model.ListItemViewHolder;
import com.dralelia.client.features.main.model.ListItemViewHolderFactory;
import com.dralelia.client.features.main.model.ListItemViewHolderFactoryImpl;

import toothpick.config.Module;

public class LocaleModule extends Module {

    public LocaleModule() {
        bind(LocaleViewModel.class).to(LocaleViewModelImpl.class);
        bind(ListItemViewHolderFactory.class).toInstance(new ListItemViewHolderFactoryImpl<LocaleItem, ListItemViewHolder<LocaleItem>>() {
            {
                // Inside this initializer the three-argument bind belongs to the factory, not to
                // Module. It registers TYPE_LOCALE with its layout and the holder constructor.
                bind(
                    LocaleItem.TYPE_LOCALE,
                    R.layout.view_select_language_item,
                    LanguageItemViewHolder::new);
            }
        });
    }

}
