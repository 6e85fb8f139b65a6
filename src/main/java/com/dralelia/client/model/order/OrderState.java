/*
 * Pairs each order state with the int id from OrderStateId that the TinyMachine stores and the
 * entry annotations name, and turns ids back into states.
 */
package com.dralelia.client.model.order;

public enum OrderState {
	initial(OrderStateId.INITIAL),
	setupOrder(OrderStateId.SETUP_ORDER),
	confirmOrder(OrderStateId.CONFIRM_ORDER),
	confirmPinOrder(OrderStateId.CONFIRM_PIN_ORDER),
	placeOrder(OrderStateId.PLACE_ORDER),
	addProducts(OrderStateId.ADD_PRODUCTS),
	placeScheduledOrder(OrderStateId.PLACE_SCHEDULED_ORDER),
	placeOrderRetry(OrderStateId.PLACE_ORDER_RETRY),
	confirmScheduledOrder(OrderStateId.CONFIRM_SCHEDULED_ORDER),
	submitScheduledOrder(OrderStateId.SUBMIT_SCHEDULED_ORDER),
	scheduledOrder(OrderStateId.SCHEDULED_ORDER),
	waitForDrivers(OrderStateId.WAIT_FOR_DRIVERS),
	noDriverFound(OrderStateId.NO_DRIVER_FOUND),
	driverIncoming(OrderStateId.DRIVER_INCOMING),
	goingToDestination(OrderStateId.GOING_TO_DESTINATION),
	orderFinished(OrderStateId.ORDER_FINISHED),
	setuplinkedOrder(OrderStateId.SETUP_LINKED_ORDER),
	linkedOrder(OrderStateId.LINKED_ORDER),
	linkedOrderFinished(OrderStateId.LINKED_ORDER_FINISHED),
	adjustingCurrentOrder(OrderStateId.ADJUSTING_CURRENT_ORDER),
	cancelOrder(OrderStateId.CANCELLING_CURRENT_ORDER),
	canceledByDriver(OrderStateId.CANCELED_BY_DRIVER),
	preAuthorisationFailed(OrderStateId.PRE_AUTHORISATION_FAILED);

	/**
	 * Each constant needs its own id because stateForId returns the first match.
	 */
	final int id;

	OrderState(@OrderStateId.Value int id) {
		this.id = id;
	}

	/**
	 * Searches all constants in turn; an id that no constant has, such as 23, gives null.
	 */
	static OrderState stateForId(@OrderStateId.Value int id) {
		for (OrderState state : values()) {
			if (state.id == id) {
				return state;
			}
		}
		return null;
	}
}
