/*
 * Mutable holder for one device's Id, Address and Name strings, all null until set.
 */
package com.syvivia.mobile.android.mtlib;

public class MTDeviceInformation
{
	public String Id;
	public String Address;
	public String Name;
}
