package com.dralelia.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * One balance operation of the client. transactionDate is parsed by Gson's default Date adapter,
 * so the server sends ISO-8601 (as for TopUpEntry).
 */
public class BalanceEntry {

    @SerializedName("client_name")
    private String clientName;

    /**
     * A date in another format makes Gson fail the whole entry rather than leave this null.
     */
    @SerializedName("transaction_date")
    private Date transactionDate;

    @SerializedName("value")
    private Double value;

    public String getClientName() {
        return clientName;
    }

    public Date getTransactionDate() {
        return transactionDate;
    }

    public Double getValue() {
        return value;
    }
}
