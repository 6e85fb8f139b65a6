package com.dralelia.api.exceptions;

/**
 * Published on the WebSocket client's error stream when the socket has closed, cleanly or not,
 * with the close code and reason the peer gave.
 */
public class WebSocketClosedException extends Exception {

    public final int code;
    public final String reason;

    public WebSocketClosedException(int code, String reason) {
        // A null or empty reason adds nothing, e.g. code 1000 with no reason gives "WebSocket
        // closed: 1000".
        super("WebSocket closed: " + code + (reason == null || reason.isEmpty() ? "" : " " + reason));
        this.code = code;
        this.reason = reason;
    }
}
