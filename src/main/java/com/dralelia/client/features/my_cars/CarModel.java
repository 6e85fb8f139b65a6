package com.dralelia.client.features.my_cars;

/**
 * A single car model, holding a reference to its make by both id and name.
 */
public class CarModel {

    public Long id;

    public String name;

    public Long car_make_id;

    public String car_make_name;
}
