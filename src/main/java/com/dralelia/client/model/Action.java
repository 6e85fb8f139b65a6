/*
 * Callback that applies one operation to a handler of the given type.
 */
package com.dralelia.client.model;

public interface Action<Handler> {
	void invoke(Handler handler);
}
