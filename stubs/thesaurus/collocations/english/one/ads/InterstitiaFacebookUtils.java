// Stand-in for the Facebook Audience Network interstitial helper (that SDK is not served by any
// registry here): no ad is ever loaded or shown, and the listener hears onAdClosed(false), "no ad".
package thesaurus.collocations.english.one.ads;

import android.app.Activity;
import android.content.Context;

public class InterstitiaFacebookUtils {
    private static InterstitiaFacebookUtils sharedInstance;

    public interface AdCloseListenerFb {
        void onAdClosed(boolean isClosed);
    }

    public static InterstitiaFacebookUtils getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new InterstitiaFacebookUtils();
        }
        return sharedInstance;
    }

    public void init(Context context) {
    }

    public void showInterstitialAd(Activity activity, AdCloseListenerFb adCloseListener) {
        adCloseListener.onAdClosed(false);
    }
}
