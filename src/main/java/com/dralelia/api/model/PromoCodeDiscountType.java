/*
 * Promo code discount kinds with integer ids and a lookup that never returns null.
 */
package com.dralelia.api.model;

public enum PromoCodeDiscountType {
    value(1), // Money
    percentage(2); // % from the price

    /**
     * Package-private, so callers outside this package can reach the id only through valueOfId.
     */
    final int id;

    PromoCodeDiscountType(int id) {
        this.id = id;
    }

    /**
     * A null id maps to value and any unmatched id, such as 7, maps to percentage.
     */
    public static PromoCodeDiscountType valueOfId(Integer id) {
        if (id == null) return PromoCodeDiscountType.value;
        for (PromoCodeDiscountType value : values())
            if (value.id == id) return value;
        return PromoCodeDiscountType.percentage;
    }
}
