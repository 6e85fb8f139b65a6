/*
 * Supplies balance history rows one page at a time, plus a stream of loading state.
 */
package com.dralelia.client.features.balance.model;

import java.util.List;

import rx.Observable;

public interface BalanceViewModel {

    Observable<List<BalanceItem>> getItems(int offset, int limit);

    Observable<Boolean> isLoadingObservable();

}
