/*
 * Storage contract for the app's user-related records: users, profiles, addresses, the selected
 * car, orders and settings. Add methods return a stored object, get methods look records up by
 * user or record id, and delete methods remove records.
 */
package com.dralelia.data;

import com.dralelia.api.model.MyCar;
import com.dralelia.api.model.Order;
import com.dralelia.api.model.Profile;
import com.dralelia.api.model.User;
import com.dralelia.api.model.UserAddress;
import com.dralelia.api.model.UserSettings;

import java.util.List;

import javax.inject.Singleton;

@Singleton
public interface DataStore {
    User getUser();
    User getUser(long id);
    User addUser(User user);

    Profile addProfile(Profile profile);
    Profile getProfile(long userId);

    UserAddress addUserAddress(UserAddress userAddress);
    UserAddress getUserAddress(long userId, long favoriteAddressId);
    List<UserAddress> getUserAddresses(long userId);

    MyCar getSelectedCar(long userId);
    MyCar addSelectedCar(MyCar selectedCar);
    void deleteSelectedCar(long userId);

    Order addOrder(Order currentOrder);
    List<Order> addOrders(List<Order> orders);
    Order getOrder(long currentOrderId);
    void deleteOrder(long orderId);

    UserSettings getUserSettings(long userId);
    UserSettings addUserSettings(UserSettings settings);

    /**
     * In RealmDataStore this removes every stored object of every type.
     */
    void deleteAll();
}
