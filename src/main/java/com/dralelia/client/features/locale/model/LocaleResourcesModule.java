/*
 * Loads the locale codes and the language names from string-array resources and binds each one as
 * Object under a name. Consumers pair the two arrays by index, so languages[i] labels locales[i].
 */
package com.dralelia.client.features.locale.model;

import android.content.res.Resources;

import com.dralelia.client.R;

import toothpick.config.Module;

public class LocaleResourcesModule extends Module {

    public LocaleResourcesModule(Resources resources) {
        bind(Object.class)
            .withName("available_locales")
            .toInstance(resources.getStringArray(R.array.config_locales));
        bind(Object.class)
            .withName("available_languages")
            .toInstance(resources.getStringArray(R.array.config_languages));
    }

}
