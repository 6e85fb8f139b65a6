/*
 * View side of the rating and cost row, given the whole item.
 */
package com.dralelia.client.features.orders.details.model;

interface RatingCostListItemView extends OrderDetailListItemView{
    void bind(RatingCostListItem item);
}
