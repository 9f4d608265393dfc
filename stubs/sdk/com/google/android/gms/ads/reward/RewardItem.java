// Stand-in for the Google Mobile Ads SDK, written for this project; not the vendor's code.
package com.google.android.gms.ads.reward;

/**
 * The reward a watched video grants.
 */
public class RewardItem {
    private final String type;
    private final int amount;

    public RewardItem(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }
}
