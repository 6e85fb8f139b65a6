/*
 * Receives the four linked-order transitions that LinkedOrdersViewModel emits, each given the
 * OrderContext already holding the updated linked order.
 */
package com.dralelia.client.model.order;

public interface LinkedOrderActionHandler {
	void onLinkedOrderCancelled(OrderContext context);
	void onLinkedOrderFinished(OrderContext context);
	void onLinkedOrderChildNotPresent(OrderContext context);
	void onLinkedOrderCanceledByDriver(OrderContext context);
}
