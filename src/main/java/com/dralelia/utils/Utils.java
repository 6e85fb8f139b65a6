package com.dralelia.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers shared across the app.
 */
public final class Utils {

    private Utils() {
    }

    public interface Predicate<T> {
        boolean test(T item);
    }

    // Null-safe unboxing: a missing value counts as zero or false.

    public static double value(Double value) {
        return value != null ? value : 0d;
    }

    public static long value(Long value) {
        return value != null ? value : 0L;
    }

    public static boolean value(Boolean value) {
        return value != null && value;
    }

    public static int value(Integer value, int defaultValue) {
        return value != null ? value : defaultValue;
    }

    /**
     * The items that match, in their order; null when there is no list.
     */
    public static <T> List<T> filter(List<T> items, Predicate<T> predicate) {
        if (items == null) {
            return null;
        }
        List<T> result = new ArrayList<>();
        for (T item : items) {
            if (predicate.test(item)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Shows only the last four characters of a card number, as "**** 1234"; masking a masked
     * number again gives the same text. Null stays null.
     */
    public static String maskPaymentMethod(String number) {
        if (number == null) {
            return null;
        }
        String trimmed = number.trim();
        if (trimmed.length() <= 4) {
            return trimmed;
        }
        return "**** " + trimmed.substring(trimmed.length() - 4);
    }
}
