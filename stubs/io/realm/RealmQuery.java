/* Stand-in for Realm's RealmQuery (the Realm SDK is not available here): filters the rows of one
 * model class of the in-memory store; all conditions must hold. */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> type;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> type) {
        this.realm = realm;
        this.type = type;
    }

    /**
     * Matches rows whose field equals the value; integer fields of any width compare by value.
     */
    public RealmQuery<E> equalTo(String fieldName, Long value) {
        Field field = Realm.field(type, fieldName);
        Object wanted = Realm.keyOf(value);
        conditions.add(row -> Objects.equals(Realm.keyOf(Realm.read(field, row)), wanted));
        return this;
    }

    /**
     * The results are a snapshot that later writes don't change, unlike Realm's live results.
     */
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>(realm);
        for (Object row : realm.rows(type)) {
            if (matches(row)) {
                results.add(type.cast(row));
            }
        }
        return results;
    }

    public E findFirst() {
        for (Object row : realm.rows(type)) {
            if (matches(row)) {
                return type.cast(row);
            }
        }
        return null;
    }

    private boolean matches(Object row) {
        for (Predicate<Object> condition : conditions) {
            if (!condition.test(row)) {
                return false;
            }
        }
        return true;
    }
}
