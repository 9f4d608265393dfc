// Stand-in for the Google Mobile Ads SDK, written for this project; not the vendor's code.
package com.google.android.gms.ads.reward;

/**
 * The reward a watched video grants. The providers only take note that one was granted.
 */
public class RewardItem {
}
