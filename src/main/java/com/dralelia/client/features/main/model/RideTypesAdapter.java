/*
 * Single-choice list of ride types, each row showing a name, optional capacity and minimum fare,
 * and a Glide-loaded icon. One index holds the selection: tapping a row moves it and refreshes the
 * list, and binding the selected row tints it and reports it.
 */
package com.dralelia.client.features.main.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dralelia.api.model.RideType;
import com.dralelia.client.R;
import com.dralelia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RideTypesAdapter extends RecyclerView.Adapter<RideTypeViewHolder> {

    Context context;
    OnRideTypeSelected listener;
    /**
     * Selected position. Starting at 0 means the first row is selected and reported when it is
     * first bound.
     */
    int rowIndex = 0;
    public void setOnRideTypeSelected(OnRideTypeSelected listener){
        this.listener=listener;
    }

    public interface OnRideTypeSelected {
        void onRideTypeSelected(RideType rideType);
    }

    public RideTypesAdapter(Context context) {
        this.context = context;
    }

    List<RideType> rideTypes = new ArrayList<>();

    public void setRideTypes(List<RideType> newRideTypesList){
        // Copies into the adapter's own list. The selected index is left unchanged.
        rideTypes.clear();
        rideTypes.addAll(newRideTypesList);
        notifyDataSetChanged();
    }

    @Override
    public RideTypeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_ride_types, viewGroup, false);
        return new RideTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RideTypeViewHolder holder, final int position) {
        holder.rideTypeName.setText(rideTypes.get(position).getName());
        // When this resource flag is set, rows show only the name and icon.
        if (context.getResources().getBoolean(R.bool.config_has_ride_type_list_change)) {
            holder.rideTypeDescription.setVisibility(View.GONE);
            holder.rideTypeMinFareValue.setVisibility(View.GONE);
            holder.rideTypeMinFare.setVisibility(View.GONE);
        } else {
            holder.rideTypeDescription.setVisibility(View.VISIBLE);
            String rideDescription = context.getResources()
                    .getString(R.string.ride_description, rideTypes.get(position).getMaximumCapacity());
            holder.rideTypeDescription.setText(rideDescription);

            holder.rideTypeMinFareValue.setVisibility(View.VISIBLE);
            holder.rideTypeMinFare.setVisibility(View.VISIBLE);
            // The minimum price is always formatted as US dollars.
            holder.rideTypeMinFareValue.setText(Utils.formatCurrency(rideTypes.get(position).getMinimumPrice(), "USD"));
        }
        // The icon URL is built from the api_old_base_url string resource and the ride type's
        // picture value.
        String iconURL=Utils.getTaxiTypeIconLink(context.getResources().getString(R.string.api_old_base_url),rideTypes.get(position).getPicture());
        Glide.with(context).load(iconURL).into(holder.rideTypeIcon);
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time. The full refresh rebinds every row, so
                // the old highlight clears and the new row is reported.
                rowIndex=position;
                notifyDataSetChanged();
            }
        });
        if (rowIndex==position){
            holder.parent.setBackgroundColor(ContextCompat.getColor(context, R.color.theme_color_accent_Transparent70) );
            // Runs on every bind of the selected row, so the listener can receive the same ride
            // type more than once. The listener must be set before rows are bound.
            listener.onRideTypeSelected(rideTypes.get(position));
        }else{
            holder.parent.setBackgroundColor(ContextCompat.getColor(context,  R.color.white) );
        }
    }

    @Override
    public int getItemCount() {
        return rideTypes.size();
    }
}
