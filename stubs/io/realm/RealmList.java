/* Stand-in for Realm's RealmList (the Realm SDK is not available here): a plain list. The public
 * no-arg constructor lets Gson create and fill RealmList fields. */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }
}
