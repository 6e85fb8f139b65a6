/*
 * Records one balance top-up transaction for a client, read from JSON by Gson and stored in Realm
 * keyed by its id. Every field maps to an explicit JSON key, and some of those keys differ from
 * the Java field names. The fields are boxed types, so any value missing from the JSON stays null.
 */
package com.dralelia.api.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class TopUpEntry extends RealmObject {
	@SerializedName("id")
	@PrimaryKey
	private Long id;
	/**
	 * The JSON key "absolute_value" fills the field named value and is exposed through getValue.
	 */
	@SerializedName("absolute_value")
	private Double value;
	@SerializedName("transaction_date")
	private Date transactionDate;
	@SerializedName("client_id")
	private Long clientId;
	/**
	 * Kept apart from value because the server sends a separate amount under
	 * "value_for_client_balance".
	 */
	@SerializedName("value_for_client_balance")
	private Double valueForClientBalance;
	@SerializedName("comment")
	private String comment;
	/**
	 * Holds the raw integer code that the server sends; this class does not interpret it.
	 */
	@SerializedName("client_transaction_type")
	private Integer clientTransactionType;
	/**
	 * This field has package-private access instead of private, but getReference and setReference
	 * still read and write it.
	 */
	@SerializedName("reference")
	String reference;


	/**
	 * Realm and Gson build instances through this public no-argument constructor.
	 */
	public TopUpEntry() {}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Double getValue() {
		return value;
	}

	public void setValue(Double value) {
		this.value = value;
	}

	public Date getTransactionDate() {
		return transactionDate;
	}

	public void setTransactionDate(Date transactionDate) {
		this.transactionDate = transactionDate;
	}

	public Long getClientId() {
		return clientId;
	}

	public void setClientId(Long clientId) {
		this.clientId = clientId;
	}

	public Double getValueForClientBalance() {
		return valueForClientBalance;
	}

	public void setValueForClientBalance(Double valueForClientBalance) {
		this.valueForClientBalance = valueForClientBalance;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public Integer getClientTransactionType() {
		return clientTransactionType;
	}

	public void setClientTransactionType(Integer clientTransactionType) {
		this.clientTransactionType = clientTransactionType;
	}


	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}
}
