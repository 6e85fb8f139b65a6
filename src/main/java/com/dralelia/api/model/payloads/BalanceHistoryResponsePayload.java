/*
 * Balance history list; subclassing ArrayList<BalanceEntry> lets Gson read a JSON array without a
 * TypeToken.
 */
package com.dralelia.api.model.payloads;

import com.dralelia.api.model.BalanceEntry;

import java.util.ArrayList;

public class BalanceHistoryResponsePayload extends ArrayList<BalanceEntry> {
}
