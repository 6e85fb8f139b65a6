package com.dralelia.utils;

/**
 * Units of distance, each knowing its length in metres. {@code MILE.convert(3, METRE)} reads 3 as
 * miles and gives about 4828 metres.
 */
public enum DistanceUnits {
    METRE(1d),
    KILOMETRE(1000d),
    MILE(1609.344d);

    private final double metres;

    DistanceUnits(double metres) {
        this.metres = metres;
    }

    /**
     * Converts a value given in these units to the target units.
     */
    public double convert(double value, DistanceUnits to) {
        // Through metres: 3 miles to kilometres is 3 x 1609.344 / 1000, about 4.83.
        return value * metres / to.metres;
    }

    /**
     * True for the account's imperial units ("imperial", "mi", "mile", "miles"); anything else,
     * null included, is metric.
     */
    public static boolean isImperial(String units) {
        if (units == null) {
            return false;
        }
        // English lower-casing keeps "MI" from turning into a dotless i under a Turkish locale.
        String name = units.trim().toLowerCase(java.util.Locale.ENGLISH);
        return name.equals("imperial") || name.equals("mi") || name.equals("mile") || name.equals("miles");
    }
}
