/*
 * Wraps the order's JSON text in a JSONObject once, at construction, and reads each field by key
 * on demand. Text that does not parse is logged and replaced by an empty object, so every getter
 * then gives an empty string instead of throwing.
 */
package com.lorbevel.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The order the game hands to Pay; a missing key reads as "".
 */
public class PayInfo {

    private JSONObject json;

    public PayInfo(String param) {
        try {
            json = new JSONObject(param);
        } catch (JSONException e) {
            e.printStackTrace();
            // The empty object keeps json non-null for the getters and for toString, which then
            // gives "{}".
            json = new JSONObject();
        }
    }

    public String GetOrderId() {
        return json.optString("OrderId");
    }

    public String GetData() {
        return json.optString("Data");
    }

    public String GetPayCode() {
        return json.optString("PayCode");
    }

    public String GetProductName() {
        return json.optString("ProductName");
    }

    @Override
    public String toString() {
        // Serialises the parsed object rather than returning the text that was passed in.
        return json.toString();
    }
}
