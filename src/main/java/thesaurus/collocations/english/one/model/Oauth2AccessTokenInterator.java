/*
 * Fetches an OAuth2 access token with the client-credentials grant, sent through the single Volley
 * queue owned by App. With a connection it posts grant_type as a form parameter and lets Session
 * store and extract the token. Without one it sends nothing and calls onErrorNoNetwork with the
 * localized no-network text.
 */
package thesaurus.collocations.english.one.model;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import thesaurus.collocations.english.one.R;
import thesaurus.collocations.english.one.utils.App;
import thesaurus.collocations.english.one.utils.NetworkUtils;
import thesaurus.collocations.english.one.utils.Session;

public class Oauth2AccessTokenInterator {
    private Context context;

    public Oauth2AccessTokenInterator(Context context) {
        this.context = context;
    }

    /**
     * Stores the raw answer (JSON with access_token) and hands the token to onSuccess. The error
     * listener is empty, so on a network failure no callback runs.
     */
    public void GetToken(final LoadCallBackListenerOut<String> listener) {
        // Checked before building the request, so an offline call fails at once through
        // onErrorNoNetwork and nothing is queued.
        if (NetworkUtils.hasNetWork(context)) {
            StringRequest request = new StringRequest(Request.Method.POST, "https://v2.appserver.example/oauth/token", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Session.setAccessToken(context, response);
                    listener.onSuccess(Session.getToken(context));
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {}
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("grant_type", "client_credentials");
                    return params;
                }
            };
            // Goes through App's shared queue, whose URL rewriter may send the request to another
            // server.
            App.getInstance().addToRequestQueue(request);
        } else {
            listener.onErrorNoNetwork(context.getResources().getString(R.string.no_network));
        }
    }
}
