/*
 * Callbacks for the order flow, each normally given the shared OrderContext. The flow handler
 * calls many of them when it enters the matching state, wrapping each call in a callback sent to
 * its action handler. Some take other data instead, such as a link, an order id or a Throwable.
 */
package com.dralelia.client.model.order;

public interface OrderStateHandler {
	/**
	 * Called each time setupOrder is entered, after the scheduled ride date in the context has
	 * been cleared.
	 */
	void onSetupOrder(OrderContext orderContext);

	void onConfirmOrder(OrderContext orderContext);

	void onConfirmPinOrder(OrderContext orderContext);

	void onPlacedPinOrder(String link);

	void onPlaceOrder(OrderContext orderContext);

	void onAddProducts(OrderContext orderContext);

	void onPlaceScheduledOrder(OrderContext orderContext);

	void onConfirmScheduledOrder(OrderContext orderContext);

	void onRetryingOrderAfterDriverCanceled();

	void onSubmitScheduledOrder(OrderContext orderContext);

	void onScheduledOrder(OrderContext orderContext);

	void onScheduledOrderCancelled(OrderContext orderContext, long orderId, Throwable error);

	void onWaitForDrivers(OrderContext orderContext);

	void onNoDriverFound(OrderContext orderContext);

	void onDriverIncoming(OrderContext orderContext);

	void onGoingToDestination(OrderContext orderContext);

	void onOrderFinished(OrderContext orderContext);

	void onTokenExpired(OrderContext orderContext);

	void onPreAuthorisationFailed(OrderContext orderContext);

	void onError(OrderContext orderContext, Throwable error);

	void onAdjustingCurrentOrder(OrderContext orderContext);

	void onSetupLinkedOrder(OrderContext orderContext);

	void onShowLinkedOrder(OrderContext orderContext);

	void onLinkedOrderCancelled(OrderContext orderContext);

	void onLinkedOrderChildNotPresent(OrderContext orderContext);

	void onLinkedOrderCanceledByDriver(OrderContext orderContext);

	void onLinkedOrderFinished(OrderContext orderContext);

	void onBanned(OrderContext orderContext);

	void onCancelScheduledOrder(OrderContext orderContext, final long orderId);

	/**
	 * Called on entry to the cancelOrder state.
	 */
	void onCancelCurrentOrder(OrderContext orderContext);

	void onDriverMarkClientAsNotPresent(OrderContext orderContext);

	void onCanceledByDriver(OrderContext orderContext);

	void onPlaceOrderRetry(OrderContext orderContext);

	/**
	 * Called right after onOrderFinished or onLinkedOrderFinished, as part of the same state
	 * entry.
	 */
	void onGetContext(OrderContext orderContext);
}
