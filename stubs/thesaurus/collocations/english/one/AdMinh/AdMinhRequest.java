// Stand-in for the AdMinh ads SDK (not served by any registry): no ad ever loads, every load
// answers onError().
package thesaurus.collocations.english.one.AdMinh;

import android.content.Context;

public class AdMinhRequest {
    public AdMinhRequest(Context context) {
    }

    public void AdLoad(AdModel adModel, AdMinhListener listener) {
        listener.onError();
    }

    public void AdClick(AdModel adModel) {
    }
}
