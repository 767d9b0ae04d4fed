package com.lorbevel.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad request the game hands to ShowAds; a missing key reads as "", 0 or false.
 */
public class ADParam {

    private JSONObject json;

    public ADParam(String param) {
        try {
            json = new JSONObject(param);
        } catch (JSONException e) {
            e.printStackTrace();
            json = new JSONObject();
        }
    }

    public String GetCallBack() {
        return json.optString("CallBack");
    }

    public int GetUiType() {
        return json.optInt("UiType");
    }

    public boolean GetIsShow() {
        return json.optBoolean("IsShow");
    }

    public String GetExData2() {
        return json.optString("ExData2");
    }
}
