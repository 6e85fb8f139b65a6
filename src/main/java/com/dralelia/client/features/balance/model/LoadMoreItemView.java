/*
 * View contract for the load-more row, which receives the LoadMoreItem it shows.
 */
package com.dralelia.client.features.balance.model;

interface LoadMoreItemView extends BalanceItemView {

    void bind(LoadMoreItem item);

}
