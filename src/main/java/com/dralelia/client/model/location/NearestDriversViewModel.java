/*
 * Turns submitted locations into a stream of nearby drivers for the selected ride type. After
 * bind(), the newest location in each three-second window is sent to the backend. The returned map
 * of drivers by ride type id is reduced to the current type and emitted on the main thread.
 * onContextChanged re-sends the last location when the ride type id changes, so the list refreshes
 * without a new fix.
 */
package com.dralelia.client.model.location;

import android.location.Location;

import com.dralelia.api.model.Driver;
import com.dralelia.api.model.RideType;
import com.dralelia.client.model.order.OrderContext;
import com.dralelia.client.service.TaxiClientApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Provider;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import timber.log.Timber;

/**
 * keeps track of the location changes and queries the backend for nearest drivers
 */
public class NearestDriversViewModel {
    @Inject
    Provider<TaxiClientApi> api;

    private PublishSubject<Location> lastLocationSubject = PublishSubject.create();
    private Subscription lastLocationSubscription;

    private PublishSubject<List<Driver>> nearestDriversSubject = PublishSubject.create();

    /**
     * Last submitted location and last ride type seen by rideTypeChanged; onContextChanged uses
     * them to re-query.
     */
    private Location location;
    private RideType rideType;

    @Inject
    OrderContext orderContext;

    /**
     * submits a new location for querying the nearest drivers
     *
     * @param location latest location
     */
    public void submit(Location location) {
        this.location = location;
        lastLocationSubject.onNext(location);
    }

    /**
     * an observable of a list of the nearest drivers
     *
     * @return nearest drivers observable
     */
    public Observable<List<Driver>> getNearestDriversObservable() {
        return nearestDriversSubject.asObservable();
    }

    public void onContextChanged(OrderContext context) {
        if (rideTypeChanged(context)) {
            if (location != null) {
                lastLocationSubject.onNext(location);
            }
        }
    }

    /**
     * A null map, a missing ride type or id, or no entry for that id gives an empty list, never
     * null.
     */
    private List<Driver> getDriversWithRideType(Map<Long, List<Driver>> driverMap) {
        List<Driver> result = new ArrayList<>();
        if (driverMap != null) {
            final RideType rideType = orderContext.getRideType();
            if (rideType != null && rideType.getId() != null) {
                List<Driver> drivers = driverMap.get(rideType.getId());
                if (drivers != null) {
                    result.addAll(drivers);
                }
            }
        }

        return result;
    }

    public void bind() {
        // Drops any earlier subscription first, so calling bind() twice does not double the
        // queries.
        unbind(lastLocationSubscription);
        // Locations that are null or exactly (0, 0), or that arrive without an api or city
        // details, are dropped.
        lastLocationSubscription = lastLocationSubject.throttleLast(3, TimeUnit.SECONDS, Schedulers.io())
                .filter(location -> {
                    return api.get() != null && location != null && (location.getLatitude() != 0 || location.getLongitude() != 0) && orderContext.getCityDetails() != null;
                })
                .flatMap(location -> api.get().getNearestDriversMulti(location.getLatitude(), location.getLongitude())
                        .onErrorResumeNext(e -> {
                            Timber.e(e, "error while querying nearest drivers");
                            return Observable.empty();
                        }))
                .map(driverMap -> getDriversWithRideType(driverMap))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(nearestDriversSubject::onNext, e -> {
                    Timber.e(e, "error while listening for location");
                });
    }

    public void unbind() {
        unbind(lastLocationSubscription);
    }

    private boolean unbind(Subscription subscription) {
        boolean result = false;
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            result = true;
        }

        return result;
    }

    /**
     * A context without a ride type or id never counts as a change and leaves the stored type in
     * place. Example: with stored id 2, context id 3 gives true and stores 3; id 3 again then
     * gives false.
     */
    private boolean rideTypeChanged(OrderContext context) {
        boolean rideTypeChanged = false;
        if (context.getRideType() != null && context.getRideType().getId() != null) {
            if (rideType == null || !rideType.getId().equals(context.getRideType().getId())) {
                rideTypeChanged = true;
            }
        }

        if (rideTypeChanged) {
            rideType = context.getRideType();
        }
        return rideTypeChanged;
    }
}
