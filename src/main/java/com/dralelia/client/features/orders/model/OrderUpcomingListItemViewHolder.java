/*
 * Row holder that renders an OrderUpcomingListItem into the upcoming-order layout and reports row
 * actions. bind fills the address, date, time and estimate texts and sets up the map with
 * directions from pickup to destination. It then uses resource flags and the order state to set
 * the driver or searching message, the contact buttons and the matches button. Cancel, chat, call
 * and view-matches taps go to clickListener with the adapter position and an OrderListItem action
 * code, but only while a listener is set.
 */
package com.dralelia.client.features.orders.model;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralelia.client.R;
import com.dralelia.client.widget.KindredMapView;

class OrderUpcomingListItemViewHolder extends OrderMapListItemViewHolder<OrderListItem>
        implements OrderUpcomingListItemView {
    @BindView(R.id.order_upcoming_pickup)
    TextView pickup;
    @BindView(R.id.order_upcoming_destination)
    TextView destination;
    @BindView(R.id.order_upcoming_date)
    TextView dateView;
    @BindView(R.id.order_upcoming_time)
    TextView timeView;
    @BindView(R.id.order_upcoming_estimate)
    TextView estimateView;
    @BindView(R.id.upcoming_order_chat)
    TextView chat;
    @BindView(R.id.upcoming_order_call)
    TextView call;
    @BindView(R.id.order_upcoming_search_riders)
    TextView searchRiders;
    @BindView(R.id.order_upcoming_search_progress_bar)
    ProgressBar searchRidersProgressBar;
    @BindView(R.id.order_upcoming_view_matches)
    Button viewMatches;

    OrderUpcomingListItemViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(OrderUpcomingListItem item) {
        // Each bind overwrites every text field, so a recycled row shows only the new item's
        // values.
        pickup.setText(item.getPickupAddress());
        // A null destination clears the text, so a recycled row does not show another order's
        // destination.
        if (item.getDestinationAddress() != null) {
            destination.setText(item.getDestinationAddress());
        } else {
            destination.setText(null);
        }
        dateView.setText(item.getDate());
        timeView.setText(item.getTime());
        estimateView.setText(item.getEstimate());

        // The destination point may be null when the order has no destination coordinates;
        // DirectionsSetup receives it as it is.
        map.setup(new KindredMapView.DirectionsSetup(item.pickup(), item.destination(),
                directionsViewModel));



        viewMatches.setOnClickListener(null);
        // When this flag is off, the search text, progress bar and contact buttons keep whatever
        // visibility they already had.
        if (itemView.getResources().getBoolean(R.bool.config_show_if_upcoming_order_not_assigned)) {
            // A null state leaves the search views untouched; any state other than the two handled
            // cases shows searchRiders without changing its text.
            if (item.getState() != null) {
                searchRiders.setVisibility(View.VISIBLE);
                String state = item.getState();
                switch (state) {
                    // "scheduled" shows the driver line, hides the progress bar, enables the
                    // matches button and, if configured, shows chat and call.
                    case "scheduled":
                        if (itemView.getResources().getBoolean(R.bool.config_show_driver_referral_as_name)) {
                            searchRiders.setText(itemView.getResources().getString(R.string.order_upcoming_riding_with, item.getDriverFullName()));
                        } else {
                            searchRiders.setText(itemView.getResources().getString(R.string.order_upcoming_riding_with, item.getDriverFullName()));
                        }
                        // The listener is set only in the "scheduled" state; every bind clears it
                        // first, so a recycled row does not keep a listener for the old item.
                        viewMatches.setOnClickListener(v -> {
                            if (clickListener != null) clickListener.onClick(getAdapterPosition(), item, OrderListItem.ACTION_DETAILS);
                        });
                        searchRidersProgressBar.setVisibility(View.GONE);
                        if (itemView.getResources().getBoolean(R.bool.config_show_contact_options_in_upcoming_order)) {
                            chat.setVisibility(View.VISIBLE);
                            call.setVisibility(View.VISIBLE);
                        }
                        break;
                    // "scheduled_waiting" shows the searching message and hides chat and call when
                    // contact options are configured. The progress bar visibility is not changed
                    // here.
                    case "scheduled_waiting":
                        searchRiders.setText(itemView.getResources().getString(R.string.order_upcoming_searching_drivers));
                        if (itemView.getResources().getBoolean(R.bool.config_show_contact_options_in_upcoming_order)) {
                            chat.setVisibility(View.GONE);
                            call.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Cancel has no bound field in this holder; it is reached only through this click handler.
     */
    @OnClick(R.id.order_upcoming_cancel)
    void onClickCancel() {
        if (clickListener != null) clickListener.onClick(getAdapterPosition(), item, OrderListItem.ACTION_CANCEL);
    }

    @OnClick(R.id.upcoming_order_chat)
    void onClickChat() {
        if (clickListener != null) clickListener.onClick(getAdapterPosition(), item, OrderListItem.ACTION_CHAT);
    }

    @OnClick(R.id.upcoming_order_call)
    void onClickCall() {
        if (clickListener != null) clickListener.onClick(getAdapterPosition(), item, OrderListItem.ACTION_CALL);
    }
}
