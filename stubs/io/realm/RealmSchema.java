/* Stand-in for Realm's RealmSchema (the Realm SDK is not available here): the schemas by class name. */
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class RealmSchema {
    private final Map<String, RealmObjectSchema> schemas = new HashMap<>();

    RealmSchema() {
    }

    public RealmObjectSchema get(String className) {
        // An unknown class name gives a new empty schema here; Realm returns null.
        return schemas.computeIfAbsent(className, name -> new RealmObjectSchema());
    }
}
