/*
 * List row holder that renders a DriverListItem as two rounded images, loaded through the injected
 * ImageLoader, and four text views. Two boolean resources decide what the name line and the
 * car-model line show. The views are attached by DriverListItemViewHolder_ViewBinding.
 */
package com.dralelia.client.features.orders.details.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelia.client.R;
import com.dralelia.client.features.main.model.ListItemViewHolder;
import com.dralelia.images.ImageLoader;

import javax.inject.Inject;

class DriverListItemViewHolder extends ListItemViewHolder<OrderDetailListItem> implements DriverListItemView {

    @BindView(R.id.order_detail_driver_image) ImageView driverImage;
    @BindView(R.id.order_detail_driver_name) TextView driverName;
    @BindView(R.id.order_detail_ride_type) TextView rideType;
    @BindView(R.id.order_detail_car_image) ImageView carImage;
    @BindView(R.id.order_detail_car_make) TextView carMake;
    @BindView(R.id.order_detail_car_model) TextView carModel;

    /**
     * Injection must happen before bind, which dereferences this loader on its first line.
     */
    @Inject protected ImageLoader imageLoader;

    public DriverListItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(DriverListItem driver) {
        this.imageLoader.getRoundedImage(this.driverImage, R.drawable.ic_placeholder_driver_01, driver.getDriverImageUrl());
        this.imageLoader.getRoundedImage(this.carImage, R.drawable.ic_placeholder_car_01, driver.getCarImageUrl());

		//Mostrar codigo referencial o nombre
		if(itemView.getResources().getBoolean(R.bool.config_show_driver_referral_as_name)){
			this.driverName.setText(driver.getReferralCode());
		}else {
			this.driverName.setText(driver.getDriverFullName());
		}

        this.rideType.setText(driver.getRideType());
        this.carMake.setText(driver.getCarMake());
		this.carModel.setText(driver.getCarModel());	// Modelo solo

		// When this flag is set, the model-only text just written is replaced by the format
		// string, filled with the model first and the color second.
		if(itemView.getResources().getBoolean(R.bool.config_show_if_upcoming_order_not_assigned)){
			//Muestrar Modelo + Color
			this.carModel.setText(String.format(itemView.getContext().getString(R.string.order_detail_car_model_and_color_format), driver.getCarModel(), driver.getCarColor()));
		}
    }

}
