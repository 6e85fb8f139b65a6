/*
 * Realm-stored user profile whose fields are filled from JSON by Gson, with @SerializedName
 * mapping snake_case keys onto camelCase fields. The fields are independent and are read and
 * written through plain accessors; the only derived value is getFullName, built from name and
 * surname. Boxed types such as Double, Boolean, Float and Long can hold null, so a key missing
 * from the JSON leaves them null. The profile may point to a stored Parent record and, separately,
 * hold a parentId number.
 */
package com.dralelia.api.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import org.apache.commons.lang3.StringUtils;

/**
 * User's personal data
 */
public class Profile extends RealmObject {

    /**
     * Realm primary key, so at most one stored Profile has a given userId; it is a primitive, so
     * an unset value reads as 0.
     */
    @PrimaryKey
    private long userId;
    /**
     * Kept apart from userId as a second identifier; the shown code never relates the two.
     */
    private long id;
    /**
     * Nullable, so a missing balance stays null instead of 0.0.
     */
    @SerializedName("current_balance")
    private Double currentBalance;
    @SerializedName("account_code")
    private String accountCode;
    private String udid;
    private String email;
    @SerializedName("confirmed_sms")
    private Boolean confirmedSms;
    private Boolean active;
    private String surname;
    private String name;
    private String phone;
    @SerializedName("panic_phone_number")
    private String panicPhoneNumber;
    private String icnumber;
    @SerializedName("personal_number")
    private String personalNumber;
    private String photo;
    @SerializedName("photo_url")
    private String photoUrl;

    @SerializedName("referrer_code")
    private String referrerCode;
    /**
     * Nullable so a user without a rating can be told apart from a rating of 0.
     */
    private Float rating;
    @SerializedName("fav_drivers")
    private String favDrivers;
    /**
     * Kept as text, so any numeric use needs parsing by the caller.
     */
    @SerializedName("total_orders")
    private String totalOrders;
    /**
     * Held as a plain number next to the parent object below; no shown code keeps the two in step.
     */
    @SerializedName("parent_id")
    private Long parentId;
    /**
     * The annotation names the same key as the field, so it leaves the mapping unchanged.
     */
    @SerializedName("weight")
    private String weight;

    /**
     * Stored by Realm as a link to a Parent record.
     */
    private Parent parent;
    private String pin;
    /**
     * The underscore name is also its JSON key, and the value is text rather than a Boolean.
     */
    private String is_dispatcher;
    private String emergencyContact;

    // <editor-fold desc="Getters/Setters">

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getIcnumber() {
        return icnumber;
    }

    public void setIcnumber(String icnumber) {
        this.icnumber = icnumber;
    }

    public Float getRating() {
        return rating;
    }

    public void setRating(Float rating) {
        this.rating = rating;
    }

    public String getFavDrivers() {
        return favDrivers;
    }

    public void setFavDrivers(String favDrivers) {
        this.favDrivers = favDrivers;
    }

    public String getTotalOrders() {
        return totalOrders;
    }

    public void setTotalOrders(String totalOrders) {
        this.totalOrders = totalOrders;
    }

    public Long getParentId() {
        return parentId;
    }
    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getAccountCode() {
        return accountCode;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public Boolean getConfirmedSms() {
        return confirmedSms;
    }

    public void setConfirmedSms(Boolean confirmedSms) {
        this.confirmedSms = confirmedSms;
    }

    public String getPanicPhoneNumber() {
        return panicPhoneNumber;
    }

    public void setPanicPhoneNumber(String panicPhoneNumber) {
        this.panicPhoneNumber = panicPhoneNumber;
    }

    public Parent getParent() {
        return parent;
    }

    public void setParent(Parent parent) {
        this.parent = parent;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getReferrerCode() {
        return referrerCode;
    }

    public void setReferrerCode(String referrerCode) {
        this.referrerCode = referrerCode;
    }

    public Double getCurrentBalance() {
        return currentBalance;
    }

    public void setCurrentBalance(Double currentBalance) {
        this.currentBalance = currentBalance;
    }

    /**
     * Same rule as the Parent helper: each part is trimmed, blank parts become null and join
     * writes null as empty text, so " Sam " and "Roe" yield "Sam Roe".
     */
    public String getFullName() {
        return StringUtils.join(new String[] {StringUtils.stripToNull(getName()), StringUtils.stripToNull(getSurname())}, " ");
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getIs_dispatcher() {
        return is_dispatcher;
    }

    public void setIs_dispatcher(String is_dispatcher) {
        this.is_dispatcher = is_dispatcher;
    }

    public String getPersonalNumber() {
        return personalNumber;
    }

    public void setPersonalNumber(String personalNumber) {
        this.personalNumber = personalNumber;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getEmergencyContact() {
        return emergencyContact;
    }

    public void setEmergencyContact(String emergencyContact) {
        this.emergencyContact = emergencyContact;
    }

    // </editor-fold>
}
