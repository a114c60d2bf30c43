/*
 * Has no layout of its own. The link is the Play Store details URL with the stored package name as
 * its id, opened by whatever app handles ACTION_VIEW. ListWordTab comes here instead of a detail
 * screen whenever that name is non-empty.
 */
package thesaurus.collocations.english.one.view.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import thesaurus.collocations.english.one.utils.MyActivity;
import thesaurus.collocations.english.one.utils.Session;

/**
 * Opens the store page of the package the version check stored, then closes.
 */
public class RedirectStoreActivity extends MyActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + Session.getFirstLoadPackage(this));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
        finish();
    }
}
