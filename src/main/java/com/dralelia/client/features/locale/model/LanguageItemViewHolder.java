/*
 * Displays a language row: the name goes into one TextView, and a checkmark at the end of that
 * text marks the selected item.
 */
package com.dralelia.client.features.locale.model;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelia.client.R;
import com.dralelia.client.features.main.model.ListItemViewHolder;

class LanguageItemViewHolder extends ListItemViewHolder<LocaleItem> implements LanguageItemView {

    @BindView(R.id.select_language_name)
    TextView language;

    LanguageItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(LanguageItem item) {
        language.setText(item.getLanguage());
        // Drawable ids run left, top, right, bottom, and 0 means none, so only the right-hand
        // checkmark is set. The else branch clears it, so a holder bound again with an unselected
        // item loses its earlier checkmark.
        if (item.isSelected()) {
            language.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_card_checkmark, 0);
        } else {
            language.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

}
