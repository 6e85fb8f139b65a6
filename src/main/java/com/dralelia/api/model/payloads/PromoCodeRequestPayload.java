/*
 * Request body for a promo code check. It is built in one step from the code, city id and car type
 * id, which Gson writes under snake_case keys.
 */
package com.dralelia.api.model.payloads;

import com.google.gson.annotations.SerializedName;

public class PromoCodeRequestPayload {

    @SerializedName("promo_code")
    private String promoCode;

    /**
     * Package-private, unlike promoCode, yet Gson still serializes it by reflection; carTypeId
     * below works the same way.
     */
    @SerializedName("city_id")
    Long cityId;

    @SerializedName("car_type_id")
    Long carTypeId;

    public PromoCodeRequestPayload(String promoCode, Long cityId, Long carTypeId) {
        this.promoCode = promoCode;
        this.cityId = cityId;
        this.carTypeId = carTypeId;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public Long getCityId() {
        return cityId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    public Long getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(Long carTypeId) {
        this.carTypeId = carTypeId;
    }

}
