// Stand-in for the AdMinh ads SDK (not served by any registry): the full-screen ad, which shows no
// ad and finishes at once.
package thesaurus.collocations.english.one.AdMinh;

import android.app.Activity;
import android.os.Bundle;

public class InterstitialActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
