// Stand-in for the app's AdMob helper (the Google Mobile Ads SDK is not served by any registry
// here): nothing is loaded, no ad is ever shown.
package thesaurus.collocations.english.one.ads;

import android.content.Context;

public class Admob {
    public Admob(Context context) {
    }
}
