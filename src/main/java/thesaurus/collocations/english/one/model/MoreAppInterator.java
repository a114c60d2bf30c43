/*
 * Fetches the list of other apps from the server with a Volley GET and turns each entry in the
 * JSON data array into a MoreApp. The method is static and needs no instance. One list object is
 * created for each call and shared by the success and error callbacks.
 */
package thesaurus.collocations.english.one.model;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import thesaurus.collocations.english.one.model.entity.MoreApp;
import thesaurus.collocations.english.one.utils.App;
import thesaurus.collocations.english.one.utils.Session;

public class MoreAppInterator {
        /**
         * deviceType is appended to the URL unencoded. A network failure is reported through
         * onErrorNoNetwork with an empty list.
         */
        public static void GetListMoreApp(final Context context, final String deviceType, final LoadCallBackListenerOut<ArrayList<MoreApp>> listenerOut) {
            final ArrayList<MoreApp> list = new ArrayList<>();
            String url = "https://v2.appserver.example/api/moreapp/list" + "?type=" + deviceType;

            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    JSONObject obj;

                    try {
                        obj = new JSONObject(response);
                        // success is read as text and parsed without regard to letter case. Any
                        // value other than true skips the data array, and an empty list is
                        // delivered.
                        boolean objSuccess = Boolean.parseBoolean(obj.getString("success"));

                        if (objSuccess) {
                            JSONArray obj_data = obj.getJSONArray("data");
                            // Entries are added in array order. A missing or wrongly typed field
                            // throws JSONException, which ends parsing, keeps the apps already
                            // added and still calls onSuccess.
                            for (int i = 0; i < obj_data.length(); i++) {
                                JSONObject object = obj_data.getJSONObject(i);
                                // id and rate may be numbers or number text; a decimal such as 4.5
                                // is cut to its whole part.
                                int id = object.getInt("id");
                                String name = object.getString("name");
                                String pack = object.getString("pack");
                                String img = object.getString("img");
                                int rate = object.getInt("rate");

                                MoreApp app = new MoreApp(id, name, pack, img, rate);
                                list.add(app);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    listenerOut.onSuccess(list);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    listenerOut.onErrorNoNetwork(list);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // Each request carries the bearer token from Session, read when Volley builds
                    // the headers.
                    params.put("Authorization", "Bearer " + Session.getToken(context));
                    return params;
                }
            };

            // The request is queued on the shared App request queue and the method returns before
            // the response arrives, so results come only through the callbacks.
            App.getInstance().addToRequestQueue(request);
        }
}
