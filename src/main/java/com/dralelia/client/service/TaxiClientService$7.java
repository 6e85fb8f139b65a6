/*
 * Gson type token that captures DataResponse<String> so its generic argument survives erasure.
 */
package com.dralelia.client.service;

import com.google.gson.reflect.TypeToken;
import com.dralelia.api.model.payloads.DataResponse;

class TaxiClientService$7 extends TypeToken<DataResponse<String>> {
    TaxiClientService$7(TaxiClientService taxiClientService) {
    }
}
