/* Stand-in for RxPermissions (com.tbruyelle.rxpermissions, RxJava 1, not available here). Showing the
   system permission dialog needs an Activity it doesn't have, so request() reports the current grant
   state: true only when every permission asked for is granted. */
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import rx.Observable;

public class RxPermissions {

    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    /**
     * An empty request gives true here; RxPermissions throws IllegalArgumentException for it.
     */
    public Observable<Boolean> request(String... permissions) {
        // Checked on subscription, so a later subscribe sees grants made in between.
        return Observable.fromCallable(() -> {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        });
    }
}
