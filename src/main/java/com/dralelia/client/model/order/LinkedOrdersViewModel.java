/*
 * Keeps the list of family orders and turns server-side changes in it into handler actions and
 * order-state events. The list lives in a BehaviorSubject, so a new subscriber gets the current
 * list at once. restoreFamilyOrders compares each incoming list with the held one before storing
 * it. setFamilyOrders and setLinkedOrder store a list without comparing, so they never fire
 * transitions.
 */
package com.dralelia.client.model.order;

import com.dralelia.api.model.Order;
import com.dralelia.client.model.Action;
import com.dralelia.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.lang3.ObjectUtils;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

@Singleton
public class LinkedOrdersViewModel {

	@Inject
	OrderContext orderContext;
	@Inject
	OrderStateViewModel orderStateViewModel;

	private PublishSubject<Action<LinkedOrderActionHandler>> actionsSubject = PublishSubject.create();
	private BehaviorSubject<List<Order>> familyOrdersSubject = BehaviorSubject.create();

	/**
	 * The first restore seeds the list; later restores compare against the held list, emit
	 * transitions, then store the new list.
	 */
	public void restoreFamilyOrders(List<Order> orders) {
		// getValue is null before any list has been emitted, or after null was emitted, so this
		// call only seeds the list and fires no transitions.
		if (familyOrdersSubject.getValue() == null)
			familyOrdersSubject.onNext(orders);
		else {
			// The comparison has to read the held list before the next line replaces it.
			adjustFamilyOrders(familyOrdersSubject.getValue(), orders);
			familyOrdersSubject.onNext(orders);
		}
	}

	public void setFamilyOrders(List<Order> orders) {
		familyOrdersSubject.onNext(orders);
	}

	public void setLinkedOrder(Order linkedOrder) {
		orderContext.setLinkedOrder(linkedOrder);
		List<Order> orders = new ArrayList<>();
		orders.add(linkedOrder);
		familyOrdersSubject.onNext(orders);
	}

	public List<Order> getOrders() {
		return familyOrdersSubject.getValue();
	}

	public Observable<List<Order>> getOrdersObservable() {
		return familyOrdersSubject.asObservable();
	}

	public Observable<Action<LinkedOrderActionHandler>> getActions() {
		// debounce passes an action on only after 100 ms with no newer one, so of two transitions
		// emitted 50 ms apart only the second reaches handlers. The timer runs on RxJava's
		// computation scheduler.
		return actionsSubject.asObservable().debounce(100, TimeUnit.MILLISECONDS);
	}

	void adjustFamilyOrders(List<Order> oldOrders, List<Order> newOrders) {
		// Only the first old order whose id also appears in the new list is compared, and the
		// break skips any later matches. For old [A, B] and new [B', A'], only A and A' are
		// compared. Ids are matched null-safely, so two orders with null ids count as the same
		// order.
		for (Order oldOrder : oldOrders) {
			int i = Utils.indexOf(oldOrder, newOrders, (o1, o2) -> ObjectUtils.equals(o1.getId(), o2.getId()));

			if (i != -1) {
				adjustFamilyOrder(oldOrder, newOrders.get(i));
				break;
			}
		}
	}

	void adjustFamilyOrder(Order oldOrder, Order newOrder) {
		// When neither status nor state changed, no transition fires.
		if (oldOrder.getServerStatus() == newOrder.getServerStatus()
				&& oldOrder.getServerState() == newOrder.getServerState()) {
			return;
		}

		// Only the four states below trigger anything; any other state changes nothing. A null
		// server state makes this switch throw NullPointerException.
		switch (newOrder.getServerState()) {
			case CANCELED:
				// Each case stores the new order first, so a handler applying the action reads the
				// updated linked order from OrderContext.
				orderContext.setLinkedOrder(newOrder);
				actionsSubject.onNext(handler -> handler.onLinkedOrderCancelled(orderContext));
				orderStateViewModel.submitEvent(OrderEvent.orderCanceledByChild);
				break;
			case DROPPED:
				orderContext.setLinkedOrder(newOrder);
				actionsSubject.onNext(handler -> handler.onLinkedOrderFinished(orderContext));
				orderStateViewModel.submitEvent(OrderEvent.linkedOrderFinished);
				break;
			case NO_SHOW:
				orderContext.setLinkedOrder(newOrder);
				actionsSubject.onNext(handler -> handler.onLinkedOrderChildNotPresent(orderContext));
				orderStateViewModel.submitEvent(OrderEvent.childNotPresent);
				break;
			case CANCELED_BY_DRIVER:
				orderContext.setLinkedOrder(newOrder);
				actionsSubject.onNext(handler -> handler.onLinkedOrderCanceledByDriver(orderContext));
				orderStateViewModel.submitEvent(OrderEvent.orderCanceledByDriver);
				break;
		}
	}
}
