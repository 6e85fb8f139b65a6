/*
 * Gson type token for DataResponse<FilePayload>, so Gson can parse responses whose data is a
 * FilePayload.
 */
package com.dralelia.client.service;

import com.google.gson.reflect.TypeToken;
import com.dralelia.api.model.payloads.DataResponse;
import com.dralelia.api.model.payloads.FilePayload;

class TaxiClientService$11 extends TypeToken<DataResponse<FilePayload>> {
    TaxiClientService$11(TaxiClientService taxiClientService) {
    }
}
