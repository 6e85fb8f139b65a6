/* Stand-in for the Places SDK's Place (not available here): a place's name, address and
 * position. Parcelable, so an autocomplete result can be handed back in an Intent. */
package com.google.android.libraries.places.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

/**
 * Unlike the SDK's abstract Place, this stub is built directly and keeps only name, address and
 * position, no ID; Field has four of the SDK's values.
 */
public final class Place implements Parcelable {

    public enum Field {
        ID, NAME, ADDRESS, LAT_LNG
    }

    public static final Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel source) {
            String name = source.readString();
            String address = source.readString();
            LatLng latLng = source.readInt() != 0 ? new LatLng(source.readDouble(), source.readDouble()) : null;
            return new Place(name, address, latLng);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };

    private final String name;
    private final String address;
    private final LatLng latLng;

    public Place(String name, String address, LatLng latLng) {
        this.name = name;
        this.address = address;
        this.latLng = latLng;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeInt(latLng != null ? 1 : 0);
        if (latLng != null) {
            dest.writeDouble(latLng.latitude);
            dest.writeDouble(latLng.longitude);
        }
    }
}
