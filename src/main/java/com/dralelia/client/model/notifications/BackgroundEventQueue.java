/*
 * Holds conversation and order-state events so they can be replayed to handlers later.
 * Conversation events are replayed in arrival order to every handler. State events are collapsed,
 * so each handler receives at most one.
 */
package com.dralelia.client.model.notifications;

import com.dralelia.client.model.order.ConversationHandler;
import com.dralelia.client.model.order.OrderStateHandler;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BackgroundEventQueue {

    private List<BackgroundEvent<ConversationHandler>> conversationEvents;
    private List<BackgroundEvent<OrderStateHandler>> orderStateActions;

    @Inject
    public BackgroundEventQueue() {
        conversationEvents = new LinkedList<>();
        orderStateActions = new LinkedList<>();
    }

    public void enqueueConversationEvent(BackgroundEvent<ConversationHandler> event) {
        conversationEvents.add(event);
    }

    public void enqueueStateEvent(BackgroundEvent<OrderStateHandler> event) {
        orderStateActions.add(event);
    }

    /**
     * Each event goes to every handler in the given order before it is removed, and with no
     * handlers the events are still removed; if an action throws, that event and all later ones
     * stay queued.
     */
    public void drainToConversationHandlers(ConversationHandler... handlers) {
        Iterator<BackgroundEvent<ConversationHandler>> iterator = conversationEvents.iterator();
        while (iterator.hasNext()) {
            BackgroundEvent<ConversationHandler> event = iterator.next();

            for (ConversationHandler target : handlers) {
                event.action.invoke(target);
            }

            iterator.remove();
        }
    }

    /**
     * Empties the state queue and gives each handler one event: the last significant one, else the
     * last one. For example, ORDER_PLACED, a non-significant event, DRIVER_FOUND, then another
     * non-significant event delivers DRIVER_FOUND; an empty queue delivers nothing.
     */
    public void drainToStateHandlers(OrderStateHandler... handlers) {
        Iterator<BackgroundEvent<OrderStateHandler>> iterator = orderStateActions.iterator();
        BackgroundEvent<OrderStateHandler> lastEvent = null;
        BackgroundEvent<OrderStateHandler> lastSignificantEvent = null;
        while (iterator.hasNext()) {
            lastEvent = iterator.next();
            if (isOrderEventSignificant(lastEvent)) {
                lastSignificantEvent = lastEvent;
            }
            iterator.remove();
        }

        for (OrderStateHandler target : handlers) {
            if (lastSignificantEvent != null) {
                lastSignificantEvent.action.invoke(target);
            } else if (lastEvent != null) {
                lastEvent.action.invoke(target);
            }
        }
    }

    /**
     * The listed types win over any non-significant event queued after them when state events are
     * collapsed.
     */
    private  <H> boolean isOrderEventSignificant(BackgroundEvent<H> event) {
        switch (event.type) {
            case DRIVER_FOUND:
            case NO_DRIVERS_FOUND:
            case ORDER_PLACED:
            case DRIVER_CANCEL_ORDER:
            case DROPPED_NOTIFY:
            case PICKED_UP_NOTIFY:
            case CLIENT_NOT_PRESENT_NOTIFY:
            case PRE_AUTH_FAILED:
                return true;
            default:
                return false;
        }
    }

    /**
     * Clears only conversation events; queued state events are kept.
     */
    public void drain() {
        conversationEvents.clear();
    }
}
