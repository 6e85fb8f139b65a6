package com.dralelia.api.model.payloads;

/**
 * Body of get_cars. It has no fields: the auth token names the client. Serializes to {}.
 */
public class CarsListPayload {
}
