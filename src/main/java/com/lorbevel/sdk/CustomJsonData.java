package com.lorbevel.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The custom data the game reads through GetCustomData, one JSON object for the whole app.
 */
public class CustomJsonData {

    private static final CustomJsonData instance = new CustomJsonData();
    private final JSONObject data = new JSONObject();

    public static CustomJsonData Instance() {
        return instance;
    }

    public void SetData(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return data.toString();
    }
}
