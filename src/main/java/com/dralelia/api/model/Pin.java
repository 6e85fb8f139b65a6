package com.dralelia.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a card swipe: the pin of the order placed with the card; null when none was made.
 */
public class Pin {

    @SerializedName("pin")
    private String pin;

    /**
     * Null means no order was placed; check before showing it.
     */
    public String getPin() {
        return pin;
    }
}
