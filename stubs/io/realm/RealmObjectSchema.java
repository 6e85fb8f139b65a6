/* Stand-in for Realm's RealmObjectSchema (the Realm SDK is not available here). The in-memory store
 * takes its columns from the Java classes, so adding a field changes nothing. */
package io.realm;

public class RealmObjectSchema {
    RealmObjectSchema() {
    }

    /**
     * A field name already present is accepted here; Realm throws IllegalArgumentException for it.
     */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        return this;
    }
}
