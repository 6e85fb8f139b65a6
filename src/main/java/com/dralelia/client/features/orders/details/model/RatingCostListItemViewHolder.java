/*
 * Shows the rating and cost row: the rating goes to the rating bar and the preformatted cost
 * string goes to the text view, with no further formatting here.
 */
package com.dralelia.client.features.orders.details.model;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelia.client.R;
import com.dralelia.client.features.main.model.ListItemViewHolder;

class RatingCostListItemViewHolder extends ListItemViewHolder<OrderDetailListItem> implements RatingCostListItemView {
    @BindView(R.id.order_detail_rating)
    RatingBar ratingBar;
    @BindView(R.id.order_detail_cost)
    TextView cost;

    public RatingCostListItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(RatingCostListItem item) {
        // A rating of 0 from the item leaves the bar empty.
        ratingBar.setRating(item.getRating());
        cost.setText(item.getCost());
    }
}
