/*
 * Checked exception carrying only a message string, handed to Exception's constructor.
 */
package com.syvivia.mobile.android.mtlib;

public class MTSCRAException extends Exception
{
	public MTSCRAException(final String errorMessage) {
		super(errorMessage);
	}
}
