/*
 * A client's own car, read from JSON and stored in Realm under its id. It also implements
 * Serializable so it can be passed around as a serialized object. Plate, year and colour are kept
 * as flat fields next to a nested CarModel. The active state is an Integer, not a boolean.
 */
package com.dralelia.api.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class MyCar extends RealmObject implements Serializable {

    /**
     * The same id serves as the Realm primary key and the JSON "id", so storing a car again with
     * that id replaces the earlier copy.
     */
    @PrimaryKey
    @SerializedName("id")
    private Long id;

    /**
     * Owning client's id from client_id; it is stored as a plain value, not as a link to a client
     * object.
     */
    @SerializedName("client_id")
    private Long clientId;

    @SerializedName("car_plate")
    private String carPlate;

    @SerializedName("car_year")
    private Integer carYear;

    @SerializedName("car_color")
    private String carColor;

    /**
     * Integer flag that can be null when the payload leaves out is_active; callers compare its
     * numeric value.
     */
    @SerializedName("is_active")
    private Integer isActive;

    /**
     * Nested model object. For MyCar to serialize through Serializable, CarModel must support that
     * as well.
     */
    @SerializedName("carModel")
    private CarModel carModel;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public Integer getCarYear() {
        return carYear;
    }

    public void setCarYear(Integer carYear) {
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

    public Integer getIsActive() {
        return isActive;
    }
    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    public CarModel getCarModel() {
        return carModel;
    }

    public void setCarModel(CarModel carModel) {
        this.carModel = carModel;
    }
}
