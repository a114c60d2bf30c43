// Stand-in for the AdMinh ads SDK (not served by any registry): the banner's empty container.
package thesaurus.collocations.english.one.AdMinh;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdMinhView extends RelativeLayout {
    public AdMinhView(Context context, String groupId) {
        super(context);
    }
}
