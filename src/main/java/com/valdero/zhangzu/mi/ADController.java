/*
 * Turns ad requests from the game into interstitial or video actions. ShowAD parses the request
 * into an ADParam and stores its callback name in the shared JSON object. It then hands the
 * request to dispatch on the UI thread, which picks an action from the UI type. showVedio sends
 * that JSON back to Unity, so the reply carries the callback name from the request. winCount keeps
 * its value across calls, so win-screen interstitials are spaced out.
 */
package com.valdero.zhangzu.mi;

import android.app.Activity;
import android.util.Log;

import com.lorbevel.sdk.ADParam;
import com.lorbevel.sdk.UnityCallBackMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class ADController {

    /**
     * Counts shown win events since the last win interstitial, and goes back to 0 when one fires.
     */
    private int winCount;
    private Activity m_MainActivity;
    private UnityCallBackMsg m_UnityCallBack;
    /**
     * Holds {"CallBack": name}. ShowAD rewrites it and showVedio sends it.
     */
    private JSONObject m_CallBackParam;

    public ADController(Activity activity, UnityCallBackMsg unityCallBack) {
        m_MainActivity = activity;
        m_UnityCallBack = unityCallBack;
        initCall();
    }

    private void initCall() {
        m_CallBackParam = new JSONObject();
        // Starting with an empty name means the key is always present when the object is sent.
        setCallBack("");
    }

    private void setCallBack(String s) {
        try {
            m_CallBackParam.put("CallBack", s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always reports a video as available, with no check.
     */
    public boolean GetHasVideo() {
        return true;
    }

    public void ShowAD(String param) {
        final ADParam nowParam = new ADParam(param);
        // The callback name is stored on the calling thread, before dispatch runs.
        setCallBack(nowParam.GetCallBack());
        // dispatch and every show method below run on the UI thread.
        m_MainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dispatch(nowParam);
            }
        });
    }

    private void dispatch(ADParam ad) {
        switch (ad.GetUiType()) {
            case 0:
                showInterstitial(ad.GetIsShow());
                break;
            case 1:
                // eNormalFishingWin: interstitial only every few wins
                if (!ad.GetIsShow()) {
                    break;
                }
                // With max 5, calls 1 to 5 raise winCount from 0 to 5, and call 6 fires the
                // listener and sets it to 0, so an interstitial shows on every sixth win. Inside
                // onHandle, winCount still reads 5, because the assignment happens after
                // countNumber returns.
                winCount = countNumber(winCount, 5, new CountListener() {
                    @Override
                    public void onHandle() {
                        Log.e("ADController","eNormalFishingWin=onHandle"+winCount);
                        showInterstitial(true);
                    }
                });
                break;
            case 8:
                // eTaskDayActiveBox
                Log.e("ADController","eTaskDayActiveBox="+ad.GetExData2());
                // The interstitial shows only when ExData2 is exactly "1".
                if(ad.GetExData2().equals("1")){
                    showInterstitial(ad.GetIsShow());
                }
                break;
            // UI types 10 and 11 both go to the video path.
            case 10:
            case 11:
                showVedio(ad.GetIsShow());
                break;
            case 12:
                showInterstitial(ad.GetIsShow());
                break;

        }
    }

    /**
     * Returns count + 1 while count is below max. At or above max, it calls the listener and
     * returns 0. The caller must store the result, because the count lives in the caller's field.
     */
    private int countNumber(int count, int max, CountListener countListener) {
        if (count < max) {
            return count + 1;
        } else {
            countListener.onHandle();
            return 0;
        }
    }

    private void showMoreGame(boolean isShow) {

    }

    private void showInterstitial(boolean isShow) {


    }

    private void showVedio(boolean isShow) {
        if (isShow) {
            // Sends the stored callback JSON to Unity straight away. Nothing is sent when isShow
            // is false.
            m_UnityCallBack.SendMessage(m_CallBackParam.toString());
        }

    }

    private void showBanner(boolean isShow, int options) {

    }

    private void showSplashAd(boolean isShow) {

    }
}
