/*
 * Turns one page of balance entries from TaxiClientApi into list rows and tracks whether a load is
 * running. getItems returns a lazy Observable: the API comes from its provider on subscription,
 * each entry becomes a formatted BalanceEntryItem, and a header row goes in front of a non-empty
 * page. The shared isLoading subject is set true on each call and false on success, error or
 * unsubscribe. isLoadingObservable exposes it through a debounce.
 */
package com.dralelia.client.features.balance.model;

import android.content.Context;

import androidx.annotation.StringRes;

import com.dralelia.api.model.BalanceEntry;
import com.dralelia.client.R;
import com.dralelia.client.model.order.OrderContext;
import com.dralelia.client.service.TaxiClientApi;
import com.dralelia.utils.Utils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;

import org.apache.commons.lang3.StringUtils;

import rx.Observable;
import rx.subjects.BehaviorSubject;

class BalanceViewModelImpl implements BalanceViewModel {

    @Inject Context context;
    @Inject OrderContext orderContext;

    @Inject
    @Named("date_time_format_short")
    DateFormat dateFormat;

    @Inject Provider<TaxiClientApi> api;
    private TaxiClientApi api() { return api.get(); }

    /**
     * Starts at false, so anyone observing the state sees false before any load begins.
     */
    private BehaviorSubject<Boolean> isLoading = BehaviorSubject.create(false);

    @Override
    public Observable<List<BalanceItem>> getItems(int offset, int limit) {
        // Mark loading as in progress
        isLoading.onNext(true);

        return Observable
                .fromCallable(() -> api())
                .flatMap(api -> api.getBalanceEntries(offset, limit))
                .flatMapIterable(list -> list)
                .map(entry -> newItem(entry))
                .toList()
                .map(list -> {
                    List<BalanceItem> result = new ArrayList<>();
                    // An empty page gives an empty list with no header: if the API returns no
                    // entries for this offset, the result is [] rather than a lone header row.
                    if (list != null && !list.isEmpty()) {
                        result.add(new BalanceEntryItem(BalanceItem.TYPE_HEADER,
                                getString(R.string.balance_history_header_name),
                                getString(R.string.balance_history_header_date),
                                getString(R.string.balance_history_header_value)));
                        result.addAll(list);
                    }
                    return result;
                })
                .map(list -> {
                    // Mark loading as finished
                    isLoading.onNext(false);
                    return list;
                })
                .doOnTerminate(() -> isLoading.onNext(false))
                .doOnUnsubscribe(() -> isLoading.onNext(false));
    }

    private BalanceItem newItem(final BalanceEntry entry) {
        // A blank or null client name becomes "". The date uses the injected short date-time
        // format, and the amount uses the currency from orderContext.
        return new BalanceEntryItem(BalanceItem.TYPE_ENTRY, StringUtils.defaultIfBlank(entry.getClientName(), ""),
                dateFormat.format(entry.getTransactionDate()),
                Utils.formatCurrency(entry.getValue(), orderContext.getCurrency()));
    }

    private String getString(@StringRes int resId) { return context.getString(resId); }

    @Override
    public Observable<Boolean> isLoadingObservable() {
        // debounce passes on a value only after 100 ms with no newer one. If a load goes true and
        // then false within 60 ms, the true is dropped and observers see only the trailing false.
        return isLoading.asObservable()
                .debounce(100, TimeUnit.MILLISECONDS);
    }

}
