/*
 * Robolectric tests of the consent web page. Each test launches MainActivity, follows the intent
 * that launch started into WebActivity, and drives the page through the object registered as the
 * JavaScript interface "android". They check the loaded URL, the names passed in from the launch,
 * whether consent is stored, the dialogs, the process kill and navigation.
 */
package com.lorbevel.sdk.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.lorbevel.sdk.R;
import com.valdero.zhangzu.mi.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private MainActivity main;
    private WebActivity page;
    private ShadowWebView webView;
    private WebActivity.Js2Android bridge;

    /** Launches the game, then opens the consent page with the intent that the launch started. */
    @Before
    public void openConsentPage() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This needs the launch to start the consent page, which happens only while no consent is
        // stored. Each Robolectric test begins with fresh app data, so that holds here.
        Intent started = shadowOf(main).getNextStartedActivity();
        page = Robolectric.buildActivity(WebActivity.class, started).setup().get();
        webView = shadowOf((WebView) page.findViewById(R.id.webView));
        // The shadow hands back the object the activity registered under "android". The cast fails
        // if anything else is registered under that name.
        bridge = (WebActivity.Js2Android) webView.getJavascriptInterface("android");
    }

    @Test
    public void pageLoadsIndexWithNamesFromLaunch() throws Exception {
        assertEquals("file:///android_asset/web/index.html", webView.getLastLoadedUrl());
        try (InputStream html = page.getAssets().open("web/index.html")) {
            String text = new String(html.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(text.contains("android.btnOkClick(true)") && text.contains("android.btnCancelClick()"));
        }
        // The names come from the launch intent's extras. A key the intent lacks reads as an empty
        // string, not null.
        assertEquals("Zhangzu", bridge.getContextString("name"));
        assertEquals("Valdero", bridge.getContextString("game"));
        assertEquals("", bridge.getContextString("other"));
    }

    @Test
    public void okStoresConsentAndShowsDescription() {
        // An argument of false is not consent: the page stays open and no dialog is shown.
        bridge.btnOkClick(false);
        assertFalse(page.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Consent closes the page and shows the description dialog.
        bridge.btnOkClick(true);
        assertTrue(page.isFinishing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // A second launch starts nothing, which shows that the consent was stored.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void cancelEndsBothActivitiesAndProcess() {
        // Declining finishes both the page and the game activity and kills the process.
        bridge.btnCancelClick();
        assertTrue(page.isFinishing());
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void bridgeNavigatesAndToasts() {
        bridge.loadUrl("file:///android_asset/web/terms.html");
        assertEquals("file:///android_asset/web/terms.html", webView.getLastLoadedUrl());
        // Makes the web view report back history before the bridge's goBack is called, so exactly
        // one goBack is counted.
        webView.setCanGoBack(true);
        bridge.goBack();
        assertEquals(1, webView.getGoBackInvocations());
        bridge.showToast("hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
    }
}
