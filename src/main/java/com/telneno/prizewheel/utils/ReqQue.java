/*
 * Wraps one lazily built Volley RequestQueue whose HTTP stack passes every URL through rewrite
 * before connecting. getInstance must be called with a context before addToRequestQueue, because
 * the queue is built from the stored context. rewrite reads the preference on each request, so
 * changing "server" takes effect for later requests without rebuilding the queue.
 */
package com.telneno.prizewheel.utils;

import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley queue. When the default SharedPreferences hold "server" (such as
 * http://127.0.0.1:8080), each request's scheme and host are replaced by it.
 */
public class ReqQue {

    private static ReqQue instance;

    private Context context;
    private RequestQueue requestQueue;

    private ReqQue() {
    }

    public static synchronized ReqQue getInstance(Context context) {
        if (instance == null) {
            instance = new ReqQue();
        }
        // The application context is kept instead of the caller's, and every call overwrites it.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        if (requestQueue == null) {
            // The queue is built on the first add, after context has been set, and all later
            // requests share it.
            requestQueue = Volley.newRequestQueue(context, new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return rewrite(originalUrl);
                }
            }));
        }
        requestQueue.add(request);
    }

    /**
     * The URL with the "server" setting's scheme and host, or as it is when "server" is unset.
     */
    public String rewrite(String url) {
        String server = PreferenceManager.getDefaultSharedPreferences(context).getString("server", "");
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        Uri serverUri = Uri.parse(server);
        // Only scheme and authority (host and port) come from the setting; the path, query and
        // fragment of the request URL are kept, so a request for /x?y=1 still asks for /x?y=1 at
        // the configured host.
        return Uri.parse(url).buildUpon().scheme(serverUri.getScheme())
                .encodedAuthority(serverUri.getEncodedAuthority()).build().toString();
    }
}
