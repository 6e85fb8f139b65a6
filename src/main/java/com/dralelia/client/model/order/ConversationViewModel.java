/*
 * Turns conversation requests into deferred calls on a ConversationHandler. Each submit method
 * pushes one action onto a PublishSubject, and subscribers apply that action to their own handler
 * together with the injected OrderContext. Only subscribers present at submit time see an action.
 */
package com.dralelia.client.model.order;

import com.dralelia.api.model.payloads.ChatMessagePayload;
import com.dralelia.api.model.payloads.OrderIdPayload;
import com.dralelia.client.model.Action;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.subjects.PublishSubject;

@Singleton
public class ConversationViewModel {

	PublishSubject<Action<ConversationHandler>> conversationActionObservable = PublishSubject.create();

	private final OrderContext orderContext;

	@Inject
	public ConversationViewModel(OrderContext orderContext) {
		this.orderContext = orderContext;
	}

	public void submitMessage(ChatMessagePayload payload) {
		// The payload getters run when a subscriber applies the action, once per subscriber, not
		// at submit time.
		conversationActionObservable.onNext(handler -> handler.onChatMessage(orderContext, payload.getOrderId(), payload.getMessage()));
	}

	public void submitBuzz(OrderIdPayload payload) {
		conversationActionObservable.onNext(handler -> handler.onBuzz(orderContext, payload.getOrderId()));
	}

	public void submitCallRequest(OrderIdPayload payload) {
		conversationActionObservable.onNext(handler -> handler.onCallDriverRequested(orderContext, payload.getOrderId()));
	}

	public Observable<Action<ConversationHandler>> getConversationActionObservable() {
		return conversationActionObservable.asObservable();
	}
}
