/*
 * Public fields sent as JSON under their own names; platform starts at 1.
 */
package com.dralelia.api.model.payloads;

public class SendAppDetailsPayload {
    public String version;
    public int platform = 1;
    public String os;
    public String model;
}
