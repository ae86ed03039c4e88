// Stand-in for the StartApp ad SDK, an ad service that is not rebuilt here: it shows no ad.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;

/**
 * Both methods do nothing here, while StartApp's show an ad.
 */
public class StartAppAd {

    public static void showAd(Context context) {
    }

    public static void onBackPressed(Activity activity) {
    }
}
