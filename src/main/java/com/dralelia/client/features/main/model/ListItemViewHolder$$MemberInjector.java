/*
 * Sets a holder's click and long-click listener fields from the given scope. The adapter injects
 * each holder only after creating it, so both fields are still empty while the holder's
 * constructor runs.
 */
package com.dralelia.client.features.main.model;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class ListItemViewHolder$$MemberInjector implements MemberInjector<ListItemViewHolder> {
  @Override public void inject(ListItemViewHolder target, Scope scope) {
    target.clickListener = (com.dralelia.client.features.main.model.ListItemOnClickListener) scope.getInstance(com.dralelia.client.features.main.model.ListItemOnClickListener.class);
    target.longClickListener = (com.dralelia.client.features.main.model.ListItemOnLongClickListener) scope.getInstance(com.dralelia.client.features.main.model.ListItemOnLongClickListener.class);
  }
}
