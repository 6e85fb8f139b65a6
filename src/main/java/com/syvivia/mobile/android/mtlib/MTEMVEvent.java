package com.syvivia.mobile.android.mtlib;

/**
 * Defines the list of allowed constants for EMV events
 *
 */

public class MTEMVEvent 
{
	/**
	 * Fired on Information request from eDynamo.
	 * This event is fired in response to eDyanmo DisplayMessage reponse message.
	 * Use EMV.MessageId and EMV.InformationCategoryOrLanguageCode to determine eDynamo message.
	 * EMV.DeviceResponse contains the english plain text for the message.
	 */
	public static final int OnDisplayMessageRequest = 201;
	
	/**
	 * Fired on user selection request from eDynamo.
	 * This event is fired in response to eDyanmo GetUserSelectionResponse message.
	 * EMV.ProperyList contains list of strings that represents choices.
	 */
	public static final int OnUserSelectionRequest = 202;

	/**
	 * Fired on ARQC/Online authorization request from eDynamo. This event is fried
	 * in response to GoOnLine of Credit or ContactlessOnlineProcess of Sale
	 * To respond, user the SendResponse function
	 */
	public static final int OnARQCReceived = 203;

	/**
	 * Fired after eDynamo has completed transaction.
	 * This event is fired after eDynamo has completed all the EMV work. 
	 * This event is fired in response to TransactionResponse message. It's 
	 * InformationCategory can be 4B 42 for contact and 4B 94 for Contactless   
	 */
	public static final int OnTransactionResult = 204;

	/**
	 * Fired in response to device command. This event is fired in response 
	 * to all device command sent with the exception of Transaction request.
	 */
	public static final int OnEMVCommandResult = 205;

	/**
	 * Fired for any other EMV response from eDynamo. This event encapsulate various other
	 * response that are not covered by previous event
	 */
	public static final int OnDeviceExtendedResponse = 206;

	/**
	 * Fired on eDyanmo transacion status update. This event is fired to provide
	 * detailed process of eDynamo activities.
	 */
	public static final int OnTransactionStatus = 200;

}
