/*
 * Realm schema migration that adds a string field named description to RideType. It only does so
 * when the stored schema version equals VERSION_1_0_4.
 */
package com.dralelia.data;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

class DataStoreMigration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();

        if (oldVersion == RealmDataStore.VERSION_1_0_4) {
            //update from v 1.0.4 to v 1.0.5
            schema.get("RideType").addField("description", String.class);
        }
    }

    /**
     * Every instance compares equal, so Realm treats configurations carrying separate migration
     * instances as the same.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof DataStoreMigration;
    }

    @Override
    public int hashCode() {
        return 37;
    }
}
