package com.dralelia.api.model.payloads;

import com.dralelia.api.model.SysDataText;
import com.dralelia.client.features.my_cars.CarMake;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Answer to sysdata: the car makes with their models, and the car colours to choose from, e.g.
 * {"carMakes": [{"id": 1, "name": "Ford", "models": [{"id": 7, "name": "Focus", "car_make_id": 1,
 * "car_make_name": "Ford"}]}], "colors": ["Red", "Black"]}, and the system texts by handle, e.g.
 * "texts": {"terms": {"content": "<p>…</p>"}, "legal": {"content": "…"}}.
 */
public class SysDataPayload {

    /**
     * Public and read directly, unlike the other fields. Gson sets it by field whatever its
     * access, and leaves it null when the answer has no carMakes.
     */
    @SerializedName("carMakes")
    public List<CarMake> carMakes;

    @SerializedName("colors")
    private List<String> colors;

    /**
     * Keyed by text handle, such as "terms". Null when the answer has no texts.
     */
    @SerializedName("texts")
    private Map<String, SysDataText> texts;

    /**
     * Null, not an empty list, when the answer has no colors.
     */
    public List<String> getColors() {
        return colors;
    }

    public Map<String, SysDataText> getTexts() {
        return texts;
    }
}
