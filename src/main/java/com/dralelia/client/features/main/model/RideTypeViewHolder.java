/*
 * Plain holder for one ride type row. It looks up its name, description, minimum fare label and
 * value, icon and clickable container once in the constructor, so the adapter can set them on each
 * bind without searching the view tree again.
 */
package com.dralelia.client.features.main.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dralelia.client.R;

public class RideTypeViewHolder extends RecyclerView.ViewHolder {

    public TextView rideTypeName;
    public TextView rideTypeDescription;
    public TextView rideTypeMinFare;
    public TextView rideTypeMinFareValue;
    public ImageView rideTypeIcon;
    public ConstraintLayout parent;

    public RideTypeViewHolder(View view){
        super(view);
        rideTypeName = view.findViewById(R.id.setup_ride_taxi_type_name);
        rideTypeDescription = view.findViewById(R.id.setup_ride_taxi_type_description);
        rideTypeMinFare = view.findViewById(R.id.setup_ride_taxi_type_min_fare);
        rideTypeMinFareValue = view.findViewById(R.id.setup_ride_taxi_type_min_fare_value);
        rideTypeIcon = view.findViewById(R.id.setup_ride_taxi_type_icon);
        // The container that takes the row's click and its selection background.
        parent = view.findViewById(R.id.parent);
    }
}
