/* Stand-in for the Places SDK's AutocompleteActivityMode (not available here). */
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    OVERLAY
}
