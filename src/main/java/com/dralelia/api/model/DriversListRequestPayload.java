/*
 * JSON body for a drivers list request that carries a single integer preference.
 */
package com.dralelia.api.model;

import com.google.gson.annotations.SerializedName;

public class DriversListRequestPayload {
    /**
     * Package-private, and defaults to 0 unless set.
     */
    @SerializedName("preference")
    int preference;

    public int getPreference() {
        return preference;
    }

    public void setPreference(int preference) {
        this.preference = preference;
    }
}
