/* Stand-in for Google Play services' old Places AutocompleteFilter (not available here): the
 * app only passes null where one is accepted. */
package com.google.android.gms.location.places;

public final class AutocompleteFilter {

    private AutocompleteFilter() {
    }
}
