/*
 * Request body with no fields, so Gson writes it as an empty JSON object.
 */
package com.dralelia.api.model.payloads;

public class BalanceHistoryRequestPayload {
}
