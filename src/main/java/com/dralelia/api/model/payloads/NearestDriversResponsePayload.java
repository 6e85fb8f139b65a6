/*
 * Map of Long keys to one Driver each, readable by Gson directly.
 */
package com.dralelia.api.model.payloads;

import com.dralelia.api.model.Driver;

import java.util.HashMap;

public class NearestDriversResponsePayload extends HashMap<Long, Driver> {
}
