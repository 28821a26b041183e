/* Stand-in for Google Mobile Ads' InitializationStatus (ad stand-in, see MobileAds). */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
