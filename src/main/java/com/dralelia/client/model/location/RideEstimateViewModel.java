/*
 * Turns successive order contexts into ride estimates published on two RxJava streams. Each
 * onContextChanged call stores the pickup, destination and ride type only when they change. A
 * pickup move starts a per-ride-type estimate from the nearest drivers, and a change to any of the
 * three starts a route estimate for the chosen ride type. Requests run on the io scheduler and
 * deliver on the Android main thread. Each new request replaces the previous one of its kind, and
 * all live requests sit in one composite subscription that unbind clears.
 */
package com.dralelia.client.model.location;

import android.location.Address;

import androidx.annotation.NonNull;

import com.dralelia.api.model.Driver;
import com.dralelia.api.model.RideEstimate;
import com.dralelia.api.model.RideType;
import com.dralelia.api.model.payloads.NearestDriversMultiResponsePayload;
import com.dralelia.api.model.payloads.OrderCostEstimationPayload;
import com.dralelia.client.model.order.OrderContext;
import com.dralelia.client.service.TaxiClientApi;
import com.dralelia.utils.Utils;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class RideEstimateViewModel {

    /**
     * Emits one estimate per finished route request; as a PublishSubject it replays nothing, so
     * subscribers only see estimates produced after they subscribe.
     */
    private PublishSubject<RideEstimate> rideEstimateSubject;
    /**
     * Emits the whole ride-type-to-estimate map once per nearest-drivers request.
     */
    private PublishSubject<Map<Long, RideEstimate>> rideEstimateByRideTypeSubject;
    private CompositeSubscription subscription;
    /**
     * Kept separately so the next request of the same kind can remove it from the composite, which
     * also unsubscribes it and keeps a late stale response from overwriting a newer one.
     */
    private Subscription routeEstimateSubscription;
    private Subscription nearestDriversEstimateSubscription;

    /**
     * Must be injected before onContextChanged is first called, since every request goes through
     * it.
     */
    @Inject TaxiClientApi api;

    private Address pickupLocation;
    private Address destinationLocation;
    private RideType rideType;

    public RideEstimateViewModel() {
        rideEstimateSubject = PublishSubject.create();
        rideEstimateByRideTypeSubject = PublishSubject.create();
        subscription = new CompositeSubscription();
    }

    public Observable<RideEstimate> getRideEstimateObservable() {
        return rideEstimateSubject.asObservable();
    }

    public Observable<Map<Long, RideEstimate>> getRideEstimateByRideTypeObservable() {
        return rideEstimateByRideTypeSubject.asObservable();
    }

    /**
     * Each of the three checks runs on every call and updates its stored field, so the requests
     * below read the new values.
     */
    public void onContextChanged(final OrderContext orderContext) {
        boolean pickupChanged = pickupChanged(orderContext);
        boolean rideTypeChanged = rideTypeChanged(orderContext);

        boolean destinationChanged = destinationChanged(orderContext);

        // A pickup at exactly 0,0 is treated as having no coordinates: latitude 0 with longitude 0
        // skips the request, while 0 with 12.5 still sends it.
        if (pickupChanged && pickupLocation != null && (pickupLocation.getLatitude() != 0 || pickupLocation.getLongitude() != 0)) {
            getRideEstimatesForNearestDrivers();
        }

        // The route estimate needs a ride type but not a destination.
        if ((pickupChanged || rideTypeChanged || destinationChanged)
                && pickupLocation != null && (pickupLocation.getLatitude() != 0 || pickupLocation.getLongitude() != 0)
                && rideType != null) {

            getRideEstimateForPickupDestinationRoute();
        }
    }

    private void getRideEstimateForPickupDestinationRoute() {
        // Removing from the composite also unsubscribes the earlier request, so only the newest
        // route estimate is delivered.
        if (routeEstimateSubscription != null) {
            subscription.remove(routeEstimateSubscription);
        }
        // Read once here so the lambdas below tag results with this id even if rideType changes
        // before the response arrives.
        final Long rideTypeId = rideType.getId();
        routeEstimateSubscription = Observable.just(destinationLocation)
                .flatMap(destination -> {
                    // Without a destination no request is sent, and an empty payload is emitted
                    // instead so subscribers still get an estimate for the ride type.
                    if (destination != null) {
                        return api.estimationCost(rideTypeId, destinationLocation.getLatitude(), destinationLocation.getLongitude());
                    } else {
                        return Observable.just(new OrderCostEstimationPayload());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(costEstimationPayload -> new RideEstimate(rideTypeId, costEstimationPayload))
                .subscribe(rideEstimate -> {
                    updateWithEstimate(rideEstimate);
                }, estimateError -> {
                    // On failure an estimate with an empty payload is still emitted, so
                    // subscribers always get a result for the ride type.
                    updateWithEstimate(new RideEstimate(rideTypeId, new OrderCostEstimationPayload()));
                    Timber.e(estimateError, "failed to get ride estimates");
                });
        bind(routeEstimateSubscription);
    }

    private void getRideEstimatesForNearestDrivers() {
        if (nearestDriversEstimateSubscription != null) {
            subscription.remove(nearestDriversEstimateSubscription);
        }
        // The pickup coordinates are read now, so later pickup changes do not affect this request.
        nearestDriversEstimateSubscription = api.getNearestDriversMulti(pickupLocation.getLatitude(), pickupLocation.getLongitude())
                .map(nearestDriversPayload -> nearestDriversPayload == null ? new NearestDriversMultiResponsePayload() : nearestDriversPayload)
                .flatMapIterable(nearestDriversMultiResponsePayload -> nearestDriversMultiResponsePayload.entrySet())
                .flatMap(rideTypeListEntry -> getRideEstimate(rideTypeListEntry.getKey(), rideTypeListEntry.getValue()))
                .filter(rideEstimate -> rideEstimate != null && rideEstimate.getDistanceInMeters() != null && rideEstimate.getDurationInMinutes() != null)
                .toMap(RideEstimate::getRideType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rideTypeListMap -> {
                    rideEstimateByRideTypeSubject.onNext(rideTypeListMap);
                }, error -> {
                    // Errors are only logged, and no map is emitted for this request.
                    Timber.e(error, "");
                });
        bind(nearestDriversEstimateSubscription);
    }

    @NonNull
    private Observable<RideEstimate> getRideEstimate(final Long rideTypeId, List<Driver> driverList) {
        // A ride type with no drivers gets an empty-payload estimate without any request.
        if (driverList == null || driverList.size() == 0) {
            return Observable.just(new RideEstimate(rideTypeId, new OrderCostEstimationPayload()));
        }

        // Only the first driver in the list is priced, using that driver's current position as the
        // coordinates.
        Driver driver = driverList.get(0);
        // Combining with a single-value source pairs the id with each cost response through the
        // RideEstimate(id, payload) constructor.
        return Observable.combineLatest(
                Observable.just(rideTypeId),
                api.estimationCost(rideTypeId, driver.getCurrentLat(), driver.getCurrentLng()), RideEstimate::new)
                .onErrorReturn(error -> {
                    Timber.e(error, "failed to get ride estimate for ride type: %s", rideTypeId);
                    return new RideEstimate(rideTypeId, new OrderCostEstimationPayload());
                });
    }

    /**
     * A pickup without coordinates (null, or the blank one while the map is dragged) counts as no
     * change and keeps the stored pickup; the stored value is replaced only on change.
     */
    private boolean pickupChanged(OrderContext orderContext) {
        // A first valid pickup always counts as a change because nothing is stored yet; after
        // that, a different latitude or a different longitude is enough.
        boolean pickupChanged = Utils.isAddressValid(orderContext.getPickup())
                && (pickupLocation == null
                || Utils.value(pickupLocation.getLatitude()) != Utils.value(orderContext.getPickup().getLatitude())
                || (Utils.value(pickupLocation.getLongitude()) != Utils.value(orderContext.getPickup().getLongitude())));

        if (pickupChanged) {
            pickupLocation = orderContext.getPickup();
        }
        return pickupChanged;
    }

    /**
     * Follows the pickup rule: an invalid destination counts as no change, so a stored destination
     * stays until a different valid one arrives and is never reset to null here.
     */
    private boolean destinationChanged(OrderContext orderContext) {
        boolean destinationChanged = Utils.isAddressValid(orderContext.getDestination())
                && (destinationLocation == null
                || Utils.value(destinationLocation.getLatitude()) != Utils.value(orderContext.getDestination().getLatitude())
                || ((Utils.value(destinationLocation.getLongitude()) != Utils.value(orderContext.getDestination().getLongitude()))));

        if (destinationChanged) {
            destinationLocation = orderContext.getDestination();
        }
        return destinationChanged;
    }

    private boolean rideTypeChanged(OrderContext orderContext) {
        // A null ride type or null id counts as no change; ids are compared with equals, so two
        // separate Long objects with the same value match.
        boolean rideTypeChanged = orderContext.getRideType() != null
                && orderContext.getRideType().getId() != null
                && (rideType == null
                || !rideType.getId().equals(orderContext.getRideType().getId()));

        if (rideTypeChanged) {
            rideType =  orderContext.getRideType();
        }
        return rideTypeChanged;
    }


    private void updateWithEstimate(RideEstimate rideEstimate) {
        rideEstimateSubject.onNext(rideEstimate);
    }

    /**
     * Public so callers can tie their own subscriptions to this view model's lifetime.
     */
    public void bind(Subscription subscription) {
        this.subscription.add(subscription);
    }

    /**
     * clear unsubscribes every held request but leaves the composite open, so later calls can
     * start new ones; the stored fields are kept, so an unchanged context starts nothing again.
     */
    public void unbind() {
        subscription.clear();
    }

}
