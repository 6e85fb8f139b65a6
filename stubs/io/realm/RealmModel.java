/* Stand-in for Realm's RealmModel (the Realm SDK is not available here): marker for storable models. */
package io.realm;

public interface RealmModel {
}
