/*
 * List row holder that shows a label and detail pair in two TextViews, both bold when the item is
 * highlighted.
 */
package com.dralelia.client.features.orders.details.model;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelia.client.R;
import com.dralelia.client.features.main.model.ListItemViewHolder;

class LabelDetailListItemViewHolder extends ListItemViewHolder<OrderDetailListItem> implements LabelDetailListItemView {

    @BindView(R.id.order_detail_text1) TextView label;
    @BindView(R.id.order_detail_text2) TextView detail;

    public LabelDetailListItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(LabelDetailListItem labelDetail) {
        this.label.setText(labelDetail.getLabel());
        this.detail.setText(labelDetail.getDetail());

        // Both branches set a typeface, so a holder bound to a plain item after a highlighted one
        // returns to normal weight instead of keeping bold.
        if (labelDetail.isHighlighted()) {
            this.label.setTypeface(Typeface.DEFAULT_BOLD);
            this.detail.setTypeface(Typeface.DEFAULT_BOLD);
        }
        else {
            this.label.setTypeface(Typeface.DEFAULT);
            this.detail.setTypeface(Typeface.DEFAULT);
        }
    }

}
