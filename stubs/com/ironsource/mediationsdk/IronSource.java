// Stand-in for the IronSource SDK (an ad service, not rebuilt here): only what the app calls.
package com.ironsource.mediationsdk;

import android.app.Activity;

public class IronSource {
    public enum AD_UNIT { INTERSTITIAL, BANNER }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }
}
