/*
 * Holds the environment, public key, currency, amount and theme for an Android Pay checkout and
 * moves them between components as a Parcelable. The parcel constructor reads fields in the exact
 * order writeToParcel writes them: environment, publicKey, currency, amount, then theme. Changing
 * the order on one side only would shift every later value on read. Amount and currency are plain
 * strings stored without any checks.
 */
package com.zentero.mobile.connect.checkout.meta;

import android.os.Parcel;
import android.os.Parcelable;

public class AndroidPaySettings implements Parcelable {

    private int environment;
    /**
     * Starts at 1 for objects made by the public constructor; only setTheme or unparceling changes
     * it.
     */
    private int theme = 1;

    private String publicKey;
    private String currency;
    private String amount;

    public AndroidPaySettings(int environment, String publicKey, String currency, String amount) {
        this.environment = environment;

        this.publicKey = publicKey;
        this.currency = currency;
        this.amount = amount;
    }

    /**
     * Private, so parcels become instances only through CREATOR.
     */
    private AndroidPaySettings(Parcel in){
        environment = in.readInt();

        publicKey = in.readString();
        currency = in.readString();
        amount = in.readString();

        // Read last because writeToParcel writes it last, even though it is declared before the
        // strings.
        theme = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public int getEnvironment() {
        return environment;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public int getTheme() {
        return theme;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();

        sb.append("\tenvironment=").append(environment).append('\n');
        // Prints four asterisks in place of a set key, so logging this object never shows the key
        // itself.
        sb.append("\tpublicKey=").append(publicKey == null ? "null" : "****").append('\n');
        sb.append("\tcurrency=").append(currency).append('\n');
        sb.append("\tamount=").append(amount).append('\n');
        sb.append("\ttheme=").append(theme);

        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(environment);

        dest.writeString(publicKey);
        dest.writeString(currency);
        dest.writeString(amount);

        dest.writeInt(theme);
    }

    /**
     * The framework looks up this exact public static field name to rebuild instances from a
     * parcel.
     */
    public static final Parcelable.Creator<AndroidPaySettings> CREATOR = new Parcelable.Creator<AndroidPaySettings>() {
        @Override
        public AndroidPaySettings createFromParcel(Parcel in) {
            return new AndroidPaySettings(in);
        }

        @Override
        public AndroidPaySettings[] newArray(int size) {
            return new AndroidPaySettings[size];
        }
    };
}
