/*
 * Binds the injected Activity to TaxiClientService and keeps the service reference while the
 * binding is live. onCreate builds a ServiceConnection, then starts the bind. On connect, the
 * connection takes the service from the local binder and runs onConnected; on disconnect, it
 * clears the service and runs onDisconnected. onDestroy unbinds and drops the connection. The
 * activity must be injected before onCreate, and getService returns null until the connect
 * callback has run.
 */
package com.dralelia.client.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import javax.inject.Inject;

public class TaxiServiceHelper {

    protected TaxiClientService service;

    ServiceConnection connection;

    @Inject
    Activity activity;

    public void onCreate(final StateListener onConnected, final StateListener onDisconnected) {
        connection = new ServiceConnection() {

            @Override
            public void onServiceConnected(
                    ComponentName className, IBinder localBinder) {
                service = ((TaxiClientService.LocalTaxiClientServiceBinder) localBinder)
                        .getService();
                onConnected.call();
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                service = null;
                onDisconnected.call();
            }
        };

        Intent intent = new Intent(activity, TaxiClientService.class);
        activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void onDestroy() {
        if (connection != null) {
            try {
                // Any exception from unbinding is swallowed and the connection is still cleared,
                // so a second onDestroy call does nothing.
                activity.unbindService(connection);
            } catch (Exception e) {
            } finally {
                connection = null;
            }
        }
    }

    public TaxiClientService getService() {
        return service;
    }

    public interface StateListener {
        void call();
    }
}
