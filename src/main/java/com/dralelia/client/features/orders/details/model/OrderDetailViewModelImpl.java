/*
 * Loads one order through the API and turns it into the ordered list of rows shown on the order
 * detail screen. getItems(long) fetches the order and picks a ride summary type by whether the
 * order carries a receipt. It passes the order and summary to the private builder, which reads
 * every price through the shared RideSummary type. The injected Context supplies configuration
 * flags, strings and dimensions, and OrderContext can override the currency code.
 */
package com.dralelia.client.features.orders.details.model;

import android.content.Context;

import com.braintreepayments.api.dropin.utils.PaymentMethodType;
import com.dralelia.api.model.Order;
import com.dralelia.api.model.PaymentType;
import com.dralelia.api.model.PromoCodeDiscountType;
import com.dralelia.api.model.ServerOrderState;
import com.dralelia.client.R;
import com.dralelia.client.features.orders.model.OrderRideSummary;
import com.dralelia.client.features.orders.model.ReceiptRideSummary;
import com.dralelia.client.features.orders.model.RideSummary;
import com.dralelia.client.model.order.OrderContext;
import com.dralelia.client.service.TaxiClientApi;
import com.dralelia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

import org.apache.commons.lang3.StringUtils;

import rx.Observable;

class OrderDetailViewModelImpl implements OrderDetailViewModel {
    @Inject
    Provider<TaxiClientApi> api;

    @Inject
    OrderContext orderContext;

    @Inject
    Context context;

    private TaxiClientApi getApi(){
        return api.get();
    }

    @Override
    public Observable<List<OrderDetailListItem>> getItems(long orderId) {
        // If the provider yields null, the result is an empty observable, which completes without
        // emitting a list or an error.
        if(getApi() == null) return Observable.empty();

        // fromCallable defers fetching the API until subscription, flatMap switches to the order
        // request, and map builds the rows on whatever thread delivers the order.
        return Observable.fromCallable(this::getApi).flatMap(api -> api.getOrder(orderId))
                .map(order -> {
                    // An order without a receipt is summarised by OrderRideSummary and one with a
                    // receipt by ReceiptRideSummary; the builder reads both through RideSummary.
                    if(order.getReceipt() == null) {
                        OrderRideSummary orderRideSummary = new OrderRideSummary(order);
                        return getItems(order,orderRideSummary);
                    }
                    else {
                        ReceiptRideSummary receiptRideSummary = new ReceiptRideSummary(order);
                        return getItems(order,receiptRideSummary);
                    }
                });
    }

    /**
     * Rows are appended in display order, so the order of the add calls is the order on screen;
     * address, map and driver rows are always present.
     */
    private List<OrderDetailListItem> getItems(Order order,RideSummary rideSummary){
        List<OrderDetailListItem> items = new ArrayList<>();
        // origin pickup
        items.add(new AddressListItem(order, order.getPickup(), OrderDetailListItem.TYPE_PICKUP, R.drawable.yellow_dot));
        // Unlike the plain separators added later, this one is built with two pixel sizes read
        // from dimension resources.
        items.add(new SeparatorListItem(order, context.getResources().getDimensionPixelSize(R.dimen.margin_2x), context.getResources().getDimensionPixelSize(R.dimen.margin_0_5x)));
        // destination
        items.add(new AddressListItem(order, order.getDestination(), OrderDetailListItem.TYPE_DESTINATION, R.drawable.green_dot));
        // map
        items.add(new MapListItem(order));
        //driver
        items.add(new DriverListItem(order));

        boolean showPriceDetails = true;

        // With the configuration flag on and the order state string equal to scheduled, the list
        // stops after the driver row, so rating, receipt, cost breakdown and payment are hidden.
        if (this.context.getResources().getBoolean(R.bool.config_show_if_upcoming_order_not_assigned) && order.getState().equals("scheduled")) {
            showPriceDetails = false;
        }

        if (showPriceDetails) {
            // separator
            items.add(new SeparatorListItem(order));
            // rating + cost
            String currencyCode;
            // The OrderContext currency wins unless it is null, empty or whitespace; only then is
            // the order's own currency code used for every amount below.
            if(StringUtils.isNotBlank(orderContext.getCurrency()))
                currencyCode = orderContext.getCurrency();
            else
                currencyCode = order.getCurrencyCode();
            items.add(new RatingCostListItem(order, Utils.formatCurrency(rideSummary.getDisplayRideCost(),currencyCode)));

            // receipt + help
            if(context.getResources().getBoolean(R.bool.config_order_detail_receipt_identifier_enabled)) {
                // With the receipt identifier flag on, this row replaces the receipt and help row,
                // so the two never appear together.
                items.add(new ReceiptOrderIdentifierItem(order));
            } else {
                items.add(new ReceiptHelpListItem(order));
            }

            // Canceled and no-show orders show zero for base fare, booking fees, distance, time
            // and subtotal, and hide the minimum price, promo code and balance rows; cancellation
            // fee, zone extra, surge, tip, toll and total still show as usual.
            boolean canceledOrDidNotShow = order.getServerState() == ServerOrderState.CANCELED || order.getServerState() == ServerOrderState.NO_SHOW;

            // headers
            items.add(new HeaderListItem(order, R.string.order_detail_cost_breakdown));

            // Each fee row appears only for a positive value, yet on a canceled or no-show order
            // its amount is printed as zero: a base price of 5.0 on a canceled order still adds
            // the row, showing 0.0.
            if (Utils.value(rideSummary.getBasePrice()) > 0.0) {
                items.add(new LabelDetailListItem(order, this.context.getString(R.string.order_detail_base_fare),
                        Utils.formatCurrency(canceledOrDidNotShow || rideSummary.getBasePrice() == null ? 0.0 : rideSummary.getBasePrice(),currencyCode)));
            }

            if (Utils.value(rideSummary.getBookingFee()) > 0.0) {
                items.add(new LabelDetailListItem(order, this.context.getString(R.string.order_detail_booking_fee),
                        Utils.formatCurrency(canceledOrDidNotShow || rideSummary.getBookingFee() == null ? 0.0 : rideSummary.getBookingFee(),currencyCode)));
            }

            if (Utils.value(rideSummary.getScheduleBookingFee()) > 0.0) {
                items.add(new LabelDetailListItem(order, this.context.getString(R.string.order_detail_schedule_booking_fee),
                        Utils.formatCurrency(canceledOrDidNotShow || rideSummary.getScheduleBookingFee() == null ? 0.0 : rideSummary.getScheduleBookingFee(),currencyCode)));
            }

            double rideDurationInMins = rideSummary.getDurationInMinutes();
            double distanceCost = 0.0;
            double timeCost = 0.0;
            double subTotal = 0.0;

            // These stay 0.0 for canceled and no-show orders, so the distance, time and subtotal
            // rows below then show zero.
            if (!canceledOrDidNotShow) {
                distanceCost = Utils.value(rideSummary.getDistanceCost());
                timeCost = Utils.value(rideSummary.getDurationCost());
                subTotal = Utils.value(rideSummary.getSubtotal());
            }

            // At most one pricing breakdown is shown, checked in this order: hourly charge, then
            // city-to-city fare, then distance and duration rows if that flag is on; otherwise no
            // breakdown rows come before the subtotal.
            if (Utils.value(rideSummary.hasHourlyCharges())) {
                long hours = Utils.formatMinutesToHours(Utils.value(rideSummary.getDurationInMinutes()));
                items.add(new LabelDetailListItem(order, this.context.getString(R.string.order_detail_hourly_charge, Utils.formatHours(context,hours)),
                        Utils.formatCurrency(rideSummary.getTotalHourlyCost(),currencyCode)));
            } else if (rideSummary.getCityToCityFareId() != null) {
                items.add(new LabelDetailListItem(order, this.context.getString(R.string.order_detail_city_to_city),
                        Utils.formatCurrency(rideSummary.getCityToCityFarePrice(),currencyCode)));
            } else if(context.getResources().getBoolean(R.bool.config_order_details_distance_and_duration_enabled)) {
                items.add(new LabelDetailListItem(order, Utils.formatDistance(context, rideSummary.getTotalDistanceCovered(),
                        order.getReceipt() != null ? order.getReceipt().getDistanceUnitName() : null),
                        Utils.formatCurrency(distanceCost,currencyCode)));
                items.add(new LabelDetailListItem(order, Utils.formatDuration(context, rideDurationInMins),
                        Utils.formatCurrency(timeCost,currencyCode)));
            }
            // The separator and subtotal row are added whether or not a breakdown branch above
            // added any rows.
            items.add(new SeparatorListItem(order));
            items.add(new LabelDetailListItem(order, this.context.getString(R.string.order_detail_subtotal),
                    Utils.formatCurrency(subTotal,currencyCode)));

            double cancellationFee = Utils.value(rideSummary.getCancellationFee());

            if (cancellationFee > 0.0) {
                items.add(new LabelDetailListItem(order, this.context.getString(R.string.order_detail_cancellation_fee),
                        Utils.formatCurrency(cancellationFee,currencyCode)));
            }

            double minimumPrice = Utils.value(rideSummary.getMinimumPrice());

            // The minimum price row appears when the order is not hourly, the subtotal does not
            // exceed the minimum and the order was not canceled: a subtotal of 4.0 against a
            // minimum of 5.0 shows 5.0.
            if (!Utils.value(order.getHasHourlyCharges()) && subTotal <= minimumPrice && !canceledOrDidNotShow) {
                items.add(new LabelDetailListItem(order, this.context.getString(R.string.order_detail_minimum_price),
                        Utils.formatCurrency(minimumPrice,currencyCode)));
            }

            double zoneExtraPrice = Utils.value(order.getZoneExtraPrice());

            if (zoneExtraPrice > 0.0) {
                items.add(new LabelDetailListItem(order, this.context.getString(R.string.order_detail_zone_extra_price),
                        Utils.formatCurrency(zoneExtraPrice,currencyCode)));
            }

            // The condition reads the surge cost from the order, while the printed amount and the
            // percent in the label come from the ride summary.
            if (Utils.value(order.getSurgeCost()) > 0.0) {
                items.add(new LabelDetailListItem(order, this.context.getString(R.string.order_detail_surge_cost, Utils.value(rideSummary.getSurgeIncreasePercent())),
                        Utils.formatCurrency(rideSummary.getSurgeCost(),currencyCode)));
            }

            Double promoCodeValue = rideSummary.getPromoCodeValue();

            if (promoCodeValue != null && !canceledOrDidNotShow) {
                // A percentage promo is divided by 100 before formatting, so 15 becomes 0.15; any
                // other type is shown as a negative amount, so 3.0 becomes minus 3.0 in the
                // currency.
                String promoCodeDiscount = PromoCodeDiscountType.valueOfId(rideSummary.getPromoCodeDiscountType()) == PromoCodeDiscountType.percentage ?
                        Utils.formatPercent(promoCodeValue / 100) :
                        Utils.formatCurrency(-promoCodeValue,currencyCode);

                if (promoCodeValue > 0.0) {
                    items.add(new LabelDetailListItem(order, this.context.getString(R.string.order_detail_promo_code), promoCodeDiscount));
                }
            }

            double totalPaidWithBalance = Utils.value(rideSummary.getTotalPaidWithBalance());

            if (totalPaidWithBalance > 0.0 && !canceledOrDidNotShow) {
                // Balance already paid is shown negated, as a deduction.
                String balance = Utils.formatCurrency(-totalPaidWithBalance,currencyCode);

                items.add(new LabelDetailListItem(order, this.context.getString(R.string.balance_title), balance));
            }

            double tipValue = Utils.value(rideSummary.getTipValue());

            if (tipValue > 0.0) {
                items.add(new LabelDetailListItem(order, this.context.getString(R.string.order_detail_tip),
                        Utils.formatCurrency(tipValue,currencyCode)));
            }

            // The toll row sits between two separators, and both separators are added even when
            // there is no toll.
            items.add(new SeparatorListItem(order));

            double tollValue = Utils.value(order.getTollValue());

            if (tollValue > 0.0) {
                items.add(new LabelDetailListItem(order, this.context.getString(R.string.order_detail_toll),
                        Utils.formatCurrency(tollValue,currencyCode)));
            }

            items.add(new SeparatorListItem(order));

            // The total uses the same display ride cost as the rating row; only this detail row
            // passes true as its last argument.
            items.add(new LabelDetailListItem(order, this.context.getString(R.string.order_detail_total_cost),
                    Utils.formatCurrency(rideSummary.getDisplayRideCost(),currencyCode), true));

            // separator
            items.add(new SeparatorListItem(order));
            // payment headers
            items.add(new HeaderListItem(order, R.string.order_detail_payment_label));

            // A cash payment gets icon 0, which shows no drawable; any other type, or an id that
            // maps to no type, gets the card drawable chosen from the order's card type.
            PaymentType paymentType = PaymentType.valueOfId(order.getPaymentTypeId());
            String paymentTypeName = Utils.getPaymentMethodTypeName(this.context,order);
            if(paymentType != null){
                switch (paymentType){
                    case cash:
                        // payment method
                        items.add(new PaymentListItem(order, paymentTypeName, 0));
                        break;
                    default:
                        // payment method
                        PaymentMethodType paymentMethodType = PaymentMethodType.forType(order.getPaymentMethodCardType());
                        items.add(new PaymentListItem(order, paymentTypeName, paymentMethodType.getDrawable()));
                }
            } else {
                PaymentMethodType paymentMethodType = PaymentMethodType.forType(order.getPaymentMethodCardType());
                items.add(new PaymentListItem(order, paymentTypeName, paymentMethodType.getDrawable()));
            }
        }

        return items;
    }
}
