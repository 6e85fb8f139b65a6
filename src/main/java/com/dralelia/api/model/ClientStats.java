/*
 * Holds a client's money totals read from JSON through Gson's field-name mapping. Every total is a
 * boxed Double, so a key missing from the payload leaves that field null. The one derived value is
 * the balance, which is built from the earned and spent totals; the top-up, bonus, gift and
 * deduction fields are only stored and returned.
 */
package com.dralelia.api.model;

import com.google.gson.annotations.SerializedName;
import com.dralelia.utils.Utils;

public class ClientStats {

    @SerializedName("total_earned")
    private Double totalEarned;

    @SerializedName("total_spent")
    private Double totalSpent;

    /**
     * The JSON key names credit card top-ups specifically, while the field and its accessors just
     * say top-up.
     */
    @SerializedName("total_credit_card_topup")
    private Double totalTopUp;

    @SerializedName("topup_bonus")
    private Double topUpBonus;

    @SerializedName("topup_gift")
    private Double topUpGift;

    @SerializedName("topup_deduction")
    private Double topUpDeductions;

    public Double getTotalEarned() {
        return totalEarned;
    }

    public void setTotalEarned(Double totalEarned) {
        this.totalEarned = totalEarned;
    }

    public Double getTotalSpent() {
        return totalSpent;
    }

    public void setTotalSpent(Double totalSpent) {
        this.totalSpent = totalSpent;
    }

    public Double getTotalTopUp() {
        return totalTopUp;
    }

    public void setTotalTopUp(Double totalTopUp) {
        this.totalTopUp = totalTopUp;
    }

    /**
     * Passes earned and spent through Utils.value before subtracting, so it returns a primitive
     * and never the boxed null the getters can give; for example, earned 50 and spent 20 give 30.
     */
    public double getBalance() {
        return Utils.value(getTotalEarned()) - Utils.value(getTotalSpent());
    }

    public Double getTopUpBonus() {
        return topUpBonus;
    }

    public void setTopUpBonus(Double topUpBonus) {
        this.topUpBonus = topUpBonus;
    }

    public Double getTopUpGift() {
        return topUpGift;
    }

    public void setTopUpGift(Double topUpGift) {
        this.topUpGift = topUpGift;
    }

    public Double getTopUpDeductions() {
        return topUpDeductions;
    }

    public void setTopUpDeductions(Double topUpDeductions) {
        this.topUpDeductions = topUpDeductions;
    }
}
