/*
 * Receives chat, call-driver and buzz actions, each given the shared OrderContext and an order id.
 */
package com.dralelia.client.model.order;

public interface ConversationHandler {
	void onChatMessage(OrderContext context, long orderId, String message);

	void onCallDriverRequested(OrderContext context, long orderId);

	void onBuzz(OrderContext context, long orderId);
}
