package com.dralelia.api.model.payloads;

import com.google.gson.annotations.SerializedName;

/**
 * Body of delete_car: the id of the client's car to delete.
 */
public class DeleteCarPayload {

    /**
     * Boxed, so a null id is omitted from the body rather than sent as 0.
     */
    @SerializedName("car_id")
    private Long carId;

    public DeleteCarPayload() {
    }

    public DeleteCarPayload(Long carId) {
        this.carId = carId;
    }

    public Long getCarId() {
        return carId;
    }
}
