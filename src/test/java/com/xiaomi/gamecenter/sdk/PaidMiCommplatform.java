package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

/** Test only: a platform whose payment reports success, put in place of the unpaid stand-in. */
public class PaidMiCommplatform extends MiCommplatform {

    public static void install(boolean paid) {
        instance = paid ? new PaidMiCommplatform() : new MiCommplatform();
    }

    @Override
    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        listener.finishPayProcess(0);
    }
}
