/*
 * A car make's id, its name and the models listed under it.
 */
package com.dralelia.client.features.my_cars;

import com.dralelia.api.model.CarModel;

import java.util.List;

public class CarMake {
    public Long id;
    public String name;

    public List<CarModel> models;
}
