/*
 * Order list; the concrete ArrayList subclass lets Gson parse a JSON array.
 */
package com.dralelia.api.model.payloads;

import com.dralelia.api.model.Order;

import java.util.ArrayList;

public class OrdersResponsePayload extends ArrayList<Order> {
}
