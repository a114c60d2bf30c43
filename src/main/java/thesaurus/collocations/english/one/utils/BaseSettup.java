/*
 * Helper bound to one activity that places a footer banner into the given layouts. Each call
 * creates a new MinhAds for that activity and passes groupId, wrapper and content to its
 * BannerFooter.
 */
package thesaurus.collocations.english.one.utils;

import android.app.Activity;
import android.widget.RelativeLayout;

import thesaurus.collocations.english.one.ads.MinhAds;

public class BaseSettup {
    private Activity activity;

    public BaseSettup(Activity activity) {
        this.activity = activity;
    }

    public void SetAdsBannerFooter(String groupId, RelativeLayout wrapper, RelativeLayout content) {
        new MinhAds(activity).BannerFooter(groupId, wrapper, content);
    }
}
