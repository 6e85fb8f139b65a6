package com.dralelia.client.model.payment;

import android.content.Context;

import androidx.annotation.DrawableRes;

import com.braintreepayments.api.dropin.utils.PaymentMethodType;
import com.dralelia.api.model.PaymentMethodStatus;
import com.dralelia.api.model.PaymentProcessorType;
import com.dralelia.api.model.payloads.PaymentMethod;
import com.dralelia.client.R;
import com.dralelia.utils.Utils;

/**
 * The card processor the app works with (Braintree: the cards carry Braintree tokens and types)
 * and how its cards are shown and chosen. A card is offered for a ride when it is valid, i.e. its
 * status is {@link PaymentMethodStatus#valid}; a card without a status counts as pending.
 */
public class PaymentProcessor {

    public PaymentProcessor(Context context) {
    }

    public PaymentProcessorType getProcessorType() {
        // Always braintree. The service's fetchPaymentMethods and deletePaymentMethod therefore
        // take the Braintree calls.
        return PaymentProcessorType.braintree;
    }

    /** The card's kind from its type, or from its brand when the type names none. */
    public PaymentMethodType getPaymentMethodType(PaymentMethod paymentMethod) {
        PaymentMethodType type = PaymentMethodType.forType(paymentMethod.getCardType());
        // When neither the type nor the brand is known, the result is UNKNOWN.
        return type != PaymentMethodType.UNKNOWN ? type : PaymentMethodType.forType(paymentMethod.getCardBrand());
    }

    /** The card kind's icon, or a generic card when there is none for it. */
    @DrawableRes
    public int getIconResId(PaymentMethod paymentMethod) {
        int icon = getPaymentMethodType(paymentMethod).getDrawable();
        // A drawable id of 0 means the kind has no icon.
        return icon != 0 ? icon : R.drawable.ic_dialog_swiper_card;
    }

    public String getDisplayName(PaymentMethod paymentMethod) {
        return getDisplayName(paymentMethod, false);
    }

    /** The masked number ("**** 1234"), after the card's brand when {@code withBrand}. */
    public String getDisplayName(PaymentMethod paymentMethod, boolean withBrand) {
        // With no masked number, "**** " is followed by the last numbers, or stands alone when
        // there are none either.
        String number = paymentMethod.getMaskedNumber() != null ? paymentMethod.getMaskedNumber()
                : "**** " + (paymentMethod.getLastNumbers() != null ? paymentMethod.getLastNumbers() : "");
        if (!withBrand) {
            return number;
        }
        // The brand is preferred over the type. With neither, the masked number goes without a
        // prefix.
        String brand = paymentMethod.getCardBrand() != null ? paymentMethod.getCardBrand() : paymentMethod.getCardType();
        return brand != null ? brand + " " + number : number;
    }

    public boolean isDefault(PaymentMethod paymentMethod) {
        return paymentMethod.isDefault();
    }

    public boolean isValid(PaymentMethod paymentMethod) {
        // Only the valid status passes, so a pending card or one with no status is not offered for
        // a ride.
        return PaymentMethodStatus.valueOfId(Utils.value(paymentMethod.getStatus())) == PaymentMethodStatus.valid;
    }
}
