/* Stand-in for Realm's RealmMigration (the Realm SDK is not available here). */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
