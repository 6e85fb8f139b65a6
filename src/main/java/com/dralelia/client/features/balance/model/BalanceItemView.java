/*
 * Marker type shared by the balance row views. It adds nothing to ListItemView and only bounds
 * BalanceItem's view parameter.
 */
package com.dralelia.client.features.balance.model;

import com.dralelia.client.features.main.model.ListItemView;

public interface BalanceItemView extends ListItemView {

}
