/*
 * View contract for label-detail rows, adding a bind overload typed to LabelDetailListItem.
 */
package com.dralelia.client.features.orders.details.model;

interface LabelDetailListItemView extends OrderDetailListItemView {
    void bind(LabelDetailListItem labelDetail);
}
