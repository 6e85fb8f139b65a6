/*
 * Toothpick binding: every PushSdk request is served by PushSdkImpl.
 */
package com.dralelia.client.features.push;

import toothpick.config.Module;

public class PushModule extends Module {
    {
        bind(PushSdk.class).to(PushSdkImpl.class);
    }
}
