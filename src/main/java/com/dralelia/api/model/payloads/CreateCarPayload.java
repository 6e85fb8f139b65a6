/*
 * Request body for creating a car: model id, year, plate, colour and transmission.
 */
package com.dralelia.api.model.payloads;

import com.google.gson.annotations.SerializedName;

public class CreateCarPayload {

    @SerializedName("car_model_id")
    private Long carModelId;
    /**
     * The year travels as a string, so no numeric check is applied to it.
     */
    @SerializedName("car_year")
    private String carYear;
    @SerializedName("car_plate")
    private String carPlate;
    @SerializedName("car_color")
    private String carColor;
    /**
     * Package-private primitive int, serialized under "transmission"; if it is never set it is
     * sent as 0 and never omitted, unlike the boxed and string fields.
     */
    @SerializedName("transmission")
    int transmition;


    public Long getCarModelId() {
        return carModelId;
    }

    public void setCarModelId(Long carModelId) {
        this.carModelId = carModelId;
    }

    public String getCarYear() {
        return carYear;
    }

    public void setCarYear(String carYear) {
        this.carYear = carYear;
    }

    public String getCarPlate() {
        return carPlate;
    }

    public void setCarPlate(String carPlate) {
        this.carPlate = carPlate;
    }

    public String getCarColor() {
        return carColor;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public int getTransmition() {
        return transmition;
    }

    public void setTransmition(int transmition) {
        this.transmition = transmition;
    }
}
