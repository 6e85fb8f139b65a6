/* Stand-in for Realm's RealmObjectProxy (the Realm SDK is not available here): the interface of the
 * generated managed proxies. The in-memory store has no proxies, so nothing implements it. */
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
