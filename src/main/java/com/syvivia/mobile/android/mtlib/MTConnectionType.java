/*
 * Five connection kinds, one enum constant each, compared by identity like any Java enum.
 */
package com.syvivia.mobile.android.mtlib;

public enum MTConnectionType
{
    Audio,
    BLE,
    BLEEMV,
    Bluetooth,
    USB,
    
}
