/*
 * Fills "%@" placeholders in a notification's title or text from a replacement list in the same
 * JSON. Each value comes from Attribute or TrackingAttribute by name, or else from the entry's
 * default. Substitution happens only when "subtype" is "0" or "1"; otherwise the string is
 * returned as is. Any JSON error makes the public methods return an empty string.
 */
package com.rennetec.library;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SimpleTextReplacer {



    private String replaceAll (Context context, String text, JSONArray replacements) throws JSONException {
        // Example: "Hi %@, see %@ at %@" with two replacements gives placeholders 3 and
        // replacementSize 2. The first two placeholders are filled in list order, and the loop
        // below removes the third. Replacements beyond the placeholder count are ignored.
        int placeholders = countPlaceholders(text);
        int replacementCount = replacements.length();

        int replacementSize = placeholders <= replacementCount ? placeholders : replacementCount;

        for(int i = 0; i < replacementSize; ++i) {
            String replacement = getReplacementString(context, replacements, i);
            text = replaceFirstPlaceholder(text, replacement);
        }

        if (placeholders > replacementCount) {
            for(int i = 0; i < placeholders - replacementCount; ++i) {
                // Each call searches from the start of the current text, so any "%@" inside an
                // already inserted value is treated as the next placeholder.
                text = replaceFirstPlaceholder(text, "");
            }
        }

        return text;
    }

    private String getReplacementString (Context context, JSONArray replacements, int i) throws JSONException {
        // The cast throws ClassCastException if the element is not an object; getString throws
        // JSONException if "source" or "name" is missing.
        JSONObject replacement = (JSONObject)replacements.get(i);
        String type = replacement.getString("source");
        String name = replacement.getString("name");

        // A null value from either store, or an unknown source (which is logged), falls through to
        // the "default" key, or to an empty string if that is absent.
        switch (type) {
            case "0":
                String attributeValue = Attribute.getInstance(context).getAttributeValue(name);
                if (attributeValue != null) {
                    return attributeValue;
                }
                break;
            case "1":
                String trackingAttributeValue = TrackingAttribute.getInstance(context).getAttributeValue(name);
                if (trackingAttributeValue != null) {
                    return trackingAttributeValue;
                }
                break;
            default:
                ProximityLog.log(context, "ProximitySDK","NotificationSimpleTextReplacer: getReplacementString: has invalid type " + type);
        }

        if (replacement.has("default")) {
            return replacement.getString("default");
        } else {
            return "";
        }
    }

    private String replaceFirstPlaceholder(String text, String replacement) {
        // Precondition: text contains "%@". Otherwise indexOf returns -1 and substring throws, so
        // callers call this at most countPlaceholders times.
        int placeholder = text.indexOf("%@");
        String substring = text.substring(0, placeholder);
        String postPlaceholderString = text.substring(placeholder + "%@".length());
        return substring + replacement + postPlaceholderString;
    }

    private boolean isSubtypeEnabled(JSONObject notificationJson) {
        if (notificationJson.has("subtype")) {
            try {
                String typeValue = notificationJson.getString("subtype");
                // A missing subtype, or any other value, leaves the text unchanged.
                return  typeValue.equalsIgnoreCase("0") ||
                        typeValue.equalsIgnoreCase("1");
            }
            catch (org.json.JSONException ex) { }
        }
        return false;
    }

    protected int countPlaceholders(String text) {
        int placeholders = 0;
        // The update expression repeats indexOf from the advanced idx, and the body finds the same
        // position again, so each placeholder is counted once. Example "a%@b%@": the body finds 1
        // and sets idx to 3, the update finds 4, the body counts it and sets idx to 6, and the
        // update returns -1, giving 2.
        for(int idx = 0; idx != -1; idx = text.indexOf("%@", idx)) {
            idx = text.indexOf("%@", idx);
            if(idx != -1) {
                ++placeholders;
                idx += "%@".length();
            }
        }
        return placeholders;
    }

    public String getNotificationTitle(Context context, JSONObject notificationJson) {
        try {
            // A missing "title", or a missing "title_simple_replacements" when subtype enables
            // substitution, goes to the catch and returns an empty string.
            String title = notificationJson.getString("title");

            if (!isSubtypeEnabled(notificationJson)) {
                return title;
            }
            return replaceAll(context, title, notificationJson.getJSONArray("title_simple_replacements"));
        } catch (JSONException ex) {
            ProximityLog.log(context, "ProximitySDK","NotificationSimpleTextReplacer: getNotificationTitleWithReplacements: failed "+ex.getMessage());
        }
        return "";
    }

    public String getNotificationText(Context context, JSONObject notificationJson) {
        try {
            String text = notificationJson.getString("text");

            if (!isSubtypeEnabled(notificationJson)) {
                return text;
            }
            return replaceAll(context, text, notificationJson.getJSONArray("text_simple_replacements"));
        } catch (JSONException ex) {
            ProximityLog.log(context, "ProximitySDK","NotificationSimpleTextReplacer: getNotificationTextWithReplacements: failed "+ex.getMessage());
        }
        return "";
    }
}
