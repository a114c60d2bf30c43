/*
 * Application subclass that records itself in a static field when the process starts and owns one
 * lazily built Volley request queue shared by the whole app. onCreate also runs
 * AdsInterator.OpenApp, before any activity starts. The queue uses a HurlStack whose rewriter can
 * redirect requests aimed at the fixed server address.
 */
package thesaurus.collocations.english.one.utils;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import thesaurus.collocations.english.one.model.AdsInterator;

public class App extends Application {
    private static final String APP_SERVER = "https://v2.appserver.example";
    private static App mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first in onCreate, so getInstance returns this object from then on; before onCreate
        // runs it returns null.
        mInstance = this;
        new AdsInterator(this).OpenApp();
    }

    public static synchronized App getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        // Created on first use rather than in onCreate, and the same queue is returned on every
        // later call.
        if (mRequestQueue == null) {
            // The system property appserver (set only off the phone) replaces the app server address.
            HurlStack.UrlRewriter rewriter = new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    String appserver = System.getProperty("appserver");
                    if (appserver != null && originalUrl.startsWith(APP_SERVER)) {
                        // Only the prefix is swapped, so with appserver set, a request to the
                        // fixed server's /oauth/token path goes to the appserver value followed by
                        // /oauth/token.
                        return appserver + originalUrl.substring(APP_SERVER.length());
                    }
                    return originalUrl;
                }
            };
            mRequestQueue = Volley.newRequestQueue(this, new HurlStack(rewriter));
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
}
