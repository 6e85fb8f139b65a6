/*
 * Declares the client's backend operations as RxJava 1 observables. They cover payment setup and
 * methods, cost estimates, the stored user, address search, profile, settings, saved addresses,
 * orders, nearby drivers, balance and top-up history, and zone lookup.
 */
package com.dralelia.client.service;

import android.location.Address;

import com.google.android.gms.location.places.AutocompletePrediction;
import com.dralelia.api.model.BalanceEntry;
import com.dralelia.api.model.Driver;
import com.dralelia.api.model.Order;
import com.dralelia.api.model.Profile;
import com.dralelia.api.model.TopUpEntry;
import com.dralelia.api.model.User;
import com.dralelia.api.model.UserAddress;
import com.dralelia.api.model.UserSettings;
import com.dralelia.api.model.Zone;
import com.dralelia.api.model.payloads.OrderCostEstimationPayload;
import com.dralelia.api.model.payloads.OrdersResponsePayload;
import com.dralelia.api.model.payloads.PayloadResponse;
import com.dralelia.api.model.payloads.PaymentMethodsPayload;

import java.util.List;
import java.util.Map;

import rx.Observable;

public interface TaxiClientApi {

    /**
     * Returns its value directly, unlike the other members, which return observables.
     */
    String getTopUpUrl();

    Observable<String> fetchInitialHyperPayCheckoutId();

    /**
     * The caller passes the network timeouts and key store type and password used for this
     * request.
     */
    Observable<PayloadResponse<Boolean>> fetchInitialHyperPayRegistrationResult(String id, int connectTimeout, int readTimeout, String keyStoreType, String keyStorePass);

    Observable<PayloadResponse<PaymentMethodsPayload>> fetchPaymentMethods();

    Observable<OrderCostEstimationPayload> estimationCost(Long orderId, Double latitude, Double longitude);

    Observable<User> getStoredUser();

    Observable<List<AutocompletePrediction>> searchAddress(String address, String searchType, Address near);

    Observable<Profile> getProfile();

    Observable<UserSettings> getUserSettings();

    Observable<List<UserAddress>> getUserAddresses();

    Observable<Order> getOrder(long id);

    /**
     * The paged lists here and below take an offset and a page size given as limit.
     */
    Observable<OrdersResponsePayload> getOrderHistory(int offset, int limit);

    Observable<OrdersResponsePayload> getUpcomingOrders(int offset, int limit);

    Observable<OrdersResponsePayload> getScheduledOrders(int offset, int limit);

    /**
     * Drivers are keyed by a Long; the Multi variant holds a list of drivers for each key.
     */
    Observable<Map<Long, Driver>> getNearestDrivers(Double latitude, Double longitude);

    Observable<Map<Long, List<Driver>>> getNearestDriversMulti(Double latitude, Double longitude);

    Observable<List<BalanceEntry>> getBalanceEntries(int offset, int limit);

    Observable<List<TopUpEntry>> getTopUpEntries(int offset, int limit);

    /**
     * ZoneViewModel calls this with the pickup's coordinates and treats an error as no zone.
     */
    Observable<Zone> getZoneDetails(Double latitude, Double longitude);
}
