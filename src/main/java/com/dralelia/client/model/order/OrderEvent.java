/*
 * Lists the order events. LinkedOrdersViewModel submits four of them to OrderStateViewModel on
 * linked-order transitions, and OrderContext stores one as its orderEvent.
 */
package com.dralelia.client.model.order;

public enum OrderEvent {
	initialize,
	confirmOrder,
	confirmPinOrder,
	confirmScheduledOrder,
	setupOrder,
	placeOrder,
	placeScheduledOrder,
	scheduledOrder,
	addProducts,
	waitForDrivers,
	noDriversFound,
	acceptNoDriversFound,
	orderCanceled,
	orderCanceledByChild,
	orderCanceledByDriver,
	childPlacedOrder,
	clientNotPresent,
	childNotPresent,
	driverIncoming,
	goingToDestination,
	orderFinished,
	setupLinkedOrder,
	showLinkedOrder,
	linkedOrderFinished,
	adjustingCurrentOrder,
	placeOrderRetry,
	preAuthorisationFailed
}
