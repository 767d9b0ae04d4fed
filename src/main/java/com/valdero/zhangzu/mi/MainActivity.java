/*
 * Game activity that runs the base setup and then sets the Xiaomi SDK bridge as its SDK handler.
 */
package com.valdero.zhangzu.mi;

import android.os.Bundle;

import com.lorbevel.sdk.Activity.LGameActivity;

public class MainActivity extends LGameActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_SDKMain = new SDK_MiMain(this);
    }
}
