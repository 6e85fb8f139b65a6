package com.dralelia.api.model;

/**
 * The latest published app version, read from an absolute URL; the field name is the JSON key.
 */
public class AppVersion {

    /**
     * The field keeps the JSON key's snake_case name, as there is no SerializedName.
     */
    public String android_client_version;
}
