/* Stand-in for Realm's RealmObject (the Realm SDK is not available here): base class of the models.
 * It holds no state, so Gson and Java serialization of the models see only their own fields. */
package io.realm;

public abstract class RealmObject implements RealmModel {
}
