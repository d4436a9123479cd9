/*
 * Talks to the proximity server with JSON bodies and answers: it reports the install referrer,
 * fetches a tag's description into a ServerTag, and reports triggers. request does the blocking
 * HTTP work against ProximityConfig's server URL plus a path. post runs it on a new thread, so
 * callers such as TagReporter never wait. Failures are logged through ProximityLog and never
 * thrown to the caller.
 */
package com.rennetec.library;

import android.content.Context;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * The SDK's client of the proximity server, whose base URL is ProximityConfig's server URL. JSON
 * goes both ways.
 */
public class InstallTracker {

    private final Context context;

    public InstallTracker(Context context) {
        this.context = context;
    }

    /**
     * Events fire once per scope; this app's scope is its package.
     */
    public String getEventScope() {
        return context.getPackageName();
    }

    /**
     * Reports the install referrer. Blocks: the caller runs it on its own thread.
     */
    public void trackInstall(String referrer) {
        try {
            // The body holds the referrer and package name and goes to "installs"; the answer is
            // read but not used.
            JSONObject body = new JSONObject().put("referrer", referrer).put("package", context.getPackageName());
            request("POST", "installs", body);
        } catch (Exception e) {
            ProximityLog.log(context, "ProximitySDK", "InstallTracker: trackInstall failed " + e.getMessage());
        }
    }

    /**
     * Fills the tag from the server's description of it. On a failure the tag is returned as given.
     * Blocks.
     */
    public ServerTag resolveTag(ServerTag tag) {
        try {
            // The tag id is URI-encoded so that a slash or space in it stays within one path
            // segment. fill changes the tag only when the whole description reads, so a failed
            // request leaves it as it was.
            tag.fill(request("GET", "tags/" + Uri.encode(tag.getId()), null));
        } catch (Exception e) {
            ProximityLog.log(context, "ProximitySDK", "InstallTracker: resolveTag failed " + e.getMessage());
        }
        return tag;
    }

    public void reportTrigger(Beacon beacon, ArrayList<DelayedAction> scheduledActions, TagSource source, ServerTag tag) {
        // An immediate trigger is sent as a delayed one with no message id, so both share one body
        // layout.
        reportDelayedTrigger(null, beacon, scheduledActions, source, tag);
    }

    /**
     * @param messageId the delayed action's id, or null for a trigger acted on at once
     */
    public void reportDelayedTrigger(String messageId, Beacon beacon, ArrayList<DelayedAction> scheduledActions, TagSource source, ServerTag tag) {
        try {
            JSONArray scheduled = new JSONArray();
            // Each waiting action is listed by its uuid, so setUuid must have been called on every
            // one before it is reported.
            for (DelayedAction action : scheduledActions) {
                scheduled.put(action.getUuid().toString());
            }
            JSONObject body = new JSONObject().put("tag", tag.getId()).put("source", source.name())
                    .put("scheduled", scheduled);
            if (messageId != null) body.put("messageId", messageId);
            // A beacon is sent as one string, for example "u:1:2" for uuid u, major 1 and minor 2;
            // tag triggers pass null and send none.
            if (beacon != null) body.put("beacon", beacon.getUuid() + ":" + beacon.getMajor() + ":" + beacon.getMinor());
            // Sent in the background, so this method returns before the server answers.
            post(context, "triggers", body);
        } catch (JSONException e) {
            ProximityLog.log(context, "ProximitySDK", "InstallTracker: report failed " + e.getMessage());
        }
    }

    /**
     * Posts on a new thread; failures are only logged.
     */
    static void post(final Context context, final String path, final JSONObject body) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    request("POST", path, body);
                } catch (Exception e) {
                    ProximityLog.log(context, "ProximitySDK", "InstallTracker: post to " + path + " failed " + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Sends body (if any) as JSON and returns the answer's JSON object, an empty one for an empty
     * answer. A status other than 2xx throws.
     */
    static JSONObject request(String method, String path, JSONObject body) throws IOException, JSONException {
        URL url = new URL(ProximityConfig.getInstance().getServerUrl() + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            // Both timeouts are 15 s, so a silent server makes request throw after that long.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                OutputStream out = connection.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
            }
            int status = connection.getResponseCode();
            // Integer division keeps only the first digit of the status: 204 gives 2 and passes,
            // while 302 or 404 give 3 or 4 and throw.
            if (status / 100 != 2) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            String text = bytes.toString("UTF-8").trim();
            // Whitespace is trimmed first, so an answer of only spaces or newlines also gives an
            // empty object rather than a parse error.
            return text.isEmpty() ? new JSONObject() : new JSONObject(text);
        } finally {
            connection.disconnect();
        }
    }
}
