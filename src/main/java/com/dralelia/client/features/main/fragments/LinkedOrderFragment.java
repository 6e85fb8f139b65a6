/*
 * Shows the linked order: the driver's photo, name, rating and car, plus the pickup and
 * destination, and lets the user open the pickup or dropoff picture in a dialog. onCreateView
 * inflates and binds the views and enables each picture view only if the linked order has the
 * matching image URL. Each order-context change passes through onOrderContextChanged into update,
 * which refills the views. A click on a picture view reads the linked order again and then either
 * opens LinkedAccountPictureDialog or shows a toast. Back submits a setupOrder event before the
 * base handling runs.
 */
package com.dralelia.client.features.main.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralelia.api.model.Driver;
import com.dralelia.api.model.Order;
import com.dralelia.client.BaseFragment;
import com.dralelia.client.R;
import com.dralelia.client.features.dialogs.LinkedAccountPictureDialog;
import com.dralelia.client.model.order.OrderContext;
import com.dralelia.client.model.order.OrderEvent;
import com.dralelia.images.ImageLoader;

import java.util.Locale;

import javax.inject.Inject;

import timber.log.Timber;

public class LinkedOrderFragment extends BaseFragment {
    @BindView(R.id.linked_order_driver_image)
    ImageView driverImage;
    @BindView(R.id.linked_order_driver_name)
    TextView driverName;
    @BindView(R.id.linked_order_driver_rating)
    TextView driverRating;
    @BindView(R.id.linked_order_car_image)
    ImageView carImage;
    @BindView(R.id.linked_order_car_brand)
    TextView carBrand;
    @BindView(R.id.linked_order_car_model)
    TextView carModel;
    @BindView(R.id.linked_order_car_plate_number)
    TextView carPlateNumber;
    @BindView(R.id.linked_order_pickup)
    TextView pickupView;
    @BindView(R.id.linked_order_destination)
    TextView destinationView;
    @BindView(R.id.linked_order_pickup_image)
    TextView pickupImage;
    @BindView(R.id.linked_order_destination_image)
    TextView dropoffImage;

    /**
     * Set by the member injector after construction; update uses it to load the rounded driver
     * photo.
     */
    @Inject
    ImageLoader imageLoader;

    public static final String TAG_PICTURE_DIALOG = "tag_picture_dialog";

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View fragmentRootView = inflater.inflate(R.layout.fragment_linked_order, container, false);
        ButterKnife.bind(this, fragmentRootView);

        // The enabled state is set both ways on fresh views, so a null linked order or a missing
        // URL leaves the view disabled.
        if (orderContext.getLinkedOrder() != null && orderContext.getLinkedOrder().getPickUpImageURL() != null) {
            pickupImage.setEnabled(true);
        } else {
            pickupImage.setEnabled(false);
        }

        if (orderContext.getLinkedOrder() != null && orderContext.getLinkedOrder().getDestinationImageURL() != null) {
            dropoffImage.setEnabled(true);
        } else {
            dropoffImage.setEnabled(false);
        }
        return fragmentRootView;
    }

    /**
     * Returns early and only logs when the context has no linked order, so the views keep their
     * previous content.
     */
    private void update(OrderContext context) {
        Order linkedOrder = context.getLinkedOrder();
        if (linkedOrder == null) {
            String errorMsg = "failed to update. linked order missing.";
            Timber.d(errorMsg);
            return;
        }

        // These checks only ever enable the views; a view that is already enabled stays enabled.
        if (orderContext.getLinkedOrder() != null && orderContext.getLinkedOrder().getPickUpImageURL() != null) {
            pickupImage.setEnabled(true);
        }

        if (orderContext.getLinkedOrder() != null && orderContext.getLinkedOrder().getDestinationImageURL() != null) {
            dropoffImage.setEnabled(true);
        }

        Driver driver = linkedOrder.getDriver();
        // Driver fields are filled only when a driver is attached; with none, the earlier driver
        // text stays on screen.
        if (driver != null) {
            imageLoader.getRoundedImage(
                    driverImage,
                    R.drawable.ic_placeholder_driver_01,
                    driver.getPhoto()
            );

            driverName.setText(driver.getName());
            // The rating is rounded to two decimals in the device locale, so 4.876 becomes "4.88",
            // or "4,88" in a locale that uses a decimal comma.
            driverRating.setText(String.format(Locale.getDefault(), "%.2f", driver.getRating()));
            carBrand.setText(driver.getCarMakeNameValue());
            carModel.setText(driver.getCarModelNameValue());
            carPlateNumber.setText(driver.getRegistrationNumber());
        }

        pickupView.setText(linkedOrder.getPickup());
        destinationView.setText(linkedOrder.getDestination());
    }

    @OnClick(R.id.linked_order_pickup_image)
    public void onPickupImageClick() {
        // The linked order is read again at click time, and a missing URL falls back to a toast.
        if (orderContext.getLinkedOrder() != null && orderContext.getLinkedOrder().getPickUpImageURL() != null) {
            showServiceReceiptImage(orderContext.getLinkedOrder().getPickUpImageURL(), getResources().getString(R.string.picture_dialog_pickup_title));
        } else {
            Toast.makeText(getActivity(), "There is no image for pickup", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.linked_order_destination_image)
    public void onDropoffImageClick() {
        if (orderContext.getLinkedOrder() != null && orderContext.getLinkedOrder().getDestinationImageURL() != null) {
            showServiceReceiptImage(orderContext.getLinkedOrder().getDestinationImageURL(), getResources().getString(R.string.image_dialog_dropoff_title));
        } else {
            Toast.makeText(getActivity(), "There is no image for dropoff", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onOrderContextChanged(OrderContext orderContext) {
        super.onOrderContextChanged(orderContext);
        update(orderContext);
    }

    @Override
    public boolean onBackPressed() {
        // The setupOrder event is submitted before the base class decides the return value.
        viewModel.submitEvent(OrderEvent.setupOrder);
        return super.onBackPressed();
    }

    private void showServiceReceiptImage(String serviceReceiptURL, String title) {
        // With no attached activity there is no fragment manager to show the dialog on, so the
        // click does nothing.
        if (getActivity() != null) {
            LinkedAccountPictureDialog accountPictureDialog =
                    LinkedAccountPictureDialog.newInstance(serviceReceiptURL, title);
            accountPictureDialog.show(getActivity().getSupportFragmentManager(), TAG_PICTURE_DIALOG);
        }
    }
}
