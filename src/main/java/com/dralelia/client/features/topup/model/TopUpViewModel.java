package com.dralelia.client.features.topup.model;

import java.util.List;

import rx.Observable;

/**
 * {@code TopUpViewModel} returns {@code TopUpItem}s corresponding to the
 * top up entries loaded from the API.
 */
public interface TopUpViewModel {

    /**
     * Gets top up items from the API.
     */
    Observable<List<TopUpItem>> getItems(int offset, int limit);

    /**
     * Gets LoadMoreItem instance.
     */
    TopUpItem getLoadMoreItem();

    /**
     * Gets the top up URL, or null if it could not be fetched.
     */
    String getTopUpUrl();

    /**
     * Checks if is loading entries data and converting it to items.
     */
    Observable<Boolean> isLoadingObservable();
}
