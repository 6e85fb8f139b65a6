/*
 * Request body for a HyperPay card registration: the checkout id plus card summary details.
 */
package com.dralelia.api.model.payloads;

import com.google.gson.annotations.SerializedName;

public class HyperPayRegistrationRequestPayload {

    /**
     * Keys are camelCase and equal the field names, unlike the snake_case keys in other payloads.
     */
    @SerializedName("checkoutId")
    private String checkoutId;

    @SerializedName("lastNumbers")
    private String lastNumbers;

    @SerializedName("cardBrand")
    private String cardBrand;

    /**
     * Boxed Long sent as a number; its unit or format is not set here, and a null value omits the
     * key under default Gson settings.
     */
    @SerializedName("expirationDate")
    private Long expirationDate;

    public String getCheckoutId() {
        return checkoutId;
    }

    public void setCheckoutId(String checkoutId) {
        this.checkoutId = checkoutId;
    }

    public String getLastNumbers() {
        return lastNumbers;
    }

    public void setLastNumbers(String lastNumbers) {
        this.lastNumbers = lastNumbers;
    }

    public String getCardBrand() {
        return cardBrand;
    }

    public void setCardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
    }

    public Long getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(Long expirationDate) {
        this.expirationDate = expirationDate;
    }
}
