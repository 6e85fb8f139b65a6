package com.dralelia.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An item the client asks the driver to buy: a name and a quantity (a float, as typed in the add
 * dialog). Parcelable, so the chosen list travels back in the result Intent.
 */
public class ProductModel implements Parcelable {

    private final String name;
    /**
     * A float, so a typed quantity such as 0.1 is kept only approximately.
     */
    private final float quantity;

    public ProductModel(String name, float quantity) {
        this.name = name;
        this.quantity = quantity;
    }

    /**
     * Reads in the order writeToParcel writes, string then float; changing one without the other
     * corrupts the read.
     */
    protected ProductModel(Parcel in) {
        name = in.readString();
        quantity = in.readFloat();
    }

    public String getName() {
        return name;
    }

    public float getQuantity() {
        return quantity;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeFloat(quantity);
    }

    @Override
    public int describeContents() {
        // No file descriptors inside, so no content flags.
        return 0;
    }

    public static final Creator<ProductModel> CREATOR = new Creator<ProductModel>() {
        @Override
        public ProductModel createFromParcel(Parcel in) {
            return new ProductModel(in);
        }

        @Override
        public ProductModel[] newArray(int size) {
            return new ProductModel[size];
        }
    };
}
