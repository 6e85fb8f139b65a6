package com.dralelia.api.model.payloads;

/**
 * The "other_connection_error" push: the account was connected from another device. Its payload
 * is the text to show, e.g. {"type": "other_connection_error", "payload": "Logged in elsewhere"}.
 */
public class PayloadResponseLogout extends PayloadResponse<String> {
}
