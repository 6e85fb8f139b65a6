/*
 * Request body for a HyperPay checkout id, holding only the shopper result URL under the
 * same-named key.
 */
package com.dralelia.api.model.payloads;

import com.google.gson.annotations.SerializedName;

public class HyperPayCheckoutIdRequestPayload {

    @SerializedName("shopperResultUrl")
    private String shopperResultUrl;

    public String getShopperResultUrl() {
        return shopperResultUrl;
    }

    public void setShopperResultUrl(String shopperResultUrl) {
        this.shopperResultUrl = shopperResultUrl;
    }
}
