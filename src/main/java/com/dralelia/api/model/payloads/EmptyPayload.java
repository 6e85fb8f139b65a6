/*
 * Fieldless body; Gson serializes it as an empty JSON object.
 */
package com.dralelia.api.model.payloads;

public class EmptyPayload {
}
