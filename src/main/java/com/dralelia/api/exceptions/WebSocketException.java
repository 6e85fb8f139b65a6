package com.dralelia.api.exceptions;

/**
 * A WebSocket failure (connect, read or request building), wrapping the cause; published on the
 * client's error stream.
 */
public class WebSocketException extends Exception {

    /**
     * The cause is kept, so getCause() gives the underlying failure.
     */
    public WebSocketException(Throwable cause) {
        super(cause);
    }
}
