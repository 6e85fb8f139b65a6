/*
 * Lets Gson read a JSON array reply straight into a list of PaymentMethod objects.
 */
package com.dralelia.api.model.payloads;

import java.util.ArrayList;

public class PaymentMethodsPayload extends ArrayList<PaymentMethod> {
}
