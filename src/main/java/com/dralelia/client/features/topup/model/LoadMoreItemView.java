/*
 * View side of the load-more row, bound with a LoadMoreItem.
 */
package com.dralelia.client.features.topup.model;

interface LoadMoreItemView extends TopUpItemView {

    void bind(LoadMoreItem item);
}
