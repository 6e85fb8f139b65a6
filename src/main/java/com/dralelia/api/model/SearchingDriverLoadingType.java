/*
 * Maps a string to a loading style by matching constant names without regard to case, so
 * "Progress" gives progress.
 */
package com.dralelia.api.model;

import org.apache.commons.lang3.StringUtils;

public enum SearchingDriverLoadingType {
    indeterminate,
    progress;

    public static SearchingDriverLoadingType valueOfId(String id) {
        for (SearchingDriverLoadingType type : values()) {
            if (StringUtils.equalsIgnoreCase(type.name(), id)) return type;
        }
        // A null, empty or unrecognised string falls back to indeterminate, so callers always get
        // a value.
        return indeterminate;
    }
}
