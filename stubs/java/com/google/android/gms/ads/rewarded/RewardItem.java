/* Stand-in for Google Mobile Ads' RewardItem (ad stand-in, see MobileAds). */
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
