/*
 * Relays driver position payloads to subscribed handlers. submit first copies the latitude and
 * longitude onto the current order's driver in the shared OrderContext. It then publishes an
 * action that calls onPositionUpdate with the order id, coordinates and course. Because this is a
 * PublishSubject, only handlers subscribed at that moment receive it.
 */
package com.dralelia.client.model.order;

import com.dralelia.api.model.payloads.PositionUpdatePayload;
import com.dralelia.client.model.Action;
import com.dralelia.utils.Utils;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.subjects.PublishSubject;

@Singleton
public class PositionUpdateViewModel {

    PublishSubject<Action<PositionUpdateHandler>> positionUpdateObservable = PublishSubject.create();
    private OrderContext orderContext;

    @Inject
    public PositionUpdateViewModel(OrderContext orderContext) {
        this.orderContext = orderContext;
    }

    public void submit(PositionUpdatePayload positionUpdatePayload) {
        // Updating the driver before publishing lets handlers read the new position from the
        // context.
        if(orderContext != null && orderContext.getOrder().getDriver() != null) {
            orderContext.getOrder().getDriver().setCurrentLat(positionUpdatePayload.getLat());
            orderContext.getOrder().getDriver().setCurrentLng(positionUpdatePayload.getLng());
        }

        positionUpdateObservable.onNext(h -> h.onPositionUpdate(orderContext,
                positionUpdatePayload.getOrderId(), positionUpdatePayload.getLat(), positionUpdatePayload.getLng(),
                Utils.value(positionUpdatePayload.getCourse())));
    }

    public Observable<Action<PositionUpdateHandler>> actionObservable() {
        // Returns the subject itself rather than a read-only view.
        return positionUpdateObservable;
    }
}
