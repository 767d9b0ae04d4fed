/*
 * Application subclass whose onCreate only runs the platform's default startup, adding nothing.
 */
package com.valdero.zhangzu.mi;

import android.app.Application;

public class MyApp extends Application {
    private final String TAG = "fkdy";


    private static final String APP_ID = "YOUR_APP_ID";
    private static final String APP_KEY = "YOUR_APP_KEY";

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
