/*
 * Predicate over list items, used to pick the row to remove.
 */
package com.dralelia.client.features.main.model;

import rx.functions.Func1;

public interface ListItemFilter<T extends ListItem> extends Func1<T, Boolean> {}
