/*
 * Stand-in for the game-centre SDK (sign-in, payment, exit); the SDK and its service are not
 * rebuilt. Sign-in succeeds with a new session id, exit is confirmed, and payment answers unpaid:
 * it never reports success. Each call is noted in the log under the tag "MiCommplatform".
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

public class MiCommplatform {

    static final String TAG = "MiCommplatform";
    static MiCommplatform instance = new MiCommplatform();

    MiCommplatform() {
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void onUserAgreed(Activity activity) {
        Log.i(TAG, "onUserAgreed");
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        Log.i(TAG, "miLogin");
        listener.finishLoginProcess(0, new MiAccountInfo(UUID.randomUUID().toString()));
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        Log.i(TAG, "miUniPay " + buyInfo);
        listener.finishPayProcess(-18003);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        Log.i(TAG, "miAppExit");
        listener.onExit(10001);
    }
}
