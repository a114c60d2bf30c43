// Stand-in for the AdMob interstitial helper (the Google Mobile Ads SDK is not served by any
// registry here): no ad is ever loaded or shown, and the listener hears onAdClosed(false), "no ad".
package thesaurus.collocations.english.one.ads;

import android.app.Activity;
import android.content.Context;

public class InterstitiaAdmobUtils {
    private static InterstitiaAdmobUtils sharedInstance;

    public interface AdCloseListener {
        void onAdClosed(boolean isClosed);
    }

    public static InterstitiaAdmobUtils getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new InterstitiaAdmobUtils();
        }
        return sharedInstance;
    }

    public void init(Context context) {
    }

    public void showInterstitialAd(Activity activity, AdCloseListener adCloseListener) {
        adCloseListener.onAdClosed(false);
    }
}
