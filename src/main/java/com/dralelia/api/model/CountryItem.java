/*
 * Describes a country's settings: dialling prefix, cities, currency, units, support contact, flag
 * and phone length limit, plus flags for SMS activation, tips and required destination. Instances
 * are usually assembled through the nested Builder, which turns null inputs into fixed defaults.
 * The car-type methods all read the single bitmask type_car, where the value 1 marks hire and the
 * value 2 marks taxi. The masking checks accept mixed values, while the "only" checks need an
 * exact match.
 */
package com.dralelia.api.model;

import java.util.ArrayList;

public class CountryItem {

    private static final long CAR_TYPE_HIRE = 1;
    private static final long CAR_TYPE_TAXI = 2;

    public String countryName;
    public String prefix;
    /**
     * Starts as an empty list, so addCity can append without a null check and toString prints "[]"
     * when no city was added.
     */
    public ArrayList<String> cities = new ArrayList<>();
    public String currency;
    public String metric;
    public String smallMetric;
    public String iso;
    public String supportPhone;
    public String flagUrl;
    public int maxPhoneNumberLength;

    /**
     * Bitmask of offered car types: 1 means hire only, 2 means taxi only and 3 means both. The
     * Builder sets 1 when no value is given.
     */
    public long type_car;
    /**
     * Used as a bit position, not a mask: hasTaxiType(HIRE_BIT) tests the bit worth 2.
     */
    public final static int HIRE_BIT = 1;

    public boolean requiredSmsActivation;
    public boolean tipsActive;

    public double mediumRate;
    public boolean isDestinationRequired = false;

    public void setSmsActivation(boolean activation) {
        this.requiredSmsActivation = activation;
    }

    /**
     * Only countryName is checked; any other null field is printed as the text "null" by string
     * concatenation.
     */
    public String toString() {

        if(countryName != null) {
            return countryName + " " + prefix + " " + currency + " " + cities.toString()  + " " + metric + " " + smallMetric;
        }

        return "no info available";
    }

    // 	 1: hire;  2: taxis;  2^HIRE_BIT: Hire = 1
    public boolean hasTaxiType(int type) {
        // Turns a bit position into its mask through a double power. Type 0 gives 1 and type 1
        // gives 2, so a type_car of 3 answers true for both and a type_car of 2 answers true only
        // for type 1.
        int typeInt = Double.valueOf(Math.pow(2,type)).intValue();
        return (type_car & typeInt) == typeInt;
    }

    /**
     * This tests the bit of CAR_TYPE_HIRE (value 1), so a type_car of 3 or 1 answers true and 2
     * answers false.
     */
    public boolean canHire() {
        return (type_car & CAR_TYPE_HIRE) != 0;
    }

    public boolean onlyHire() {
        // Exact equality, unlike canHire: a country with both types (3) is not "only hire".
        return type_car == CAR_TYPE_HIRE;
    }

    public boolean onlyTaxi() {
        // True only when type_car is exactly 2; both types (3) answers false.
        return type_car == CAR_TYPE_TAXI;
    }

    public boolean activationRequired() {
        return requiredSmsActivation;
    }

    public boolean tipsActive() {
        return tipsActive;
    }

    public double getMediumRate() {
        return mediumRate;
    }

    public void setMediumRate(double mediumRate) {
        this.mediumRate = mediumRate;
    }

    public boolean isDestinationRequired() {
        return isDestinationRequired;
    }

    public void setIsDestinationRequired(boolean value) {
        this.isDestinationRequired = value;
    }

    /**
     * Fills one CountryItem field by field. Each setter returns the builder so calls can be
     * chained.
     */
    public static class Builder {

        private CountryItem item;

        public Builder() {
            item = new CountryItem();
        }

        public Builder prefix(String prefix) {
            item.prefix = prefix;
            return this;
        }

        public Builder countryName(String countryName) {
            item.countryName = countryName;
            return this;
        }

        public Builder addCity(String city) {
            item.cities.add(city);
            return this;
        }

        public Builder currency(String currency) {
            item.currency = currency;
            return this;
        }

        public Builder metric(String metric) {
            item.metric = metric;
            return this;
        }

        public Builder smallMetric(String smallMetric) {
            item.smallMetric = smallMetric;
            return this;
        }

        public Builder iso(String iso) {
            item.iso = iso;
            return this;
        }

        public Builder supportPhone(String supportPhone) {
            item.supportPhone = supportPhone;
            return this;
        }

        public Builder carType(Long carType) {
            // A null car type falls back to 1, so such a country can hire and is treated as hire
            // only.
            item.type_car = (carType == null) ? 1 : carType;
            return this;
        }

        public Builder tipsActive(Boolean tipsActive) {
            // Null maps to false; the same null-to-false rule holds for SMS activation and the
            // destination flag below.
            item.tipsActive = (tipsActive == null) ? false : tipsActive;
            return this;
        }

        public Builder requireSmsActivation(Boolean requiresSmsActivation) {
            item.requiredSmsActivation = (requiresSmsActivation == null) ? false : requiresSmsActivation;
            return this;
        }

        public Builder mediumRate(Double rate) {
            // A null rate becomes 0 rather than leaving the field unset.
            item.mediumRate = (rate == null) ? 0 : rate;
            return this;
        }

        public Builder desinationRequired(Boolean isDestinationRequired) {
            item.isDestinationRequired = (isDestinationRequired != null) && isDestinationRequired;
            return this;
        }

        public Builder flagUrl(String flagUrl) {
            item.flagUrl = flagUrl;
            return this;
        }

        public Builder maxPhoneNumberLength(int maxPhoneNumberLength) {
            item.maxPhoneNumberLength = maxPhoneNumberLength;
            return this;
        }

        /**
         * Hands back the builder's own instance, not a copy, so further setter calls on the same
         * builder still change the returned item.
         */
        public CountryItem build() {
            return item;
        }
    }
}
