/*
 * Callback for one position update: context, order id, coordinates, course.
 */
package com.dralelia.client.model.order;

public interface PositionUpdateHandler {

    void onPositionUpdate(OrderContext orderContext, long orderId, double lat, double lng, double course);

}
