package com.dralelia.api.model;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * A single car model, holding a reference to its make by both id and name. Listed under a make in
 * the sysdata payload (Add car) and nested as "carModel" in Driver and MyCar, so it is stored by
 * Realm and, inside MyCar, passed along as Serializable. The public fields are named as the JSON
 * keys.
 */
public class CarModel extends RealmObject implements Serializable {

    public Long id;

    public String name;

    public Long car_make_id;

    public String car_make_name;

    public String car_color;

    public String getName() {
        return name;
    }

    public String getCarMakeName() {
        return car_make_name;
    }

    public String getCarColor() {
        return car_color;
    }
}
