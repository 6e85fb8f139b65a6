/* Stand-in for Realm's Realm (the Realm SDK needs a native library and is not available here): one
 * in-memory store per process, shared by all instances. Each model class has a table keyed by its
 * @PrimaryKey value. Stored rows are deep copies made by reflection; nested objects and list items
 * are stored in their own tables and linked, so an upsert of an Order also upserts its Driver.
 * Writes need a transaction, and only one thread writes at a time. */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {
    private static final Map<Class<?>, Map<Object, Object>> TABLES = new HashMap<>();
    private static final ReentrantLock WRITE_LOCK = new ReentrantLock();
    private static volatile boolean initialized;
    private static volatile RealmConfiguration defaultConfiguration;
    private static long storedSchemaVersion = -1;

    private boolean closed;
    private boolean inTransaction;

    private Realm() {
    }

    public static void init(Context context) {
        // The context is ignored, even a null one; Realm.init throws for a null context.
        initialized = true;
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    /**
     * Opens the store. A store filled under another schema version is wiped if the configuration
     * allows it; otherwise a migration would be needed, which this stand-in cannot run.
     */
    public static Realm getDefaultInstance() {
        if (!initialized) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        RealmConfiguration configuration = defaultConfiguration != null
                ? defaultConfiguration : new RealmConfiguration.Builder().build();
        synchronized (TABLES) {
            if (configuration.schemaVersion != storedSchemaVersion) {
                if (!TABLES.isEmpty() && !configuration.deleteRealmIfMigrationNeeded) {
                    // Realm reports this as a RealmMigrationNeededException; this stub throws
                    // IllegalStateException instead.
                    throw new IllegalStateException("Migration is required from schema version "
                            + storedSchemaVersion + " to " + configuration.schemaVersion);
                }
                TABLES.clear();
                storedSchemaVersion = configuration.schemaVersion;
            }
        }
        // A new instance on every call, so closing one leaves the others open; Realm hands out one
        // counted instance per thread and rejects use from other threads.
        return new Realm();
    }

    /**
     * Ends a transaction this instance left open; its writes are kept, not rolled back.
     */
    public void close() {
        if (inTransaction && WRITE_LOCK.isHeldByCurrentThread()) {
            WRITE_LOCK.unlock();
        }
        inTransaction = false;
        closed = true;
    }

    public void beginTransaction() {
        checkOpen();
        if (WRITE_LOCK.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        WRITE_LOCK.lock();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkOpen();
        if (!WRITE_LOCK.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        WRITE_LOCK.unlock();
        inTransaction = false;
    }

    /**
     * Inserts the object, or overwrites the row with the same primary key. Returns the stored row.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        // The returned row is the stored object itself: setting its fields changes the store at
        // once, even outside a transaction, where Realm's managed objects throw.
        checkWrite();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: "
                    + object.getClass());
        }
        synchronized (TABLES) {
            return (E) copy(object, new IdentityHashMap<>(), true);
        }
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add(copyToRealmOrUpdate(object));
        }
        return stored;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Returns a detached deep copy: changing it does not change the store.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E object) {
        // Any model is copied here, even one never stored; Realm accepts only valid managed
        // objects.
        checkOpen();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        synchronized (TABLES) {
            return (E) copy(object, new IdentityHashMap<>(), false);
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        checkOpen();
        List<E> copies = new ArrayList<>();
        Map<Object, Object> copied = new IdentityHashMap<>();
        synchronized (TABLES) {
            for (E object : objects) {
                copies.add((E) copy(object, copied, false));
            }
        }
        return copies;
    }

    public void deleteAll() {
        checkWrite();
        synchronized (TABLES) {
            TABLES.clear();
        }
    }

    List<Object> rows(Class<?> type) {
        checkOpen();
        synchronized (TABLES) {
            Map<Object, Object> table = TABLES.get(type);
            return table != null ? new ArrayList<>(table.values()) : new ArrayList<>();
        }
    }

    void delete(Collection<?> rows) {
        checkWrite();
        Set<Object> doomed = Collections.newSetFromMap(new IdentityHashMap<>());
        doomed.addAll(rows);
        synchronized (TABLES) {
            for (Map<Object, Object> table : TABLES.values()) {
                table.values().removeIf(doomed::contains);
            }
        }
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkWrite() {
        checkOpen();
        if (!WRITE_LOCK.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    /**
     * Copies a value. Models are copied field by field (into their stored rows when managed is
     * true, else into new objects), lists item by item, dates by value; other values are shared.
     */
    private static Object copy(Object source, Map<Object, Object> copied, boolean managed) {
        if (source instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object item : (RealmList<?>) source) {
                list.add(copy(item, copied, managed));
            }
            return list;
        }
        if (source instanceof Date) {
            return ((Date) source).clone();
        }
        if (!(source instanceof RealmModel)) {
            return source;
        }
        Object target = copied.get(source);
        if (target != null) {
            return target;
        }
        Class<?> type = source.getClass();
        if (managed) {
            Map<Object, Object> table = TABLES.computeIfAbsent(type, t -> new LinkedHashMap<>());
            Field key = primaryKey(type);
            Object id = key != null ? keyOf(read(key, source)) : new Object();
            target = table.get(id);
            if (target == null) {
                target = newInstance(type);
                table.put(id, target);
            }
        } else {
            target = newInstance(type);
        }
        copied.put(source, target);
        try {
            for (Field field : fields(type)) {
                field.set(target, copy(field.get(source), copied, managed));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return target;
    }

    private static Object newInstance(Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type, e);
        }
    }

    /**
     * The stored fields of a model: its own and its superclasses', without static and transient ones.
     */
    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Field primaryKey(Class<?> type) {
        for (Field field : fields(type)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Field field(Class<?> type, String name) {
        for (Field field : fields(type)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                + type.getSimpleName() + "'.");
    }

    static Object read(Field field, Object row) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Integer values of any width as a Long, so an int key equals the same long value.
     */
    static Object keyOf(Object value) {
        if (value instanceof Byte || value instanceof Short || value instanceof Integer) {
            return Long.valueOf(((Number) value).longValue());
        }
        return value;
    }
}
