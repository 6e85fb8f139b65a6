/*
 * Loads pages of top-up entries from the API as display-ready list items and publishes a loading
 * flag around each request. getItems formats each entry's date and amount, and isLoadingObservable
 * debounces the flag. getTopUpUrl calls the API synchronously and returns null on any exception.
 */
package com.dralelia.client.features.topup.model;

import com.dralelia.api.model.TopUpEntry;
import com.dralelia.client.model.order.OrderContext;
import com.dralelia.client.service.TaxiClientApi;
import com.dralelia.utils.Utils;

import java.text.DateFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;

import rx.Observable;
import rx.subjects.BehaviorSubject;

import timber.log.Timber;

class TopUpViewModelImpl implements TopUpViewModel {

    @Inject
    OrderContext orderContext;

    @Inject
    @Named("date_time_format_short")
    DateFormat dateFormat;

    @Inject
    Provider<TaxiClientApi> api;
    private BehaviorSubject<Boolean> isLoading = BehaviorSubject.create();

    TopUpViewModelImpl() {
        // Seeds false, which the BehaviorSubject replays to each new subscriber.
        isLoading.onNext(false);
    }

    private TaxiClientApi api() {
        return api.get();
    }

    @Override
    public Observable<List<TopUpItem>> getItems(int page, int limit) {
        // fromCallable defers the provider lookup until subscription and turns a failure there
        // into onError. The page is flattened, mapped and collected back, so an empty page yields
        // an empty list.
        return Observable.fromCallable(() -> api())
                .doOnSubscribe(() -> isLoading.onNext(true))
                .flatMap(api -> api.getTopUpEntries(page, limit))
                .flatMapIterable(entries -> entries)
                .map(entry -> newItem(entry))
                .toList()
                // Cleared on success, on error and on unsubscribe.
                .doOnTerminate(() -> isLoading.onNext(false))
                .doOnUnsubscribe(() -> isLoading.onNext(false));
    }

    private TopUpItem newItem(TopUpEntry entry) {
        return new TopUpEntryItem(
                dateFormat.format(entry.getTransactionDate()),
                Utils.formatCurrency(entry.getValue(), orderContext.getCurrency()));
    }

    @Override
    public Observable<Boolean> isLoadingObservable() {
        // Emits a value only after it has stood for 100 ms: a load that sets true and then false
        // within 50 ms emits just false.
        return isLoading.asObservable().debounce(100, TimeUnit.MILLISECONDS);
    }

    @Override
    public TopUpItem getLoadMoreItem() {
        return new LoadMoreItem();
    }

    @Override
    public String getTopUpUrl() {
        try {
            return api().getTopUpUrl();
        } catch (Exception e) {
            Timber.e(e, "failed to get top up url");
            return null;
        }
    }
}
