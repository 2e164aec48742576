/*
 * Wraps the User Messaging Platform's consent information in one shared instance. requestConsent
 * first refreshes the consent status and, only when that succeeds, shows the consent form if one
 * is required, reporting the outcome to the listener.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Gathers the user's consent to ads before ads start. requestConsent calls its listener once, with
 * the error or with null, so the caller always goes on.
 */
public class ConsentManager {
    private static ConsentManager instance;
    private final ConsentInformation consentInformation;

    public interface OnConsentGatheringCompleteListener {
        void consentGatheringComplete(FormError error);
    }

    private ConsentManager(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    /**
     * Only the context passed on the first call is used to build the instance; contexts passed
     * later are ignored.
     */
    public static ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager(context);
        }
        return instance;
    }

    /** Consent given before, on this or an earlier launch. */
    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    public void requestConsent(Activity activity, OnConsentGatheringCompleteListener listener) {
        // A failed update goes straight to the listener with its FormError; the form step runs
        // only after a successful update and reports null or its own error.
        consentInformation.requestConsentInfoUpdate(activity, new ConsentRequestParameters.Builder().build(),
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, listener::consentGatheringComplete),
                listener::consentGatheringComplete);
    }
}
