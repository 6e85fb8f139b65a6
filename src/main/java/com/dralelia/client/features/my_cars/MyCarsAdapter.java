/*
 * RecyclerView adapter listing the user's cars, one row per MyCar, showing make and model through
 * a string template and a check mark on the car whose id matches selectedCar. Tapping a row hands
 * its car to the Listener. setItems and setSelectedCar replace the state and redraw every row.
 */
package com.dralelia.client.features.my_cars;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dralelia.api.model.MyCar;
import com.dralelia.client.R;

import java.util.List;

public class MyCarsAdapter extends RecyclerView.Adapter<MyCarsAdapter.ViewHolder> {

    /**
     * The list passed in is held as is, not copied, and getItems returns that same reference.
     */
    private List<MyCar> items;
    private MyCar selectedCar;
    private Listener listener;
    private LayoutInflater inflater;

    MyCarsAdapter(Context context, List<MyCar> items, MyCar selectedCar, Listener listener) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.selectedCar = selectedCar;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_my_car, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MyCar item = items.get(position);
        holder.bind(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Stores the new list and triggers a full redraw rather than per-item change events.
     */
    public void setItems(List<MyCar> carList) {
        this.items = carList;
        notifyDataSetChanged();
    }

    public void setSelectedCar(MyCar car) {
        this.selectedCar = car;
        notifyDataSetChanged();
    }

    public List<MyCar> getItems() {
        return items;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView carModelTxt;
        ConstraintLayout carLayout;
        ImageView selectedCarCheck;

        ViewHolder(View itemView) {
            super(itemView);
            carModelTxt = (TextView) itemView.findViewById(R.id.car_model);
            carLayout = (ConstraintLayout) itemView.findViewById(R.id.car_layout);
            selectedCarCheck = (ImageView) itemView.findViewById(R.id.selected_car_check);
        }

        /**
         * The click listener is set anew on every bind, so it captures the car now shown in this
         * holder.
         */
        private void bind(MyCar car) {

            com.dralelia.api.model.CarModel carModel = car.getCarModel();

            if (carModel != null) {
                // The template is given the make name first, then the model name.
                carModelTxt.setText(itemView.getContext()
                    .getString(R.string.car_details_template, carModel.getCarMakeName(), carModel.getName()));
            }

            carLayout.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onSelectedCar(car);
                }
            });

            // Cars are matched by id with equals rather than by reference, so a selected car from
            // another list instance still marks the right row.
            if (selectedCar != null && selectedCar.getId().equals(car.getId())) {
                selectedCarCheck.setVisibility(View.VISIBLE);
            } else {
                selectedCarCheck.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Receives the car of a tapped row; with a null listener, taps do nothing.
     */
    interface Listener {
        void onSelectedCar(MyCar car);
    }
}
