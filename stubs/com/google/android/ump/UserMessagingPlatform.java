// Stand-in for Google's consent SDK (UMP). The consent form, where one is needed, stands for a
// user who agrees: it is dismissed on the main looper with consent given and no error.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {
    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentInformation information = getConsentInformation(activity);
        new Handler(Looper.getMainLooper()).post(() -> {
            information.give();
            listener.onConsentFormDismissed(null);
        });
    }
}
