/*
 * Request body that Gson serialises to set a preference for a driver, named either by numeric id
 * or by code.
 */
package com.dralelia.api.model;

import com.google.gson.annotations.SerializedName;

public class SetDriverPrefRequestPayload {
    /**
     * This key is camelCase, while the other two keys differ from their field names or use
     * snake_case.
     */
    @SerializedName("driverId")
    private long driverId;
    @SerializedName("driver_code")
    private String driveReferralCode;
    @SerializedName("preference")
    private int preference;

    public long getDriverId() {
        return driverId;
    }

    public void setDriverId(long driverId) {
        this.driverId = driverId;
    }

    public String getDriveReferralCode() {
        return driveReferralCode;
    }

    public void setDriveReferralCode(String driveReferralCode) {
        this.driveReferralCode = driveReferralCode;
    }

    public int getPreference() {
        return preference;
    }

    public void setPreference(int preference) {
        this.preference = preference;
    }
}
