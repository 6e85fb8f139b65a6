/*
 * Drives the client's order lifecycle as a state machine: a transition table built in the
 * constructor maps the current state and an incoming event to the next state, while a TinyMachine
 * holds the current state id. Events passed to submit(OrderEvent) reach onEvent, which looks up
 * the target, writes event and state into the shared OrderContext, switches the machine and
 * records the move in a history. Entering a state runs its OnEntry method, which hands a callback
 * for the OrderStateHandler to actionHandler instead of calling a handler itself. An event with no
 * rule for the current state changes nothing and is logged together with the recent history.
 */
package com.dralelia.client.model.order;

import com.dralelia.client.model.Action;

import de.halfbit.tinymachine.StateHandler;
import de.halfbit.tinymachine.TinyMachine;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

import timber.log.Timber;

class OrderFlowHandler {

	/**
	 * Receives every callback built by the entry methods; nothing in this class calls an
	 * OrderStateHandler directly, so when and where a callback runs is left to this action.
	 */
	private Action1<Action<OrderStateHandler>> actionHandler;
	/**
	 * Holds the current state as an OrderStateId int and delivers events and entry calls to this
	 * object's annotated methods.
	 */
	private TinyMachine stateMachine;
	/**
	 * Newest-first history of state and event pairs; it is used only to describe the path taken in
	 * the error log.
	 */
	private Deque<FlowbackstackEntry> flowBackstack = new ArrayDeque<>();
	private Flow flow;
	/**
	 * Shared with the handlers: onEvent writes the latest event and state into it before the new
	 * state's entry method runs, and every callback receives it.
	 */
	private OrderContext orderContext;

	OrderFlowHandler(OrderContext orderContext, Action1<Action<OrderStateHandler>> actionHandler) {
		this.actionHandler = actionHandler;
		this.orderContext = orderContext;
		// Rules in fromAny apply in every state and are checked first, and each from(...) block
		// lists the events one state accepts. If an event is listed twice in a block, the last
		// target is kept, and a second block for the same state is merged into the first. Example:
		// in placeScheduledOrder the confirmOrder event leads to confirmScheduledOrder, not
		// confirmOrder.
		flow = flow()
				.transit(fromAny(
						on(OrderEvent.initialize).to(OrderState.setupOrder),
						on(OrderEvent.setupOrder).to(OrderState.setupOrder),
						on(OrderEvent.adjustingCurrentOrder).to(OrderState.adjustingCurrentOrder))
				).transit(from(OrderState.initial,
						on(OrderEvent.initialize).to(OrderState.setupOrder))
				).transit(from(OrderState.setupOrder,
						on(OrderEvent.confirmOrder).to(OrderState.confirmOrder),
						on(OrderEvent.confirmPinOrder).to(OrderState.confirmPinOrder),
						on(OrderEvent.placeOrder).to(OrderState.placeOrder),
						on(OrderEvent.addProducts).to(OrderState.addProducts),
						on(OrderEvent.placeScheduledOrder).to(OrderState.placeScheduledOrder),
						on(OrderEvent.confirmScheduledOrder).to(OrderState.confirmScheduledOrder),
						on(OrderEvent.goingToDestination).to(OrderState.goingToDestination),
						on(OrderEvent.driverIncoming).to(OrderState.driverIncoming),
						on(OrderEvent.setupLinkedOrder).to(OrderState.setuplinkedOrder),
						on(OrderEvent.childPlacedOrder).to(OrderState.setuplinkedOrder),
						on(OrderEvent.addProducts).to(OrderState.addProducts),
						on(OrderEvent.showLinkedOrder).to(OrderState.linkedOrder)
				)).transit(from(OrderState.adjustingCurrentOrder,
						on(OrderEvent.noDriversFound).to(OrderState.noDriverFound),
						on(OrderEvent.driverIncoming).to(OrderState.driverIncoming),
						on(OrderEvent.goingToDestination).to(OrderState.goingToDestination),
						on(OrderEvent.orderFinished).to(OrderState.orderFinished),
						on(OrderEvent.linkedOrderFinished).to(OrderState.linkedOrderFinished),
						on(OrderEvent.clientNotPresent).to(OrderState.setupOrder),
						on(OrderEvent.orderCanceledByDriver).to(OrderState.canceledByDriver)
				)).transit(from(OrderState.orderFinished,
						on(OrderEvent.confirmOrder).to(OrderState.confirmOrder),
						on(OrderEvent.confirmPinOrder).to(OrderState.confirmPinOrder)
				)).transit(from(OrderState.placeOrder,
						on(OrderEvent.waitForDrivers).to(OrderState.waitForDrivers),
						on(OrderEvent.orderCanceled).to(OrderState.cancelOrder)
				)).transit(from(OrderState.waitForDrivers,
						on(OrderEvent.orderCanceled).to(OrderState.cancelOrder),
						on(OrderEvent.driverIncoming).to(OrderState.driverIncoming),
						on(OrderEvent.noDriversFound).to(OrderState.noDriverFound),
						on(OrderEvent.acceptNoDriversFound).to(OrderState.setupOrder),
						on(OrderEvent.placeOrderRetry).to(OrderState.placeOrderRetry)
				)).transit(from(OrderState.driverIncoming,
						on(OrderEvent.orderCanceled).to(OrderState.cancelOrder),
						on(OrderEvent.goingToDestination).to(OrderState.goingToDestination),
						on(OrderEvent.clientNotPresent).to(OrderState.setupOrder),
						on(OrderEvent.orderCanceledByDriver).to(OrderState.canceledByDriver),
						on(OrderEvent.preAuthorisationFailed).to(OrderState.setupOrder),
						on(OrderEvent.driverIncoming).to(OrderState.driverIncoming)
				)).transit(from(OrderState.cancelOrder,
						on(OrderEvent.setupOrder).to(OrderState.setupOrder)
				)).transit(from(OrderState.noDriverFound,
						on(OrderEvent.acceptNoDriversFound).to(OrderState.setupOrder),
						on(OrderEvent.placeOrderRetry).to(OrderState.placeOrderRetry)
				)).transit(from(OrderState.placeOrderRetry,
						on(OrderEvent.waitForDrivers).to(OrderState.waitForDrivers)
				)).transit(from(OrderState.goingToDestination, on(OrderEvent.orderFinished).to(OrderState.orderFinished))
				).transit(from(OrderState.confirmOrder,
						on(OrderEvent.setupOrder).to(OrderState.setupOrder),
						on(OrderEvent.addProducts).to(OrderState.addProducts),
						on(OrderEvent.placeOrder).to(OrderState.placeOrder)
				)).transit(from(OrderState.confirmPinOrder,
						on(OrderEvent.setupOrder).to(OrderState.setupOrder),
						on(OrderEvent.addProducts).to(OrderState.addProducts),
						on(OrderEvent.placeOrder).to(OrderState.placeOrder)
				)).transit(from(OrderState.addProducts,
						on(OrderEvent.setupOrder).to(OrderState.setupOrder),
						on(OrderEvent.confirmOrder).to(OrderState.confirmOrder),
						on(OrderEvent.confirmScheduledOrder).to(OrderState.confirmScheduledOrder),
						on(OrderEvent.placeOrder).to(OrderState.placeOrder)
				)).transit(from(OrderState.placeScheduledOrder,
						on(OrderEvent.addProducts).to(OrderState.addProducts),
						on(OrderEvent.confirmOrder).to(OrderState.confirmScheduledOrder)
				)).transit(from(OrderState.confirmScheduledOrder,
						on(OrderEvent.placeOrder).to(OrderState.submitScheduledOrder)
				)).transit(from(OrderState.submitScheduledOrder,
						on(OrderEvent.scheduledOrder).to(OrderState.scheduledOrder)
				)).transit(from(OrderState.setuplinkedOrder,
						on(OrderEvent.setupLinkedOrder).to(OrderState.setuplinkedOrder),
						on(OrderEvent.showLinkedOrder).to(OrderState.linkedOrder),
						on(OrderEvent.linkedOrderFinished).to(OrderState.linkedOrderFinished)
				)).transit(from(OrderState.linkedOrder,
						on(OrderEvent.showLinkedOrder).to(OrderState.linkedOrder),
						on(OrderEvent.setupLinkedOrder).to(OrderState.setuplinkedOrder),
						on(OrderEvent.childPlacedOrder).to(OrderState.setuplinkedOrder),
						on(OrderEvent.orderCanceledByChild).to(OrderState.setupOrder),
						on(OrderEvent.childNotPresent).to(OrderState.setupOrder),
						on(OrderEvent.orderCanceledByDriver).to(OrderState.setupOrder),
						on(OrderEvent.linkedOrderFinished).to(OrderState.linkedOrderFinished)
				)).transit(from(OrderState.linkedOrderFinished,
						on(OrderEvent.linkedOrderFinished).to(OrderState.setupOrder),
						on(OrderEvent.confirmOrder).to(OrderState.confirmOrder),
						on(OrderEvent.confirmPinOrder).to(OrderState.confirmPinOrder)
				)).transit(from(OrderState.canceledByDriver,
						on(OrderEvent.placeOrder).to(OrderState.placeOrder)
				));
		// The machine starts in initial, which has no entry method, so no callback reaches the
		// handlers before the first event.
		stateMachine = new TinyMachine(this, OrderState.initial.id);
	}

	/**
	 * Package entry point for events; the machine hands each one to onEvent whatever the current
	 * state is.
	 */
	void submit(OrderEvent orderEvent) {
		stateMachine.fireEvent(orderEvent);
	}

	// Receives events in every state and moves the machine along the flow
	@StateHandler(state = StateHandler.STATE_ANY)
	public void onEvent(OrderEvent orderEvent) {
		// Read before the transition so that the debug log can show where the move started.
		OrderState currentState = currentState();
		// Null when neither the any-state rules nor the current state's rules know this event.
		OrderState nextState = flow.getNextState(orderEvent);
		if (nextState != null) {
			// The context is updated before transitionTo, so the new state's entry method, and the
			// callbacks it sends, see the event and state that led there.
			orderContext.setOrderEvent(orderEvent);
			orderContext.setOrderState(nextState);
			stateMachine.transitionTo(nextState.id);
			// Pushed after the move, so the head of the history is always the state just entered.
			flowBackstack.push(new FlowbackstackEntry(nextState, orderEvent));
		} else {
			// The event is dropped and state and context stay as they were; the new FlowException
			// only supplies a stack trace that shows where the event was rejected.
			Timber.e(new FlowException(), "no transition for event: %s, backstack: %s",
					orderEvent, backstackEntriesToString());
		}
		// Logged for every event, with null as the target when the event was rejected.
		Timber.d("transit: %s -> %s, event: %s", currentState, nextState, orderEvent);
	}

	@StateHandler(state = OrderStateId.SETUP_ORDER, type = StateHandler.Type.OnEntry)
	public void onSetupOrder() {
		// A date set for a scheduled ride belongs to that ride only (scheduled, failed or left):
		// the next order is for now until a date is chosen again.
		orderContext.setScheduleRideDate(null);
		submit((h) -> h.onSetupOrder(orderContext));
	}

	@StateHandler(state = OrderStateId.CONFIRM_ORDER, type = StateHandler.Type.OnEntry)
	public void onConfirmOrder() {
		submit((h) -> h.onConfirmOrder(orderContext));
	}

	@StateHandler(state = OrderStateId.CONFIRM_PIN_ORDER, type = StateHandler.Type.OnEntry)
	public void onConfirmPinOrder() {
		submit((h) -> h.onConfirmPinOrder(orderContext));
	}

	@StateHandler(state = OrderStateId.PLACE_ORDER, type = StateHandler.Type.OnEntry)
	public void onPlaceOrder() {
		submit((h) -> h.onPlaceOrder(orderContext));
	}

	@StateHandler(state = OrderStateId.WAIT_FOR_DRIVERS, type = StateHandler.Type.OnEntry)
	public void onWaitForDrivers() {
		submit((h) -> h.onWaitForDrivers(orderContext));
	}

	@StateHandler(state = OrderStateId.NO_DRIVER_FOUND, type = StateHandler.Type.OnEntry)
	public void onNoDriverFound() {
		submit((h) -> h.onNoDriverFound(orderContext));
	}

	@StateHandler(state = OrderStateId.DRIVER_INCOMING, type = StateHandler.Type.OnEntry)
	public void onDriverIncoming() {
		submit((h) -> h.onDriverIncoming(orderContext));
	}

	@StateHandler(state = OrderStateId.ADD_PRODUCTS, type = StateHandler.Type.OnEntry)
	public void onAddProducts() {
		submit((h) -> h.onAddProducts(orderContext));
	}

	@StateHandler(state = OrderStateId.GOING_TO_DESTINATION, type = StateHandler.Type.OnEntry)
	public void onGoingToDestination() {
		submit((h) -> h.onGoingToDestination(orderContext));
	}

	@StateHandler(state = OrderStateId.ORDER_FINISHED, type = StateHandler.Type.OnEntry)
	public void onOrderFinished() {
		// Sends two callbacks in this order: first the finish notice, then onGetContext with the
		// same context.
		submit((h) -> h.onOrderFinished(orderContext));
		submit((h) -> h.onGetContext(orderContext));
	}

	@StateHandler(state = OrderStateId.ADJUSTING_CURRENT_ORDER, type = StateHandler.Type.OnEntry)
	public void onAdjustingCurrentOrder() {
		submit((h) -> h.onAdjustingCurrentOrder(orderContext));
	}

	@StateHandler(state = OrderStateId.SETUP_LINKED_ORDER, type = StateHandler.Type.OnEntry)
	public void onSetupLinkedOrder() {
		submit((h) -> h.onSetupLinkedOrder(orderContext));
	}

	@StateHandler(state = OrderStateId.LINKED_ORDER, type = StateHandler.Type.OnEntry)
	public void onShowLinkedOrder() {
		submit((h) -> h.onShowLinkedOrder(orderContext));
	}

	@StateHandler(state = OrderStateId.LINKED_ORDER_FINISHED, type = StateHandler.Type.OnEntry)
	public void onLinkedOrderFinished() {
		// As with orderFinished, the finish callback is followed by onGetContext.
		submit((h) -> h.onLinkedOrderFinished(orderContext));
		submit((h) -> h.onGetContext(orderContext));
	}

	@StateHandler(state = OrderStateId.PLACE_SCHEDULED_ORDER, type = StateHandler.Type.OnEntry)
	public void onPlaceScheduledOrder() {
		submit((h) -> h.onPlaceScheduledOrder(orderContext));
	}

	@StateHandler(state = OrderStateId.CANCELLING_CURRENT_ORDER, type = StateHandler.Type.OnEntry)
	public void onCancelOrder() {
		// The state is cancelOrder, whose id is CANCELLING_CURRENT_ORDER, and handlers receive
		// onCancelCurrentOrder.
		submit((h) -> h.onCancelCurrentOrder(orderContext));
	}

	@StateHandler(state = OrderStateId.CANCELED_BY_DRIVER, type = StateHandler.Type.OnEntry)
	public void onCancelByDriver() {
		submit((h) -> h.onCanceledByDriver(orderContext));
	}

	@StateHandler(state = OrderStateId.CONFIRM_SCHEDULED_ORDER, type = StateHandler.Type.OnEntry)
	public void onConfirmScheduledOrder() {
		submit((h) -> h.onConfirmScheduledOrder(orderContext));
	}

	@StateHandler(state = OrderStateId.SUBMIT_SCHEDULED_ORDER, type = StateHandler.Type.OnEntry)
	public void onSubmitScheduledOrder() {
		submit((h) -> h.onSubmitScheduledOrder(orderContext));
	}

	@StateHandler(state = OrderStateId.SCHEDULED_ORDER, type = StateHandler.Type.OnEntry)
	public void onScheduledOrder() {
		submit((h) -> h.onScheduledOrder(orderContext));
	}

	@StateHandler(state = OrderStateId.PLACE_ORDER_RETRY, type = StateHandler.Type.OnEntry)
	public void onPlaceOrderRetry() {
		submit((h) -> h.onPlaceOrderRetry(orderContext));
	}

	/**
	 * Passes the callback on without running it; whether and when the OrderStateHandler is called
	 * depends on actionHandler.
	 */
	private void submit(Action<OrderStateHandler> action) {
		actionHandler.call(action);
	}

	/**
	 * One history item: the state that was entered and the event that caused the move.
	 */
	private static class FlowbackstackEntry {
		final OrderState state;
		final OrderEvent event;

		FlowbackstackEntry(OrderState state, OrderEvent event) {
			this.state = state;
			this.event = event;
		}
	}

	/**
	 * Created only to give the error log a stack trace; it is never thrown.
	 */
	private static class FlowException extends RuntimeException {
	}

	/**
	 * Builder for one rule: on names the event and to names the target state, and both stay null
	 * until they are set.
	 */
	private class Transition {
		OrderEvent on;
		OrderState to;

		Transition on(OrderEvent orderEvent) {
			on = orderEvent;
			return this;
		}

		Transition to(OrderState orderState) {
			to = orderState;
			return this;
		}
	}

	/**
	 * Rules for one starting state, or for every state when fromAny is set, keyed by event.
	 */
	private class Path {
		OrderState from;
		boolean fromAny;
		Map<OrderEvent, OrderState> transitions = new HashMap<>();

		Path fromAny() {
			fromAny = true;
			return this;
		}

		Path from(OrderState state) {
			from = state;
			return this;
		}

		Path transit(Transition... transitions) {
			for (Transition transit : transitions) {
				// A repeated event replaces the earlier target.
				this.transitions.put(transit.on, transit.to);
			}
			return this;
		}
	}

	/**
	 * The whole table: one any-state Path plus one Path for each starting state.
	 */
	private class Flow {
		Path any;
		Map<OrderState, Path> paths = new HashMap<>();

		Flow transit(Path path) {
			if (path.fromAny) {
				// Only one any-state Path is kept, and a later one replaces it.
				this.any = path;
			} else {
				Path origin = paths.get(path.from);
				if (origin != null) {
					// Merges a second block for the same state into the first; for an event in
					// both, the later block wins.
					origin.transitions.putAll(path.transitions);
				} else {
					paths.put(path.from, path);
				}
			}
			return this;
		}

		// Transitions valid from any state take precedence over state-specific ones
		OrderState getNextState(OrderEvent orderEvent) {
			// Example: the adjustingCurrentOrder event in driverIncoming resolves through the
			// any-state rules to adjustingCurrentOrder, while placeOrderRetry in driverIncoming
			// finds no rule and yields null.
			OrderState nextState = null;
			// Null if the machine's id matches no OrderState; then the HashMap lookup fails and
			// only any-state rules can apply.
			OrderState currentState = currentState();
			if (any != null && any.transitions.containsKey(orderEvent)) {
				nextState = any.transitions.get(orderEvent);
			} else if (paths.containsKey(currentState)) {
				nextState = paths.get(currentState).transitions.get(orderEvent);
			}
			return nextState;
		}
	}

	/**
	 * Together with from, fromAny and on below, gives the constructor's table its wording; each
	 * call creates a fresh object.
	 */
	private Flow flow() {
		return new Flow();
	}

	private Path from(OrderState orderState, Transition... transitions) {
		return new Path()
				.from(orderState).transit(transitions);
	}

	private Path fromAny(Transition... transitions) {
		return new Path()
				.fromAny().transit(transitions);
	}

	private Transition on(OrderEvent orderEvent) {
		return new Transition().on(orderEvent);
	}

	/**
	 * Maps the machine's int id back to the enum by a linear search, giving null when no state has
	 * that id.
	 */
	private OrderState currentState() {
		return OrderState.stateForId(getCurrentStateId());
	}

	/**
	 * The raw id, numbered as in OrderStateId.
	 */
	int getCurrentStateId() {
		return stateMachine.getCurrentState();
	}

	private String backstackEntriesToString() {
		// Lists the newest entries first as state/event, joined by "<-". Only the 25 most recent
		// are printed, because n reaches 25 on the 26th entry and the loop breaks.
		StringBuilder sb = new StringBuilder(512);
		int n = 0;
		for (FlowbackstackEntry entry : flowBackstack) {
			if (n++ >= 25) {
				break;
			}
			if (sb.length() > 0) {
				sb.append("<-");
			}
			sb.append(entry.state)
					.append('/')
					.append(entry.event);
		}
		return sb.toString();
	}
}
