/*
 * Loads upcoming and past orders from TaxiClientApi as pages and turns each page into one list of
 * row items. An empty or null page becomes a single empty-state item, and a missing API yields
 * that empty-state list without a request. A shared BehaviorSubject tracks loading: each call sets
 * it to true and the pipeline sets it back to false. isLoadingObservable exposes that flag,
 * debounced. The placing-type config string decides which endpoint serves upcoming orders.
 */
package com.dralelia.client.features.orders.model;

import android.content.Context;

import androidx.annotation.Nullable;

import com.dralelia.api.model.ScheduledOrdersPlacingType;
import com.dralelia.api.model.payloads.OrdersResponsePayload;
import com.dralelia.client.R;
import com.dralelia.client.model.order.OrderContext;
import com.dralelia.client.service.TaxiClientApi;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;

import rx.Observable;
import rx.subjects.BehaviorSubject;

class OrdersViewModelImpl implements OrdersViewModel {
    @Inject Context context;
    @Inject OrderContext orderContext;

    @Inject Provider<TaxiClientApi> api;

    @Inject @Named("date_format_short") DateFormat dateFormat;
    @Inject @Named("time_format_short") DateFormat timeFormat;
    @Inject @Named("date_time_format_short") DateFormat dateTimeFormat;

    /**
     * Seeded with false in the constructor, so a new subscriber gets a value at once.
     */
    private BehaviorSubject<Boolean> isLoading = BehaviorSubject.create();

    @Nullable
    private TaxiClientApi getApi() {
        return api.get();
    }

    OrdersViewModelImpl() {
        isLoading.onNext(false);
    }

    @Override
    public Observable<List<OrderListItem>> getUpcomingOrders(int page, int itemsOnPage, boolean showDate) {
        // Loading is set before the request starts; the map steps reset it, and so do an error and
        // an unsubscribe, or the load-more row would stay after a failed or dropped load.
        isLoading.onNext(true);

        if (getApi() == null) {
            return getEmptyUpcomingOrders().map(orderListItems -> {
                isLoading.onNext(false);
                return orderListItems;
            });
        }

        // fromCallable defers the API lookup until something subscribes.
        return Observable
                .fromCallable(this::getApi)
                .flatMap(api -> {
                    // A placing type of scheduled uses the scheduled-orders endpoint; every other
                    // value uses the upcoming endpoint.
                    if(getScheduledOrderPlacingType() == ScheduledOrdersPlacingType.scheduled){
                        return api.getScheduledOrders(page, itemsOnPage);
                    }
                    return api.getUpcomingOrders(page, itemsOnPage);
                })
                .flatMap(orders -> {
                    // A null or empty page becomes a one-item list holding the empty state, never
                    // an empty list.
                    if (orders == null || orders.isEmpty()) {
                        return getEmptyUpcomingOrders();
                    } else {
                        return getUpcomingOrders(orders, showDate);
                    }
                })
                .map(orderListItems -> {
                    isLoading.onNext(false);
                    return orderListItems;
                })
                .doOnError(e -> isLoading.onNext(false))
                .doOnUnsubscribe(() -> isLoading.onNext(false));
    }

    private ScheduledOrdersPlacingType getScheduledOrderPlacingType(){
        // The config string is turned into the enum through valueOfId.
        return ScheduledOrdersPlacingType.valueOfId(context.getResources().getString(R.string.config_scheduled_order_placing_type));
    }

    @Override
    public Observable<List<OrderListItem>> getPastOrders(int page, int itemsOnPage) {
        isLoading.onNext(true);

        if (getApi() == null) {
            return getEmptyPastOrders().map(orderListItems -> {
                isLoading.onNext(false);
                return orderListItems;
            });
        }

        // Unlike the upcoming path, this request is built right away from the API present at call
        // time.
        return getApi()
                .getOrderHistory(page, itemsOnPage)
                .flatMap(orders -> {
                    if (orders == null || orders.isEmpty()) {
                        return getEmptyPastOrders();
                    } else {
                        return getOrders(orders);
                    }
                })
                .map(orderListItems -> {
                    isLoading.onNext(false);
                    return orderListItems;
                })
                .doOnError(e -> isLoading.onNext(false))
                .doOnUnsubscribe(() -> isLoading.onNext(false));
    }

    /**
     * Emits one list with an OrderPastListItem per order, each formatted with the injected
     * date-time format.
     */
    private Observable<List<OrderListItem>> getOrders(OrdersResponsePayload orders) {
        return Observable.from(orders)
                .map(o -> new OrderPastListItem(o, orderContext.getCurrency(), dateTimeFormat))
                .cast(OrderListItem.class)
                .toList();
    }

    private Observable<List<OrderListItem>> getUpcomingOrders(OrdersResponsePayload orders, boolean showDate) {
        return Observable.from(orders)
                .map(o -> {
                    // With showDate, fresh UK-locale formats are used for each order instead of
                    // the injected ones: two-digit day, month and four-digit year, and 24-hour
                    // time with a trailing space.
                    if(showDate){
                        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.UK);
                        DateFormat timeFormat = new SimpleDateFormat("HH:mm ", Locale.UK);

                        return new OrderUpcomingListItem(o, orderContext.getCurrency(), dateFormat, timeFormat);
                    }
                    return new OrderUpcomingListItem(o, orderContext.getCurrency(), dateFormat, timeFormat);
                })
                .cast(OrderListItem.class)
                .toList();
    }

    private Observable<List<OrderListItem>> getEmptyPastOrders() {
        return Observable.just(new EmptyListItem(R.string.orders_empty_title, R.string.orders_empty_past))
                .cast(OrderListItem.class)
                .toList();
    }

    private Observable<List<OrderListItem>> getEmptyUpcomingOrders() {
        // This map clears loading too, so callers that add their own reset just set false twice.
        return Observable.just(new EmptyListItem(R.string.orders_empty_title, R.string.orders_empty_upcoming))
                .cast(OrderListItem.class)
                .toList()
                .map(orderListItems -> {
                    isLoading.onNext(false);
                    return orderListItems;
                });
    }

    @Override
    public OrderListItem getLoadMoreItem() {
        return new LoadMoreItem();
    }

    @Override
    public Observable<Boolean> isLoadingObservable() {
        // Debouncing emits a value only after 100 ms without a change, so a true quickly followed
        // by false reaches subscribers as false alone.
        return isLoading.asObservable().debounce(100, TimeUnit.MILLISECONDS);
    }
}
