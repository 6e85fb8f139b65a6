/*
 * Gson type token that keeps DataResponse<FbLoginData> at runtime so its data field gets the right
 * type.
 */
package com.dralelia.client.service;

import com.google.gson.reflect.TypeToken;
import com.dralelia.api.model.payloads.DataResponse;
import com.dralelia.api.model.payloads.FbLoginData;

class TaxiClientService$6 extends TypeToken<DataResponse<FbLoginData>> {
    TaxiClientService$6(TaxiClientService taxiClientService) {
    }
}
