/*
 * Keeps ad counters in the first row of the ads table and the first row of the hits table,
 * creating that row with defaults when none exists. OpenApp raises open_app by one. AddHitsAds
 * raises the video or post count and reports the new values. GetAds reads the ads row, and
 * DisableAds writes an Ads object back. Each method builds a new DatabaseHelper with empty copy
 * listeners.
 */
package thesaurus.collocations.english.one.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import thesaurus.collocations.english.one.model.database.DatabaseHelper;
import thesaurus.collocations.english.one.model.entity.Ads;
import thesaurus.collocations.english.one.model.entity.Hits;

public class AdsInterator {
    private Context context;

    public AdsInterator(Context context) {
        this.context = context;
    }

    public void OpenApp() {
        CapNhatMoAppVaoAds();
    }
    private void CapNhatMoAppVaoAds(){
        DatabaseHelper databaseHelper = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int percent) {

            }

            @Override
            public void finished() {

            }
        });
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT id,open_app,open_video,open_banner_footer FROM ads LIMIT 1",null);
        if (cursor.moveToFirst() && cursor.getCount() != 0) {
            int k = 0;
            int id = Integer.parseInt(cursor.getString(k++));
            // Only open_app is read. The update writes open_app+1 and sets open_video and
            // open_banner_footer to 1; for example, open_app 4 becomes 5.
            int open_app = Integer.parseInt(cursor.getString(k));

            Ads ads = new Ads(id,open_app+1,1,1);
            databaseHelper.UpdateFirstAds(ads);
        }
        else {
            // With no row, one is created with id 1 and all three counters at 1.
            Ads ads = new Ads();
            ads.setId(1);
            ads.setOpen_app(1);
            ads.setOpen_video(1);
            ads.setOpen_banner_footer(1);
            databaseHelper.AddFirstAds(ads);
        }
        cursor.close();
    }
    public void AddHitsAds(String mode, LoadCallBackListenerOut<Hits> loadCallback){
        DatabaseHelper databaseHelper = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int percent) {

            }

            @Override
            public void finished() {

            }
        });
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT id,video,post FROM hits LIMIT 1",null);
        if (cursor.moveToFirst() && cursor.getCount() != 0) {
            int k = 0;
            int id = Integer.parseInt(cursor.getString(k++));
            int video = Integer.parseInt(cursor.getString(k++));
            int post = Integer.parseInt(cursor.getString(k));

            // Example: video 3, post 7 and mode "video" give 4 and 7. Any other mode leaves both
            // counts as read, but they are still written back and reported.
            if(mode.equals("video")){
                video++;
            }
            else if(mode.equals("post")){
                post++;
            }

            Hits hits = new Hits(id,video,post);
            databaseHelper.UpdateFirstHits(hits);
            loadCallback.onSuccess(hits);
        }
        else {
            // With no row, one is created with both counts at 1 whatever the mode, and those
            // values are reported.
            Hits hits = new Hits();
            hits.setId(1);
            hits.setVideo(1);
            hits.setPost(1);
            databaseHelper.AddFirstHits(hits);
            loadCallback.onSuccess(hits);
        }
        cursor.close();
    }
    public Ads GetAds(){
        DatabaseHelper databaseHelper = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int percent) {

            }

            @Override
            public void finished() {

            }
        });
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // The database is closed only on the path that finds a row.
        Cursor cursor = db.rawQuery("SELECT id,open_app,open_video,open_banner_footer FROM ads LIMIT 1",null);
        if (cursor.moveToFirst() && cursor.getCount() != 0) {
            int k = 0;
            int id = Integer.parseInt(cursor.getString(k++));
            int open_app = Integer.parseInt(cursor.getString(k++));
            int open_video = Integer.parseInt(cursor.getString(k++));
            int open_banner_footer = Integer.parseInt(cursor.getString(k));
            cursor.close();
            db.close();
            return new Ads(id,open_app,open_video,open_banner_footer);
        }
        else {
            cursor.close();
            // This default row starts open_video and open_banner_footer at 0, while
            // CapNhatMoAppVaoAds creates them at 1; the row is stored before it is returned.
            Ads ads = new Ads();
            ads.setId(1);
            ads.setOpen_app(1);
            ads.setOpen_video(0);
            ads.setOpen_banner_footer(0);
            databaseHelper.AddFirstAds(ads);
            return ads;
        }
    }
    public void DisableAds(Ads ads){
        DatabaseHelper databaseHelper = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int percent) {

            }

            @Override
            public void finished() {

            }
        });
        // The database is opened before the update, and the returned handle is not kept.
        databaseHelper.getWritableDatabase();
        databaseHelper.UpdateDisableAds(ads);
    }
}
