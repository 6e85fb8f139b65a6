/* Stand-in for Realm's RealmResults (the Realm SDK is not available here): the rows a query found. */
package io.realm;

import java.util.ArrayList;

public class RealmResults<E extends RealmModel> extends ArrayList<E> {
    private final transient Realm realm;

    RealmResults(Realm realm) {
        this.realm = realm;
    }

    /**
     * Removes these rows from the store (inside a transaction). Returns false if there were none.
     */
    public boolean deleteAllFromRealm() {
        realm.delete(this);
        boolean deleted = !isEmpty();
        clear();
        return deleted;
    }
}
