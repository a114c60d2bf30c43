/*
 * Groups the app's calls to its backend server with a few local database tasks. CheckVersion and
 * GetHomeServer queue Volley requests on the App request queue. Each sends a bearer token read
 * from Session and answers the listener from the response callback. GetThesaurusByCode looks up a
 * word in the thesaurus table by its encrypted code and decrypts the row. The delete methods clear
 * history or favourites for both the academic and the collocations lists through the shared
 * DatabaseHelper.
 */
package thesaurus.collocations.english.one.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import thesaurus.collocations.english.one.R;
import thesaurus.collocations.english.one.model.database.DatabaseHelper;
import thesaurus.collocations.english.one.model.entity.Thesaurus;
import thesaurus.collocations.english.one.utils.AES256Cipher;
import thesaurus.collocations.english.one.utils.App;
import thesaurus.collocations.english.one.utils.NetworkUtils;
import thesaurus.collocations.english.one.utils.Session;

public class MainInterator{
    private Context context;

    public MainInterator(Context context) {
        this.context = context;
    }

    /**
     * The response body goes to the listener as raw text. The error listener is empty, so the
     * listener is never called when the request fails.
     */
    public void CheckVersion(String app_version, final LoadCallBackListenerOut<String> listener) {
        String os_version = "android";

        // app_version is appended without URL encoding, so it must contain only characters valid
        // in a query string.
        String url = "https://v2.appserver.example/api/dictionaries/thesaurus-collocations/version" + "?os_version=" + os_version + "&app_version=" + app_version;


        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {}
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The token is read when Volley builds the headers, not when the request is
                // created.
                params.put("Authorization", "Bearer " + Session.getToken(context));
                return params;
            }
        };
        App.getInstance().addToRequestQueue(request);
    }
    public void GetHomeServer(final String nowDateTime, final LoadCallBackListenerOut<String> listener) {
        // Without a network the request is not queued, and the listener gets onErrorNoNetwork with
        // an HTML fragment instead.
        if (NetworkUtils.hasNetWork(context)) {
            StringRequest request = new StringRequest(Request.Method.POST, "https://v2.appserver.example/api/dictionaries/thesaurus-collocations/home", new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    String html = "";
                    JSONObject json;
                    try {
                        json = new JSONObject(response);
                        // success is read as a string and then parsed, so "true" counts in any
                        // letter case and any other value leaves html empty.
                        String success = json.getString("success");

                        if (Boolean.parseBoolean(success)) {
                            JSONObject json_Obj = json.getJSONObject("data");
                            html = json_Obj.getString("content");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This line runs on every response, so a missing content field or a JSON error
                    // still reports success with an empty string.
                    listener.onSuccess(html);
                }

            }, new Response.ErrorListener() {
                // Request failures are ignored here, so the listener gets no callback.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // nowDateTime is sent as the form field created in the POST body.
                    params.put("created", nowDateTime);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("Content-Type", "application/x-www-form-urlencoded");
                    params.put("Authorization", "Bearer " + Session.getToken(context));
                    return params;
                }
            };
            App.getInstance().addToRequestQueue(request);
        }else{
            // The message text comes from the no_network string resource, wrapped in a paragraph
            // with the class network.
            listener.onErrorNoNetwork("<p class=\"network\">Word of the day not load content because  " + "</br>" + context.getResources().getString(R.string.no_network) + "</p>");
        }
    }
    /**
     * The stored code column holds encrypted text, so the input word is encrypted with the same
     * key and matched exactly against it.
     */
    public void GetThesaurusByCode(String word, final LoadCallBackListenerOut<Thesaurus> listener){
        String cipherName = "AES256_KEY_PLACEHOLDER";
        // If encryption throws, word keeps its plain value and the lookup runs with that value.
        try{
            word = AES256Cipher.AES_Encode(word, cipherName);
            word = word.trim();
        }catch (Exception e){
            e.printStackTrace();
        }

        // Builds its own helper with new instead of using the shared getInstance, and gives it
        // empty copy callbacks.
        DatabaseHelper helper =  new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int c) {

            }

            @Override
            public void finished() {

            }
        });
        SQLiteDatabase db = helper.getWritableDatabase();
        String query = "SELECT id,word,code,spelling,ame,type FROM thesaurus WHERE code = ? LIMIT 1";
        Cursor c;
        c = db.rawQuery(query, new String[]{word});
        if (c.moveToFirst() && c.getCount() != 0) {
            int idWord = Integer.parseInt(c.getString(0));
            String wordTemp = c.getString(1);
            String code = c.getString(2);
            String spelling = c.getString(3);
            String ame = c.getString(4);
            String type = c.getString(5);

            // Fields are decoded in order. If one throws, that field and the ones after it keep
            // their encrypted text, and the row is still returned.
            try {
                code = AES256Cipher.AES_Decode(code, cipherName);
                spelling = AES256Cipher.AES_Decode(spelling, cipherName);
                ame = AES256Cipher.AES_Decode(ame, cipherName);
                type = AES256Cipher.AES_Decode(type, cipherName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Thesaurus thesaurus = new Thesaurus();
            thesaurus.setId(idWord);
            // word is returned as stored, without decoding.
            thesaurus.setWord(wordTemp);
            thesaurus.setCode(code);
            thesaurus.setSpelling(spelling);
            thesaurus.setAme(ame);
            thesaurus.setType(type);
            listener.onSuccess(thesaurus);
        }else{
            // A missing match is reported as onSuccess with null, not as an error.
            listener.onSuccess(null);
        }
        c.close();
        db.close();
    }

    /**
     * Clears the recent entries of both the academic and the collocations lists and ignores the
     * helper's return values.
     */
    public void DeleteAllHistory() {
        DatabaseHelper helper =  DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int c) {

            }

            @Override
            public void finished() {

            }
        });
        helper.DeleteAllRecentAcademic();
        helper.DeleteAllRecentCollocations();
    }

    /**
     * Clears the favourites of both lists in the same way and ignores the returned values.
     */
    public void DeleteAllFavorites() {
        DatabaseHelper helper =  DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int c) {

            }

            @Override
            public void finished() {

            }
        });

        helper.DeleteAllFavoritesAcademic();
        helper.DeleteAllFavoritesCollocations();
    }

}
