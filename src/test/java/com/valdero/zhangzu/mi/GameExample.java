package com.valdero.zhangzu.mi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The example: Android (Robolectric) starts MainActivity, then this does the engine's part and
 * calls a few of the activity's public methods as the game's scripts would. Lines tagged "Unity"
 * show what the game receives.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("started: " + shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        activity.Init();
        activity.Login();
        activity.Pay("{\"OrderId\":\"order-1\",\"PayCode\":\"gem_10\",\"ProductName\":\"10 gems\",\"Data\":\"player-1\"}");
        System.out.println("Pay toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("GetCustomData: " + activity.GetCustomData());
        try (FileOutputStream out = activity.openFileOutput("shot.png", 0)) {
            out.write(new byte[]{1, 2, 3});
        }
        System.out.println("CallEvent(100): " + activity.CallEvent(100, "shot.png") + ", toast: " + ShadowToast.getTextOfLatestToast());
        activity.ShowAds("{\"UiType\":10,\"IsShow\":true,\"CallBack\":\"Reward\"}");
    }
}
