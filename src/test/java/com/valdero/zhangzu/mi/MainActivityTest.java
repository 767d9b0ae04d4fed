/*
 * Robolectric tests of the game's host activity, each starting from the fresh launch made in
 * launch(). Results are read from what the activity leaves behind: lines logged under "Unity" and
 * "MiCommplatform", the latest dialog and toast, started intents, requested permissions,
 * broadcasts and files. The helpers read one tag's log, advance the main looper so delayed posts
 * run, and press a dialog's OK button and then flush pending main-thread work. PaidMiCommplatform
 * swaps the SDK singleton for one whose payment succeeds, and it must be swapped back afterwards.
 */
package com.valdero.zhangzu.mi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.view.DisplayCutout;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.lorbevel.sdk.ADParam;
import com.lorbevel.sdk.PayInfo;
import com.lorbevel.sdk.R;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.PaidMiCommplatform;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept so a test can drive later lifecycle steps (pause, stop, destroy) on the same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** What was logged under the tag: for "Unity", what the player did and what the game received. */
    private static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Runs the main-looper tasks that fall due within the given time; idle(0) runs only those
     * already due.
     */
    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Flushing after the click lets work that the OK handler posts to the main thread finish
     * before the test checks results.
     */
    private static AlertDialog clickOk() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        return dialog;
    }

    @Test
    public void launchMakesPlayerSetsCustomDataAndOpensConsentPage() throws Exception {
        // The player view created by the host activity's onCreate is the first child of the
        // content frame.
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        JSONObject custom = new JSONObject(activity.GetCustomData());
        assertEquals(activity.GetLanguage(), custom.getString("Language"));
        assertEquals("XiaoMi", custom.getString("Channel"));
        assertFalse(custom.getBoolean("IsHasPayServer"));

        // Launching opens the consent page, passing the app name and the company name as extras.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.lorbevel.sdk.Activity.WebActivity", web.getComponent().getClassName());
        assertEquals("Zhangzu", web.getStringExtra("name"));
        assertEquals("Valdero", web.getStringExtra("game"));
        // After 300 ms the log holds one pause and no resume, so the player stays paused while the
        // consent page is up.
        idle(300);
        assertEquals(List.of("pause"), log("Unity"));

        // Before Login is called, CheckLoginState already answers true and GetPayConfig gives
        // null.
        assertTrue(activity.CheckLoginState());
        assertNull(activity.GetPayConfig());
    }

    @Test
    public void descriptionOkAsksPermissionsOnceAndAnswerResumes() {
        // Init reports the user's agreement to the SDK and shows the description dialog, whose OK
        // asks for both permissions.
        activity.Init();
        assertTrue(log("MiCommplatform").contains("onUserAgreed"));
        clickOk();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Any permission answer resumes the player, even an empty one.
        activity.onRequestPermissionsResult(0, new String[0], new int[0]);
        assertTrue(log("Unity").contains("resume"));

        // After the first OK, neither showDescription nor Init shows a new dialog: the latest
        // dialog is still the same object.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        activity.showDescription();
        activity.Init();
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void descriptionOkWithPermissionHeldResumesPlayer() {
        // With READ_PHONE_STATE already granted, 300 ms after OK the log holds exactly three
        // lines: the launch pause, a pause for the description, and one resume.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity.showDescription();
        clickOk();
        idle(300);
        assertEquals(List.of("pause", "pause", "resume"), log("Unity"));
    }

    @Test
    public void loginSendsCallbacksAndPayNeedsSession() {
        String order = "{\"OrderId\":\"o1\",\"PayCode\":\"gem_10\",\"ProductName\":\"10 gems\",\"Data\":\"u1\"}";
        // With no session yet, Pay signs in instead of paying. It sends the login message and
        // CanLoading to the game, and no miUniPay is logged.
        activity.Pay(order);
        assertFalse(log("MiCommplatform").toString().contains("miUniPay"));
        assertEquals(List.of("[LFrameWork].OnLoginMessageReceive: {\"loginStr\":\"注销账号\",\"loginId\":\"id\"}",
                "[LFrameWork].OnMessageReceive: {\"CallBack\":\"CanLoading\"}"), log("Unity"));

        // Now signed in, Pay reaches the SDK with a count of 1. The MiCommplatform in this build
        // answers unpaid, so a failure toast appears and the game gets no new message (still 2
        // lines).
        activity.Pay(order);
        assertTrue(log("MiCommplatform").contains("miUniPay 1 x gem_10 (10 gems), order o1, u1"));
        assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
        assertEquals(2, log("Unity").size());
    }

    @Test
    public void paidOrderReachesPayCallback() {
        activity.Login();
        // Restored in finally so that later tests get the unpaid platform back even if Pay throws.
        PaidMiCommplatform.install(true);
        try {
            activity.Pay("{\"OrderId\":\"o2\",\"PayCode\":\"gem_10\"}");
        } finally {
            PaidMiCommplatform.install(false);
        }
        // On success the order JSON is passed back to the game's pay callback and a success toast
        // is shown.
        assertTrue(log("Unity").contains("[LFrameWork].OnPayMessageReceive: {\"OrderId\":\"o2\",\"PayCode\":\"gem_10\"}"));
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderAndAdRequestReadMissingKeysAsEmpty() {
        // Missing keys and text that is not JSON both read as defaults: "" for strings, false for
        // booleans.
        PayInfo order = new PayInfo("{\"OrderId\":\"o3\"}");
        assertEquals("", order.GetPayCode());
        ADParam ad = new ADParam("not json");
        assertEquals("", ad.GetExData2());
        assertFalse(ad.GetIsShow());
    }

    @Test
    public void logoutDeletesExternalDataOnlyWhenTicked() throws Exception {
        // The parent of the external cache folder is the app's external data folder. A save file
        // is created under it to see what Logout removes.
        File data = new File(activity.getExternalCacheDir().getParent());
        File save = new File(data, "files/save/slot1.dat");
        save.getParentFile().mkdirs();
        assertTrue(save.createNewFile());

        // With the checkbox left unticked, OK keeps the data and leaves the activity running.
        activity.Logout();
        clickOk();
        assertTrue(save.exists());
        assertFalse(activity.isFinishing());

        activity.Logout();
        // Ticking the dialog's checkbox makes OK delete the whole external data folder, the folder
        // itself included, and finish the activity.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) dialog.findViewById(R.id.x_checkbox)).setChecked(true);
        clickOk();
        assertFalse(data.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitFinishesAndEndsProcess() {
        // Exit finishes the activity and kills the process once the SDK confirms the exit, which
        // it does at once here.
        activity.Exit();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void showAdsSendsVideoCallbackOnlyWhenShown() {
        // IsShow false sends nothing to the game. With IsShow true, UiType 11 sends the CallBack
        // name just as 10 would.
        activity.ShowAds("{\"UiType\":10,\"IsShow\":false,\"CallBack\":\"Reward\"}");
        assertEquals(List.of(), log("Unity"));
        activity.ShowAds("{\"UiType\":11,\"IsShow\":true,\"CallBack\":\"Reward\"}");
        assertEquals(List.of("[LFrameWork].OnMessageReceive: {\"CallBack\":\"Reward\"}"), log("Unity"));
    }

    @Test
    public void screenshotIsCopiedToPictures() throws Exception {
        // The copy in Pictures must match these bytes exactly.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        try (FileOutputStream out = new FileOutputStream(new File(activity.getFilesDir(), "shot.png"))) {
            out.write(png);
        }
        // Event 100 copies the named file from internal files into public Pictures as
        // "Screenshot_" plus 14 digits and ".png". It then broadcasts a media scan of the copy and
        // toasts success.
        activity.CallEvent(100, "shot.png");
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .listFiles((dir, name) -> name.matches("Screenshot_\\d{14}\\.png"));
        assertEquals(1, saved.length);
        assertArrayEquals(png, Files.readAllBytes(saved[0].toPath()));
        // Index 0 assumes the scan is the first broadcast sent during this test.
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
        assertEquals("图片保存成功!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyAndAgreementNameAppAndCompany() {
        // Events 101 and 102 are given no text here. They show the privacy policy and the user
        // agreement, each naming both launch names, in opposite orders.
        activity.CallEvent(101, null);
        ShadowAlertDialog privacy = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("隐私政策", privacy.getTitle());
        assertTrue(privacy.getMessage().toString().matches(".*Zhangzu.*Valdero.*"));
        activity.CallEvent(102, null);
        ShadowAlertDialog agreement = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("用户协议", agreement.getTitle());
        assertTrue(agreement.getMessage().toString().matches(".*Valdero.*Zhangzu.*"));
    }

    @Test
    public void showDialogAndToast() {
        activity.ShowDialog("Title", "Text");
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Title", dialog.getTitle());
        assertEquals("Text", dialog.getMessage());
        activity.ShowToast("Hello");
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vibratesUntilStoppedAndLifeCycleReachesSdk() {
        Vibrator vibrator = activity.getSystemService(Vibrator.class);
        // A pattern with repeat index 0 loops until it is cancelled.
        activity.SetVibrator(new long[]{0, 100, 50, 100}, 0);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertArrayEquals(new long[]{0, 100, 50, 100}, shadowOf(vibrator).getPattern());
        activity.OnPause();
        activity.OnResume();
        activity.OnGameStart();
        activity.Share();
        // Pausing and then stopping the activity cancels the vibration.
        controller.pause().stop();
        assertFalse(shadowOf(vibrator).isVibrating());
        // The one-argument overload vibrates once, for the given number of milliseconds.
        activity.SetVibrator(80);
        assertEquals(80, shadowOf(vibrator).getMilliseconds());
        // Only shows that the lifecycle calls and destroy complete without throwing; nothing is
        // asserted about what reaches the SDK.
        controller.destroy();
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void versionAndLanguage() {
        assertEquals("1.0.0", activity.GetVersionName());
        assertEquals(1, activity.GetVersionValue());
        assertEquals("zh-CN", activity.GetLanguage());
    }

    @Test
    public void cutoutValueIsStatusBarHeightOnNotchedScreen() {
        // No cutout gives 0. Once the display reports a cutout (80 px at the top), the value
        // becomes positive.
        assertEquals(0, activity.GetDisplayCutoutValue());
        shadowOf(ShadowDisplay.getDefaultDisplay()).setDisplayCutout(
                new DisplayCutout(Insets.of(0, 80, 0, 0), null, null, null, null));
        assertTrue(activity.GetDisplayCutoutValue() > 0);
    }

    @Test
    public void playerPausesAndResumesAfterTheirDelays() {
        // Runs the launch's pending work, then clears the log so that only this test's calls are
        // counted.
        idle(300);
        ShadowLog.clear();
        activity.pause();
        assertEquals(List.of("pause"), log("Unity"));
        activity.stopPlayer();
        activity.todoPlayer();
        idle(200);
        assertEquals(List.of("pause", "pause"), log("Unity"));
        idle(1);
        assertEquals(List.of("pause", "pause", "resume"), log("Unity"));
    }

    @Test
    public void startWebViewOpensAddress() {
        // Drops the consent-page intent from the launch so the next intent read is the one
        // StartWebView sends.
        shadowOf(activity).clearNextStartedActivities();
        // The address opens through ACTION_VIEW in whichever app handles it, not in WebActivity.
        activity.StartWebView("https://example.com/notice");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/notice", view.getDataString());
    }
}
