/*
 * A JSON array reply that Gson reads directly into a list of TopUpEntry items.
 */
package com.dralelia.api.model.payloads;

import com.dralelia.api.model.TopUpEntry;

import java.util.ArrayList;

public class TopUpResponsePayload extends ArrayList<TopUpEntry> {}
