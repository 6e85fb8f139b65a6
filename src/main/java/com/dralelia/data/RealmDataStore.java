/*
 * Realm-backed DataStore. The constructor initialises Realm and installs the default
 * configuration, so it must run before any other method. Each operation opens the default Realm,
 * runs one query or transaction, and closes it in a finally block. Reads return detached copies,
 * so results stay usable after the close. Writes upsert by primary key.
 */
package com.dralelia.data;

import android.app.Application;

import androidx.annotation.Nullable;

import com.dralelia.api.model.MyCar;
import com.dralelia.api.model.Order;
import com.dralelia.api.model.Profile;
import com.dralelia.api.model.User;
import com.dralelia.api.model.UserAddress;
import com.dralelia.api.model.UserSettings;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RealmDataStore implements DataStore {
    /**
     * Schema version numbers; VERSION_1_0_6 (3) is the one configured below.
     */
    static final long VERSION_1_0_4 = 1L;
    static final long VERSION_1_0_5 = 2L;
    static final long VERSION_1_0_6 = 3L;

    @Inject
    public RealmDataStore(Application application) {
        // Realm.init must run before a RealmConfiguration can be built.
        Realm.init(application);
        // When the stored schema version differs, the database file is deleted and recreated empty
        // rather than migrated.
        RealmConfiguration configuration = new RealmConfiguration.Builder()
                .schemaVersion(VERSION_1_0_6)
                .deleteRealmIfMigrationNeeded().build();
        Realm.setDefaultConfiguration(configuration);
    }

    @Override
    public User getUser() {
        // The current user is the row whose id equals User.CURRENT_USER_ID.
        return getById(User.class, User.CURRENT_USER_ID);
    }

    @Override
    public User getUser(long id) {
        return getById(User.class, id);
    }

    @Override
    public User addUser(User user) {
        return add(user);
    }

    @Override
    public Profile addProfile(Profile profile) {
        return add(profile);
    }

    @Override
    public Profile getProfile(long userId) {
        // Profiles and settings are matched on their userId field, not their own id.
        return getById(Profile.class, "userId", userId);
    }

    @Override
    public UserAddress addUserAddress(UserAddress userAddress) {
        return add(userAddress);
    }

    @Override
    public UserAddress getUserAddress(long userId, long favoriteAddressId) {
        // Both conditions must match. The first hit is returned, and null is returned when nothing
        // matches.
        List<UserAddress> favAddresses = getAll(UserAddress.class, realmQuery -> realmQuery
                .equalTo("userId", userId)
                .equalTo("id", favoriteAddressId));
        if (favAddresses.size() > 0) {
            return favAddresses.get(0);
        } else {
            return null;
        }
    }

    @Override
    public List<UserAddress> getUserAddresses(long userId) {
        return getAll(UserAddress.class,
                realmQuery -> realmQuery.equalTo("userId", userId));

    }

    @Override
    public MyCar getSelectedCar(long userId) {
        // Looks up the field named id using the userId argument, so a stored car's id must equal
        // its user's id to be found or deleted.
        return getById(MyCar.class, "id", userId);
    }

    @Override
    public MyCar addSelectedCar(MyCar selectedCar) {
        return add(selectedCar);
    }

    @Override
    public void deleteSelectedCar(long userId) {
        deleteById(MyCar.class, "id", userId);
    }

    @Override
    public Order addOrder(Order currentOrder) {
        return add(currentOrder);
    }

    @Override
    public List<Order> addOrders(List<Order> orders) {
        return add(orders);
    }

    @Override
    public Order getOrder(long currentOrderId) {
        return getById(Order.class, currentOrderId);
    }

    @Override
    public void deleteOrder(long currentOrderId) {
        deleteById(Order.class, "id", currentOrderId);
    }

    @Override
    public UserSettings getUserSettings(long userId) {
        return getById(UserSettings.class, "userId", userId);
    }

    @Override
    public UserSettings addUserSettings(UserSettings settings) {
        return add(settings);
    }

    private Realm getRealm() {
        // Uses the configuration set in the constructor; every instance opened here must be closed
        // by the caller.
        return Realm.getDefaultInstance();
    }

    private void close(Realm realm) {
        if (realm != null) {
            realm.close();
        }
    }

    /**
     * copyToRealmOrUpdate replaces any row with the same primary key. The returned managed object
     * is only valid while the realm stays open.
     */
    private <T extends RealmObject> T copyToRealm(T object, Realm realm) {
        realm.beginTransaction();
        RealmObject realmObject = realm.copyToRealmOrUpdate(object);
        realm.commitTransaction();
        return (T) realmObject;
    }

    private <T extends RealmObject> List<T> copyToRealm(List<T> object, Realm realm) {
        realm.beginTransaction();
        List<T> realmObjects = realm.copyToRealmOrUpdate(object);
        realm.commitTransaction();
        return realmObjects;
    }



    /**
     * Deletes every row whose field matches, not only the first. The method returns true when
     * something was removed and false when nothing matched.
     */
    private <T extends RealmObject> boolean deleteById(Class<T> classType, String field, long id) {
        Realm realm = null;
        boolean deleted;
        try {
            realm = getRealm();
            realm.beginTransaction();
            deleted = realm.where(classType)
                    .equalTo(field, id).findAll().deleteAllFromRealm();
            realm.commitTransaction();
        } finally {
            close(realm);
        }
        return deleted;
    }

    private <T extends RealmObject> T getById(Class<T> classType, long id) {
        return getById(classType, "id", id);
    }

    private <T extends RealmObject> T getById(Class<T> classType, String field, long id) {
        Realm realm = null;
        try {
            realm = getRealm();
            RealmObject realmObject = realm.where(classType).equalTo(field, id)
                    .findFirst();
            // copyFromRealm detaches the object so it survives the close in finally; a missing row
            // gives null.
            return realmObject != null ? (T) realm.copyFromRealm(realmObject) : (T) realmObject;
        } finally {
            close(realm);
        }
    }

    /**
     * A null filter returns every row of the type. A filter adds conditions to the query in place;
     * for example, getUserAddresses(5) narrows it to userId == 5.
     */
    private <T extends RealmObject> List<T> getAll(
            Class<T> classType, @Nullable RealmQueryFilter<T> queryFilter) {
        Realm realm = null;
        try {
            realm = getRealm();
            RealmQuery<T> realmQuery = realm.where(classType);
            if (queryFilter != null) {
                queryFilter.apply(realmQuery);
            }
            RealmResults<T> results = realmQuery.findAll();
            // Gives a detached list, which is empty when nothing matches.
            return realm.copyFromRealm(results);
        } finally {
            close(realm);
        }
    }

    /**
     * Returns the caller's own unmanaged object, not the managed copy, since the copy becomes
     * unusable once the realm is closed below.
     */
    private <T extends RealmObject> T add(T object) {
        Realm realm = null;
        try {
            realm = getRealm();
            copyToRealm(object, realm);
        } finally {
            close(realm);
        }
        return object;
    }

    /**
     * The whole list is written in one transaction.
     */
    private <T extends RealmObject> List<T> add(List<T> object) {
        Realm realm = null;
        try {
            realm = getRealm();
            copyToRealm(object, realm);
        } finally {
            close(realm);
        }

        return object;
    }

    @Override
    public void deleteAll() {
        Realm realm = null;
        try {
            realm = getRealm();
            realm.beginTransaction();
            realm.deleteAll();
            realm.commitTransaction();
        } finally {
            close(realm);
        }
    }

    /**
     * Lets callers add query conditions as a lambda before the query runs.
     */
    private interface RealmQueryFilter<T extends RealmObject> {
        void apply(RealmQuery<T> query);
    }
}
