package com.dralelia.client.model.payment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.dralelia.api.model.payloads.PaymentMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * Which card the ride set-up offers. NewSetupRideFragment.updatePaymentMethod takes the first card
 * that PaymentProcessor calls default and valid, else the first card of the list if that one is
 * valid, else none; pick() below walks the list the same way. A plain Application, as the
 * processor needs nothing of the app's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PaymentProcessorTest {

    /**
     * Only a Context is needed, so the plain application serves.
     */
    private final PaymentProcessor processor = new PaymentProcessor(RuntimeEnvironment.getApplication());

    /**
     * The status may be null. The card then has none.
     */
    private static PaymentMethod card(long id, boolean isDefault, Long status) {
        PaymentMethod card = new PaymentMethod();
        card.setId(id);
        card.setDefault(isDefault);
        card.setStatus(status);
        return card;
    }

    private PaymentMethod pick(List<PaymentMethod> cards) {
        for (PaymentMethod card : cards) {
            if (processor.isDefault(card) && processor.isValid(card)) {
                return card;
            }
        }
        // The list must not be empty. A first card that is not valid gives no card at all.
        return processor.isValid(cards.get(0)) ? cards.get(0) : null;
    }

    @Test
    public void theDefaultValidCardIsPickedAndAnInvalidDefaultNever() {
        // Of the statuses used here, only 1 is valid. -1, 0, null and 99 are not.
        PaymentMethod expiredDefault = card(1, true, -1L);
        PaymentMethod validOther = card(2, false, 1L);
        PaymentMethod validDefault = card(3, true, 1L);
        PaymentMethod pendingDefault = card(4, true, 0L);
        PaymentMethod defaultWithoutStatus = card(5, true, null);

        assertSame(validDefault, pick(Arrays.asList(expiredDefault, validOther, validDefault)));
        // No default valid card: the first card of the list, only when it is valid itself.
        assertSame(validOther, pick(Arrays.asList(validOther, expiredDefault, pendingDefault)));
        // The first card is an invalid default, so nothing is picked, even with a valid card
        // behind it.
        assertNull(pick(Arrays.asList(expiredDefault, validOther)));
        assertNull(pick(Arrays.asList(defaultWithoutStatus, pendingDefault)));
        assertFalse(processor.isValid(card(6, true, 99L)));
    }
}
