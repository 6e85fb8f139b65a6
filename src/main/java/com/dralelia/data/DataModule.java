/*
 * Binds the DataStore interface to its Realm-backed implementation for injection.
 */
package com.dralelia.data;

import toothpick.config.Module;

public class DataModule extends Module {

    public DataModule() {
        bind(DataStore.class).to(RealmDataStore.class);
    }
}
