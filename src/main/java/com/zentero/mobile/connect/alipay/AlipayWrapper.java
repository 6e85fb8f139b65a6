/*
 * Exposes the fixed library version string through one static accessor.
 */
package com.zentero.mobile.connect.alipay;

@SuppressWarnings({"unused", "WeakerAccess"})
public class AlipayWrapper {

    public static String getVersion() {
        return "1.12.0";
    }
}
