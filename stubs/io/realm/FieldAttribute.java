/* Stand-in for Realm's FieldAttribute (the Realm SDK is not available here). */
package io.realm;

public enum FieldAttribute {
    INDEXED, PRIMARY_KEY, REQUIRED
}
