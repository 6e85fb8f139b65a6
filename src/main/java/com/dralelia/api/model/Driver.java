/*
 * A driver record that is stored in Realm under its id and filled from JSON, with several fields
 * renamed through SerializedName. Car details come from two places: flat fields (make, model name,
 * colour) and a nested CarModel. The *Value and colour-name getters combine them, preferring the
 * nested object's text whenever it is present and not blank. getFullName builds a display name
 * from the stripped first name and surname.
 */
package com.dralelia.api.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import org.apache.commons.lang3.StringUtils;

public class Driver extends RealmObject {

    /**
     * Realm primary key, so storing another Driver with the same id overwrites the stored record
     * instead of adding a second one.
     */
    @PrimaryKey
    private Long id;

    private String indicative;

    private String phone;

    private String name;

    private String surname;

    @SerializedName("referrer_code")
    private String referralCode;

    private String photo;

    private Float rating;

    /**
     * Kept as an Integer flag rather than a boolean, so it can be null when the payload omits it.
     */
    @SerializedName("is_dummy")
    private Integer isDummy;

    /**
     * Primitive long, so it reads 0 when the payload lacks date_used.
     */
    @SerializedName("date_used")
    private long lastUsedDate;

    /**
     * Flat model name taken straight from the payload; getCarModelNameValue uses it only when the
     * nested carModel gives no usable name.
     */
    @SerializedName("car_model")
    private String carModelName;

    @SerializedName("car_make")
    private String carMakeName;

    /**
     * Nested car description; where it is present and its text is not blank, it takes priority
     * over the flat make, model and colour strings.
     */
    @SerializedName("carModel")
    private CarModel carModel;

    @SerializedName("current_lat")
    private Double currentLat;

    @SerializedName("current_lng")
    private Double currentLng;

    @SerializedName("registration_number")
    private String registrationNumber;

    @SerializedName("car_color")
    private String carColor;

    /**
     * Primitive int that defaults to 0 when absent.
     */
    @SerializedName("client_preference")
    private int clientPreference;

    /**
     * @return the indicative
     */
    public String getIndicative() {
        return indicative;
    }

    /**
     * @param indicative the indicative to set
     */
    public void setIndicative(String indicative) {
        this.indicative = indicative;
    }

    /**
     * @return the phone
     */
    public String getPhone() {
        return phone;
    }

    /**
     * @param phone the phone to set
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the surname
     */
    public String getSurname() {
        return surname;
    }

    /**
     * @param surname the surname to set
     */
    public void setSurname(String surname) {
        this.surname = surname;
    }

    /**
     * @return the referralCode
     */
    public String getReferralCode() {
        return referralCode;
    }

    /**
     * @param referralCode the referralCode to set
     */
    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    /**
     * @return the photo
     */
    public String getPhoto() {
        return photo;
    }

    /**
     * @param photo the photo to set
     */
    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * @return the carModelName
     */
    public String getCarModelName() {
        return carModelName;
    }

    /**
     * @param carModelName the carModelName to set
     */
    public void setCarModelName(String carModelName) {
        this.carModelName = carModelName;
    }

    /**
     * @return the rating
     */
    public Float getRating() {
        return rating;
    }

    /**
     * @param rating
     *            the rating to set
     */
    public void setRating(Float rating) {
        this.rating = rating;
    }

    /**
     * Returns the raw Integer, so callers must handle null and compare the number themselves.
     */
    public Integer isDummy() {
        return isDummy;
    }

    public void setDummy(Integer dummy) {
        isDummy = dummy;
    }

    public long getLastUsedDate() {
        return lastUsedDate;
    }

    public void setLastUsedDate(long lastUsedDate) {
        this.lastUsedDate = lastUsedDate;
    }

	public String getRegistrationNumber() {
		return registrationNumber;
	}

	public void setRegistrationNumber(String registrationNumber) {
		this.registrationNumber = registrationNumber;
	}

    /**
     * @return the carModel
     */
    public CarModel getCarModel() {
        return carModel;
    }

    /**
     * @param carModel the carModel to set
     */
    public void setCarModel(CarModel carModel) {
        this.carModel = carModel;
    }

	public Double getCurrentLat() {
		return currentLat;
	}

	public void setCurrentLat(Double currentLat) {
		this.currentLat = currentLat;
	}

	public Double getCurrentLng() {
		return currentLng;
	}

	public void setCurrentLng(Double currentLng) {
		this.currentLng = currentLng;
	}

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCarMakeName() {
        return carMakeName;
    }

    public void setCarMakeName(String carMakeName) {
        this.carMakeName = carMakeName;
    }

    public String getCarColor() {
        return carColor;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public int getClientPreference() {
        return clientPreference;
    }

    public void setClientPreference(int clientPreference) {
        this.clientPreference = clientPreference;
    }

    /**
     * Falls back to the flat carMakeName when carModel is null or its make is null, empty or
     * whitespace. For example, a nested make of "  " yields the flat value.
     */
    public String getCarMakeNameValue() {
        return getCarModel() != null && StringUtils.isNotBlank(getCarModel().getCarMakeName()) ? getCarModel().getCarMakeName() : getCarMakeName();
    }

    /**
     * Same rule as the make: the nested name wins only if carModel exists and its name is not
     * blank.
     */
    public String getCarModelNameValue() {
        return getCarModel() != null && StringUtils.isNotBlank(getCarModel().getName()) ? getCarModel().getName() : getCarModelName();
    }

    /**
     * Nested colour first, flat car_color otherwise; the result can still be null when both are
     * missing.
     */
    public String getCarColorName() {
        return getCarModel() != null && StringUtils.isNotBlank(getCarModel().getCarColor()) ? getCarModel().getCarColor() : getCarColor();
    }

    public String getFullName() {
        // stripToNull trims each part and turns blank ones into null, which join renders as empty
        // text. So "  Sam " and "Lee" give "Sam Lee", a null surname gives "Sam " with a trailing
        // space, and both parts blank give " ".
        return StringUtils.join(new String[] {
         StringUtils.stripToNull(getName()),
         StringUtils.stripToNull(getSurname()) }, " ");
    }
}
