/*
 * Loads the bundled config.json on the first lookup and caches the parsed object in a static
 * field, so later lookups skip asset access.
 */
package com.caldario.issue;

import com.caldario.and.ActManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Settings from assets/config.json, read once through ActManager's context.
 */
public final class CfgHelper {
    private static JSONObject config = null;

    /**
     * The string under key, or "" when the key is absent or the file can't be read.
     */
    public static String getConfig(String key) {
        // A failed read leaves config null, so the next call tries the file again.
        if (config == null) {
            try (InputStream input = ActManager.getContext().getAssets().open("config.json")) {
                // The \\A delimiter matches only the start of input, so next() returns the whole
                // stream as one token.
                config = new JSONObject(new Scanner(input, "UTF-8").useDelimiter("\\A").next());
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                return "";
            }
        }
        return config.optString(key, "");
    }

    public static String getChannelID() {
        return getConfig("channel");
    }
}
