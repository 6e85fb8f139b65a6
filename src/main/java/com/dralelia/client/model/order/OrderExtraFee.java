/*
 * Lists three extra fee kinds, each matching by name a Boolean flag in OrderContext.
 */
package com.dralelia.client.model.order;

public enum OrderExtraFee {
	hourlyCharge,
	oxygenCharge,
	weightCharge
}
