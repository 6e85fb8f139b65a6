/* Stand-in for Realm's DynamicRealm (the Realm SDK is not available here): the realm handed to a
 * migration. The in-memory store never migrates, so nothing creates one. */
package io.realm;

public class DynamicRealm {
    private final RealmSchema schema = new RealmSchema();

    DynamicRealm() {
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
