package com.dralelia.api.exceptions;

import com.dralelia.api.model.ErrorMessage;
import com.dralelia.api.model.payloads.StatusResponse;

/**
 * Failure reported in a response body rather than by the HTTP status: a failed Jom envelope
 * (status holds its subject/message errors) or a single error text (error), e.g. an invalid promo
 * code. Unchecked, so it can be thrown inside Rx operators and still reach the subscriber as itself
 * for the instanceof checks in the screens.
 */
public class JomApiException extends RuntimeException {

    /**
     * Null when the exception was built from a single error text.
     */
    public final StatusResponse status;

    /**
     * Text shown to the user; for an envelope it is the first error's message, or null if it has
     * none.
     */
    public final String error;

    /**
     * The message is the first error text found, or null, so getMessage() may be null for an
     * envelope too.
     */
    public JomApiException(StatusResponse status) {
        this(status, firstMessage(status));
    }

    /**
     * status stays null here, so check it before reading envelope errors.
     */
    public JomApiException(String error) {
        this(null, error);
    }

    private JomApiException(StatusResponse status, String error) {
        super(error);
        this.status = status;
        this.error = error;
    }

    /**
     * Null entries and entries without text are skipped; if none has text the result is null
     * rather than an exception.
     */
    private static String firstMessage(StatusResponse status) {
        if (status == null || status.getErrors() == null) return null;
        for (ErrorMessage message : status.getErrors()) {
            if (message != null && message.getMessage() != null) return message.getMessage();
        }
        return null;
    }
}
