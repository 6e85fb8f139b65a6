/*
 * Holds one stored payment card as a Realm object that Gson also fills from JSON under the
 * snake_case keys set on each field. The public getters and setters never touch the fields
 * directly; they go through the realmGet$/realmSet$ methods, so a Realm proxy subclass can
 * override those to read and write the database instead of plain fields. getMaskedNumber and
 * getType return values derived from the stored strings rather than the strings themselves.
 */
package com.dralelia.api.model.payloads;

import com.braintreepayments.api.dropin.utils.PaymentMethodType;
import com.google.gson.annotations.SerializedName;
import com.dralelia.utils.Utils;

import io.realm.PaymentMethodRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class PaymentMethod extends RealmObject implements PaymentMethodRealmProxyInterface {

    @SerializedName("card_type")
    private String cardType;

    @SerializedName("masked_number")
    private String maskedNumber;

    @SerializedName("last_numbers")
    private String lastNumbers;

    @PrimaryKey
    private long id;

    @SerializedName("is_default")
    private boolean isDefault;

    @SerializedName("client_id")
    private long clientId;

    @SerializedName("braintree_payment_method_token")
    private String token;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("card_brand")
    private String cardBrand;

    /**
     * Boxed, so a reply without a "status" key leaves it null, and callers that unbox it must
     * check for that first.
     */
    @SerializedName("status")
    private Long status;

    /**
     * On a plain instance the instanceof check fails and the constructor does nothing.
     */
    public PaymentMethod() {
        // managed Realm proxies need their object context injected
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public long getId() {
        return realmGet$id();
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public String getCardType() {
        return realmGet$cardType();
    }

    public void setCardType(String cardType) {
        realmSet$cardType(cardType);
    }

    /**
     * The stored value passes through Utils.maskPaymentMethod before it is returned, so this
     * getter can differ from the string given to setMaskedNumber.
     */
    public String getMaskedNumber() {
        return Utils.maskPaymentMethod(realmGet$maskedNumber());
    }

    public void setMaskedNumber(String maskedNumber) {
        realmSet$maskedNumber(maskedNumber);
    }

    public String getLastNumbers() {
        return realmGet$lastNumbers();
    }

    public void setLastNumbers(String lastNumbers) {
        realmSet$lastNumbers(lastNumbers);
    }

    public boolean isDefault() {
        return realmGet$isDefault();
    }

    public void setDefault(boolean aDefault) {
        realmSet$isDefault(aDefault);
    }

    public long getClientId() {
        return realmGet$clientId();
    }

    public void setClientId(long clientId) {
        realmSet$clientId(clientId);
    }

    public String getToken() {
        return realmGet$token();
    }

    public void setToken(String token) {
        realmSet$token(token);
    }

    public String getImageUrl() {
        return realmGet$imageUrl();
    }

    public void setImageUrl(String imageUrl) {
        realmSet$imageUrl(imageUrl);
    }

    /**
     * Works out the Braintree drop-in type from the stored card_type string on every call; no
     * separate field holds it.
     */
    public PaymentMethodType getType() {
        return PaymentMethodType.forType(realmGet$cardType());
    }

    public String getCardBrand() {
        return realmGet$cardBrand();
    }

    public void setCardBrand(String cardBrand) {
        realmSet$cardBrand(cardBrand);
    }

    public Long getStatus() {
        return realmGet$status();
    }

    public void setStatus(Long status) {
        realmSet$status(status);
    }

    /**
     * These methods implement PaymentMethodRealmProxyInterface on the plain fields. Because the
     * public accessors above call them, a proxy that overrides them changes where the data lives
     * without any change to those accessors.
     */
    @Override
    public String realmGet$cardBrand() {
        return cardBrand;
    }

    @Override
    public String realmGet$cardType() {
        return cardType;
    }

    @Override
    public long realmGet$clientId() {
        return clientId;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$imageUrl() {
        return imageUrl;
    }

    @Override
    public boolean realmGet$isDefault() {
        return isDefault;
    }

    @Override
    public String realmGet$lastNumbers() {
        return lastNumbers;
    }

    @Override
    public String realmGet$maskedNumber() {
        return maskedNumber;
    }

    @Override
    public Long realmGet$status() {
        return status;
    }

    @Override
    public String realmGet$token() {
        return token;
    }

    @Override
    public void realmSet$cardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
    }

    @Override
    public void realmSet$cardType(String cardType) {
        this.cardType = cardType;
    }

    @Override
    public void realmSet$clientId(long clientId) {
        this.clientId = clientId;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$imageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public void realmSet$isDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    @Override
    public void realmSet$lastNumbers(String lastNumbers) {
        this.lastNumbers = lastNumbers;
    }

    @Override
    public void realmSet$maskedNumber(String maskedNumber) {
        this.maskedNumber = maskedNumber;
    }

    @Override
    public void realmSet$status(Long status) {
        this.status = status;
    }

    @Override
    public void realmSet$token(String token) {
        this.token = token;
    }

}
