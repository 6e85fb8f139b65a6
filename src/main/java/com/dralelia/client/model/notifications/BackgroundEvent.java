/*
 * Pairs a payload type with an action to run later on a handler of type H; both fields are fixed
 * once built.
 */
package com.dralelia.client.model.notifications;

import com.dralelia.api.model.payloads.PayloadType;
import com.dralelia.client.model.Action;

public class BackgroundEvent<H> {
    public final PayloadType type;
    public final Action<H> action;

    public BackgroundEvent(PayloadType type, Action<H> action) {
        this.type = type;
        this.action = action;
    }
}
