/* Stand-in for ReactiveLocation's GoogleAPIConnectionException (pl.charmas.android:android-reactive-location,
   not available here): the Rx error for a failed Play services connection, carrying its ConnectionResult. */
package pl.charmas.android.reactivelocation.observables;

import com.google.android.gms.common.ConnectionResult;

public class GoogleAPIConnectionException extends RuntimeException {

    private final ConnectionResult connectionResult;

    public GoogleAPIConnectionException(String message, ConnectionResult connectionResult) {
        super(message);
        this.connectionResult = connectionResult;
    }

    public ConnectionResult getConnectionResult() {
        return connectionResult;
    }
}
