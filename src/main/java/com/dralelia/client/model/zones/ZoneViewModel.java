/*
 * Keeps the zone for the order's pickup point up to date. Each order context change goes through
 * pickupChanged, which records the new pickup location. When the pickup has moved, any earlier
 * lookup is cancelled and a new one runs on the io scheduler. It queries the API only if no zone
 * is known or the pickup is at least 50 m from that zone's center. Results, including null on
 * failure, reach ZoneHandler listeners as actions on the subject from getZoneUpdateObservable.
 */
package com.dralelia.client.model.zones;

import android.location.Location;

import com.dralelia.api.model.Zone;
import com.dralelia.client.model.Action;
import com.dralelia.client.model.order.OrderContext;
import com.dralelia.client.service.TaxiClientApi;
import com.dralelia.utils.Utils;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import timber.log.Timber;

public class ZoneViewModel {

    @Inject
    TaxiClientApi api;

    /**
     * Last pickup that had coordinates; while it is null no lookup starts.
     */
    private Location pickupLocation;

    /**
     * Hot subject, so listeners only get actions emitted after they subscribe; failures arrive
     * through onNext, never onError, so the subject stays usable.
     */
    private PublishSubject<Action<ZoneHandler>> zoneActionSubject = PublishSubject.create();

    private Subscription zoneSubscription;

    public ZoneViewModel() {
    }

    public void onOrderContextChanged(OrderContext context) {
        boolean pickupChanged = pickupChanged(context);
        if (pickupChanged && pickupLocation != null) {
            // Captures the current reference so the lambdas keep this pickup even after
            // pickupLocation is replaced.
            Location location = pickupLocation;
            if (zoneSubscription != null) {
                // Cancels the older lookup so a slow earlier response cannot deliver a zone for a
                // pickup that is no longer current.
                zoneSubscription.unsubscribe();
            }
            zoneSubscription = Observable.fromCallable(() -> {
                boolean fetchZone;
                if (context.getZone() != null) {
                    Zone zone = context.getZone();
                    Location zoneCenter = new Location("zone");
                    zoneCenter.setLatitude(Utils.value(zone.getLatitude()));
                    zoneCenter.setLongitude(Utils.value(zone.getLongitude()));
                    float distanceToZoneCenter = location.distanceTo(zoneCenter);
                    // refetch once the pickup is at least 50 m away from the known zone's center
                    fetchZone = distanceToZoneCenter >= 50.0;
                    // The order radius is only logged; the decision uses the fixed 50 m threshold
                    // alone.
                    Timber.d("zone: distanceToZoneCenter: %.2f, order radius: %s, fetch zone: %s", distanceToZoneCenter, zone.getOrderRadiusInMeters(), fetchZone);
                } else {
                    fetchZone = true;
                    Timber.d("zone: fetch zone: %s", fetchZone);
                }
                return fetchZone;
            })
                    .filter(fetchZone -> fetchZone)
                    .flatMap(fetchZone -> api.getZoneDetails(location.getLatitude(), location.getLongitude()))
                    .filter(zone -> context.getZone() == null || zone == null || Utils.value(context.getZone().getId()) != Utils.value(zone.getId()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(zone -> {
                        // Only zones whose id differs from the context's zone get here, or a null
                        // on either side; for example, a context zone with id 7 and a fetched id
                        // of 7 emit nothing. This runs on an io thread.
                        zoneActionSubject.onNext(h -> h.onZoneChanged(zone));
                    }, error -> {
                        // A failed lookup reports a null zone so handlers can clear it; the
                        // subscription then ends.
                        zoneActionSubject.onNext(h -> h.onZoneChanged(null));
                        Timber.e(error, "failed to fetch zone");
                    });
        }
    }

    /**
     * Updates pickupLocation as a side effect. A pickup without coordinates (null, or the blank one
     * while the map is dragged) counts as unchanged and keeps the old location.
     */
    private boolean pickupChanged(OrderContext context) {
        boolean changed = false;
        if (Utils.isAddressValid(context.getPickup())) {
            // Any exact coordinate difference counts as a move, so even a tiny change in the sixth
            // decimal starts a new lookup.
            changed = pickupLocation == null ||
                    Utils.value(pickupLocation.getLatitude()) != Utils.value(context.getPickup().getLatitude()) ||
                    Utils.value(pickupLocation.getLongitude()) != Utils.value(context.getPickup().getLongitude());
        }
        if (changed) {
            // The location is stored before the lookup runs, so if that fetch fails a later
            // context with the same coordinates does not retry.
            pickupLocation = Utils.locationFromAddress(context.getPickup());
        }
        return changed;
    }

    public PublishSubject<Action<ZoneHandler>> getZoneUpdateObservable() {
        return zoneActionSubject;
    }
}
