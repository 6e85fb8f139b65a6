/*
 * Parent type of both row view contracts, used as the bound for PaymentMethodItem's view
 * parameter.
 */
package com.dralelia.client.features.payment.fragments.model;

import com.dralelia.client.features.main.model.ListItemView;

interface PaymentMethodItemView extends ListItemView {
}
