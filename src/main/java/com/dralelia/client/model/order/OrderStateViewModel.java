/*
 * Holds one shared OrderContext for the ordering flow and turns changes to it into Rx streams.
 * Each setter mutates the context, then pushes that same instance on a subject, which subscribers
 * see debounced. Events go to OrderFlowHandler, whose state actions come back out on
 * stateActionsObservable. recoverOrder and adjustCurrentOrder compare an order from the server
 * with the current one and replay the matching flow events. The selected-car methods pair a
 * preference-stored id with DataStore records.
 */
package com.dralelia.client.model.order;

import android.location.Address;

import androidx.collection.LongSparseArray;

import com.pixplicity.easyprefs.library.Prefs;
import com.dralelia.api.model.CityDetails;
import com.dralelia.api.model.MyCar;
import com.dralelia.api.model.Order;
import com.dralelia.api.model.PaymentType;
import com.dralelia.api.model.ProductModel;
import com.dralelia.api.model.Profile;
import com.dralelia.api.model.RideEstimate;
import com.dralelia.api.model.RideType;
import com.dralelia.api.model.User;
import com.dralelia.api.model.UserAddress;
import com.dralelia.api.model.Zone;
import com.dralelia.api.model.ZonePoint;
import com.dralelia.api.model.ZonePointGroup;
import com.dralelia.client.model.Action;
import com.dralelia.data.DataStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.lang3.ObjectUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

@Singleton
public class OrderStateViewModel {
    OrderContext orderContext;

    DataStore dataStore;
    /**
     * These flags are only read and written through the accessors below. Pickup selection starts
     * true and pin choosing starts false.
     */
    private boolean choosingPickup = true;
    private boolean clickedPickup = true;
    private boolean choosingPin = false;

    /**
     * Fed by OrderFlowHandler through submitStateAction. As a BehaviorSubject it replays the
     * latest action to each new subscriber.
     */
    private BehaviorSubject<Action<OrderStateHandler>> stateActionsObservable = BehaviorSubject.create();
    /**
     * Fed by submitAction, onError and onGetContext. It also replays its latest action to late
     * subscribers.
     */
    private BehaviorSubject<Action<OrderStateHandler>> actionsObservable = BehaviorSubject.create();
    /**
     * As a PublishSubject it gives subscribers only the states emitted after they subscribe, with
     * nothing replayed.
     */
    private PublishSubject<OrderState> orderStateObservable = PublishSubject.create();
    /**
     * Every emission carries the same mutable OrderContext. Subscribers therefore see its fields
     * as they are when they read them, not a snapshot taken at emission time.
     */
    private BehaviorSubject<OrderContext> orderContextSubject = BehaviorSubject.create();
    private BehaviorSubject<List<Order>> familyOrdersSubject = BehaviorSubject.create();
    /**
     * bind replaces this, and unbind unsubscribes it and leaves it null.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    private OrderFlowHandler flowHandler;

    @Inject
    OrderStateViewModel(OrderContext orderContext, DataStore dataStore) {
        this.orderContext = orderContext;
        this.dataStore = dataStore;
        // The flow handler reports back through submitStateAction, so its actions reach
        // subscribers of stateActionsObservable.
        flowHandler = new OrderFlowHandler(orderContext, this::submitStateAction);
    }

    public boolean isChoosingPin() {
        return choosingPin;
    }

    public void setChoosingPin(boolean choosingPin) {
        this.choosingPin = choosingPin;
    }

    public boolean isChoosingPickup() {
        return choosingPickup;
    }

    public void setChoosingPickup(boolean choosingPickup) {
        this.choosingPickup = choosingPickup;
    }

    public boolean isClickedPickup() {
        return clickedPickup;
    }

    public void setClickedPickup(boolean clickedPickup) {
        this.clickedPickup = clickedPickup;
    }

    public void bind() {
        subscription = new CompositeSubscription();
        // Routes each emitted state to submit on the Android main thread.
        subscription.add(orderStateObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(this::submit));
    }

    public void unbind() {
        subscription.unsubscribe();
        subscription = null;
    }


    void submitStateAction(Action<OrderStateHandler> action) {
        stateActionsObservable.onNext(action);
    }

    public void submitAction(Action<OrderStateHandler> action) {
        actionsObservable.onNext(action);
    }

    /**
     * Stores the state on the context before emitting, so handlers reacting to the emission read
     * the new state.
     */
    private void submit(OrderState state) {
        orderContext.setOrderState(state);
        orderStateObservable.onNext(state);
    }

    public void onError(Throwable e) {
        actionsObservable.onNext(h -> h.onError(orderContext, e));
    }

    public void onGetContext() {
        actionsObservable.onNext(h -> h.onGetContext(orderContext));
    }

    /**
     * Records the event on the context before the flow handler runs, so the handler can read it
     * there.
     */
    public void submitEvent(OrderEvent event) {
        orderContext.setOrderEvent(event);
        flowHandler.submit(event);
    }

    /**
     * Unlike the one-argument overload, this replaces the context's order and calls onEvent
     * without recording the event on the context. adjustCurrentOrder uses it to install the server
     * order ahead of the follow-up event.
     */
    public void submitEvent(OrderEvent event, Order order) {
        orderContext.setOrder(order);
        flowHandler.onEvent(event);
    }


    public Observable<Action<OrderStateHandler>> getStateActionObservable() {
        return stateActionsObservable.asObservable();
    }

    public Observable<Action<OrderStateHandler>> getActionObservable() {
        return actionsObservable.asObservable();
    }

    public Observable<OrderContext> getOrderContextObservable() {
        // The stream is debounced by 100 ms. For example, setPickup then setDestination 40 ms
        // apart yield one emission, sent 100 ms after the last call.
        return orderContextSubject.asObservable().debounce(100, TimeUnit.MILLISECONDS);
    }

    public void setPickup(Address address) {
        orderContext.setPickup(address);
        orderContextSubject.onNext(orderContext);
    }

    public void setDestination(Address address) {
        orderContext.setDestination(address);
        orderContextSubject.onNext(orderContext);
    }


    public Address getDestination() {
        return orderContext.getDestination();
    }


    public void setRideType(RideType rideType) {
        orderContext.setRideType(rideType);
        orderContextSubject.onNext(orderContext);
    }

    public void setProducts(ArrayList<ProductModel> products) {
        orderContext.setProducts(products);
        orderContextSubject.onNext(orderContext);
    }

    public void setOfferedFee(double value) {
        orderContext.setOfferedFee(value);
        orderContextSubject.onNext(orderContext);
    }

    public double getOfferedFee() {
        return orderContext.getOfferedFee();
    }

    public ArrayList<ProductModel> getProducts() {
        // A null product list comes back as a fresh empty list that is not stored, so adding to it
        // leaves the context unchanged.
        return  orderContext.getProducts() == null ? new ArrayList<>() : orderContext.getProducts();
    }

    public void setCityDetails(CityDetails cityDetails) {
        orderContext.setCityDetails(cityDetails);
        orderContextSubject.onNext(orderContext);
    }

    public void setCurrency(String currency) {
        orderContext.setCurrency(currency);
        orderContextSubject.onNext(orderContext);
    }

    public void setUser(User user) {
        orderContext.setUser(user);
        orderContextSubject.onNext(orderContext);
    }


    public void setHomeAddress(UserAddress home) {
        orderContext.setHomeAddress(home);
        orderContextSubject.onNext(orderContext);
    }

    public void setWorkAddress(UserAddress work) {
        orderContext.setWorkAddress(work);
        orderContextSubject.onNext(orderContext);
    }

    public void setOrder(Order order) {
        orderContext.setOrder(order);
        orderContextSubject.onNext(orderContext);
    }

    /**
     * Publishes a one-element list on the family-orders stream, and the context update that shows
     * the linked order's change; a null order yields a list holding null.
     */
    public void setLinkedOrder(Order order) {
        orderContext.setLinkedOrder(order);
        List<Order> list = new ArrayList<>();
        list.add(order);
        familyOrdersSubject.onNext(list);
        orderContextSubject.onNext(orderContext);
    }

    public void setScheduleRideDate(Date scheduleRideDate) {
        orderContext.setScheduleRideDate(scheduleRideDate);
        orderContextSubject.onNext(orderContext);
    }

    public Date getScheduleRideDate() {
        return orderContext.getScheduleRideDate();
    }

    public void setMessageForDriver(String messageForDriver) {
        orderContext.setMessageForDriver(messageForDriver);
        orderContextSubject.onNext(orderContext);
    }

    public void setDepartment(String department) {
        orderContext.setDepartment(department);
        orderContextSubject.onNext(orderContext);
    }

    public void setUnitNumber(String unitNumber) {
        orderContext.setUnitNumber(unitNumber);
        orderContextSubject.onNext(orderContext);
    }

    public void setProfile(Profile profile) {
        orderContext.setProfile(profile);
        orderContextSubject.onNext(orderContext);
    }

    public void setPromoCode(String code) {
        orderContext.setPromoCode(code);
        orderContextSubject.onNext(orderContext);
    }

    public void setPaymentType(PaymentType paymentType) {
        orderContext.setPaymentType(paymentType);
        orderContextSubject.onNext(orderContext);
    }

    public PaymentType getPaymentType() {
        return orderContext.getPaymentType();
    }

    public void recoverOrder(Order order) {
        // Only DRIVING_TO_CLIENT and PICKED reload the context from the order and move the flow
        // ahead. Any other state skips the switch, and every non-null order then goes through
        // adjustCurrentOrder.
        if (order == null) return;
        switch (order.getServerState()) {
            case DRIVING_TO_CLIENT:
                orderContext.recoverFromOrder(order);
                submitEvent(OrderEvent.driverIncoming);
                break;
            case PICKED:
                orderContext.recoverFromOrder(order);
                submitEvent(OrderEvent.goingToDestination);
                break;
        }
        adjustCurrentOrder(order);
    }

    public void setRideEstimate(RideEstimate rideEstimate) {
        orderContext.setRideEstimate(rideEstimate);
        orderContextSubject.onNext(orderContext);
    }

    public void setRideEstimatesByRideType(Map<Long, RideEstimate> rideEstimatesByRideType) {
        // Copies each entry into a LongSparseArray keyed by ride type id. Each key is unboxed to a
        // long, and a null estimate is stored as it is.
        LongSparseArray<RideEstimate> map = new LongSparseArray<>();
        for (Long id : rideEstimatesByRideType.keySet()) {
            map.put(id, rideEstimatesByRideType.get(id));
        }
        orderContext.setRideEstimatesByRideType(map);
        orderContextSubject.onNext(orderContext);
    }

    public void setUseBalanceForPayment(boolean useBalanceForPayment) {
        orderContext.setUseBalanceForPayment(useBalanceForPayment);
        orderContextSubject.onNext(orderContext);
    }

    public void setHasHourlyCharges(boolean charges) {
        orderContext.setHasHourlyCharge(charges);
        orderContextSubject.onNext(orderContext);

    }

    public void setHasOxygenCharges(boolean charges) {
        orderContext.setHasOxygenCharge(charges);
        orderContextSubject.onNext(orderContext);
    }

    public void setHasWeightCharges(boolean charges) {
        orderContext.setHasWeightCharge(charges);
        orderContextSubject.onNext(orderContext);
    }

    public void setDriverReferrerCode(String driverReferrerCode) {
        orderContext.setDriverReferrerCode(driverReferrerCode);
        orderContextSubject.onNext(orderContext);
    }

    public void setMapPadding(int paddingTop, int paddingBottom) {
        orderContext.setMapPadding(paddingTop, paddingBottom);
        orderContextSubject.onNext(orderContext);
    }

    public void setZone(Zone zone, ZonePointGroup zonePointGroup, ZonePoint zonePoint) {
        orderContext.setZone(zone);
        orderContext.setZonePointGroup(zonePointGroup);
        orderContext.setZonePoint(zonePoint);
        orderContextSubject.onNext(orderContext);
    }

    // Emits the flow event matching the given order's server state when it differs from the current order.
    void adjustCurrentOrder(Order otherOrder) {
        Order order = orderContext.getOrder();
        if (otherOrder == null) return;
        // Acts when there is no current order, or when the id, server status or server state
        // differ; ObjectUtils.equals treats two nulls as equal. Example: current order 5 in
        // DRIVING_TO_CLIENT and incoming order 5 in PICKED differ only in state, which gives
        // goingToDestination.
        if (order == null || !ObjectUtils.equals(otherOrder.getId(), order.getId()) ||
                !ObjectUtils.equals(otherOrder.getServerStatus(), order.getServerStatus()) ||
                !ObjectUtils.equals(otherOrder.getServerState(), order.getServerState())) {
            OrderEvent event = null;
            switch (otherOrder.getServerState()) {
                case NO_DRIVER:
                    event = OrderEvent.noDriversFound;
                    break;
                case CANCELED_BY_DRIVER:
                    event = OrderEvent.orderCanceledByDriver;
                    break;
                case DRIVING_TO_CLIENT:
                    event = OrderEvent.driverIncoming;
                    break;
                case PICKED:
                    event = OrderEvent.goingToDestination;
                    break;
                case DROPPED:
                    event = OrderEvent.orderFinished;
                    break;
                case NO_SHOW:
                    event = OrderEvent.clientNotPresent;
            }
            // States without a mapping leave event null, so the order is neither stored nor
            // replayed.
            if (event != null) {
                dataStore.addOrder(otherOrder);
                // The store and the context receive the new order before the state event reaches
                // the flow handler, so the handler sees the updated order.
                submitEvent(OrderEvent.adjustingCurrentOrder, otherOrder);
                submitEvent(event);
            }
        }
    }

    public MyCar getSelectedCarModel() {
        // Zero stands for no selected car in all three selected-car methods.
        long id = Prefs.getLong("selectedCarId", 0L);

        MyCar selectedCar = dataStore.getSelectedCar(id);
        // Sets the context's car without emitting on the context stream.
        orderContext.setSelectedCar(selectedCar);

        return selectedCar;
    }

    public void setSelectedCar(MyCar value) {
        orderContext.setSelectedCar(value);

        long selectedCarId = Prefs.getLong("selectedCarId", 0L);

        // Removes the car stored under the previous preference id before adding the new one. This
        // method does not write the preference itself.
        if (selectedCarId != 0L)
            dataStore.deleteSelectedCar(selectedCarId);

        dataStore.addSelectedCar(value);

        orderContextSubject.onNext(orderContext);
    }

    public void deleteSelectedCar(long carId) {
        if (carId != 0L)
            dataStore.deleteSelectedCar(carId);

        // Resets the preference to zero even when carId is zero, then clears the context's car
        // without emitting.
        Prefs.putLong("selectedCarId", 0L);

        orderContext.setSelectedCar(null);
    }

}
