/*
 * Map of Long keys to driver lists; subclassing fixes the generic types for Gson.
 */
package com.dralelia.api.model.payloads;

import com.dralelia.api.model.Driver;

import java.util.HashMap;
import java.util.List;

public class NearestDriversMultiResponsePayload extends HashMap<Long, List<Driver>> {
}
