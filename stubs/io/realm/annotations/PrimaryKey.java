/* Stand-in for Realm's @PrimaryKey (the Realm SDK is not available here). Kept at run time, as the
 * in-memory store finds the key field by reflection. */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
