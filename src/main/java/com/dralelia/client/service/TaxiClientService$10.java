/*
 * Gson type token that keeps DataResponse<Profile> at runtime, so generic responses parse into a
 * Profile.
 */
package com.dralelia.client.service;

import com.google.gson.reflect.TypeToken;
import com.dralelia.api.model.Profile;
import com.dralelia.api.model.payloads.DataResponse;

class TaxiClientService$10 extends TypeToken<DataResponse<Profile>> {
    TaxiClientService$10(TaxiClientService taxiClientService) {
    }
}
