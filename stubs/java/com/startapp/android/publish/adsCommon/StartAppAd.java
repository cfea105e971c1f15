// Stand-in for StartApp's ad SDK: ad services are not rebuilt here, so there is no splash ad.
package com.startapp.android.publish.adsCommon;

public class StartAppAd {

    /**
     * Empty, while StartApp's disables its splash ad.
     */
    public static void disableSplash() {
    }
}
