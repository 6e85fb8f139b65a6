/*
 * Row model pairing the order's rating with an already formatted cost string.
 */
package com.dralelia.client.features.orders.details.model;

import com.dralelia.api.model.Order;
import com.dralelia.api.model.Review;

class RatingCostListItem extends OrderDetailListItem<RatingCostListItemView> {
    float rating;
    String cost;

    RatingCostListItem(Order order, String cost) {
        super(order);

        // Only the first review counts; with no reviews or a null rating, the field keeps its
        // default of 0.0, which shows as an empty rating bar.
        if(order.getReviews() != null && order.getReviews().size() > 0) {
            Review review = order.getReviews().get(0);
            if(review.getRating() != null)
            this.rating = review.getRating();
        }
        this.cost = cost;
    }

    public float getRating() {
        return rating;
    }

    public String getCost() {
        return cost;
    }

    @Override
    public void bind(RatingCostListItemView itemView) {
        itemView.bind(this);
    }

    @Override
    public int getType() {
        return TYPE_RATING_COST;
    }
}
