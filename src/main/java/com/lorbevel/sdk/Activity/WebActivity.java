/*
 * Shows a bundled local HTML page over a transparent background and exposes a JavaScript bridge
 * named android, through which the page drives the first-run consent step. The page reads the two
 * intent extras with getContextString and can navigate with loadUrl and goBack. It ends either
 * with btnOkClick, which records acceptance and hands control back to
 * LGameActivity.showDescription, or with btnCancelClick, which ends both activities and the
 * process. The back key is disabled, so only those two calls leave the page.
 */
package com.lorbevel.sdk.Activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Process;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.lorbevel.sdk.R;
import com.lorbevel.sdk.SPUtils;

public class WebActivity extends Activity {

    private WebView mWebView;
    private String appName;
    private String gameType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity);

        Bundle bundle = getIntent().getExtras();
        // Without extras both fields stay null, and getContextString then returns null for name
        // and game.
        if (bundle != null) {
            appName = bundle.getString("name");
            gameType = bundle.getString("game");
        }
        mWebView = findViewById(R.id.webView);
        mWebView.setBackgroundColor(Color.TRANSPARENT);     //设置webView的背景为透明

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);    //设置允许JS

        mWebView.addJavascriptInterface(new Js2Android(),"android");   //设置javaScript接口类
        mWebView.loadUrl("file:///android_asset/web/index.html");    //加载assets下的html文件

    }

    /**
     * Bridge methods are called on a WebView background thread rather than the UI thread, which is
     * why loadUrl and goBack post their work through runOnUiThread.
     */
    class Js2Android {
        //接口方法1：按钮点击确定
        @JavascriptInterface
        public void btnOkClick(boolean b) {
            // A false argument does nothing, so the page stays open.
            if (b){
                finish();
                // Storing false stops showWarringDialog from opening the page again, and
                // showDescription continues with the next step.
                SPUtils.put(LGameActivity.instance,"showWarringDialog",false);
                LGameActivity.instance.showDescription();
            }

        }
        //接口方法2：按钮点击退出游戏
        @JavascriptInterface
        public void btnCancelClick() {
            finish();
            LGameActivity.instance.finish();
            // Kills the process after finishing both activities, so nothing after this line runs.
            Process.killProcess(Process.myPid());   //结束当前进程
        }

        //接口方法3：提供js调用，获取App名字
        @JavascriptInterface
        public String getContextString(String sign) {
            // Example: sign "game" returns the gameType extra, while an unknown key gets an empty
            // string.
            switch (sign) {
                case "name"://获取名字
                    return appName;
                case "game":
                    return gameType;
                default:
                    return "";
            }
        }
        //接口方法4：提供js让URL走不同操作
        @JavascriptInterface
        public void loadUrl(final String url) { //在UI线程中加载url
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(url);
                }
            });
        }
        //接口方法5：提供js返回上一页面功能
        @JavascriptInterface
        public void goBack() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.goBack();
                }
            });
        }

        @JavascriptInterface
        public void showToast(String toast) {
            Toast.makeText(WebActivity.this,toast,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Left empty so the back key cannot close the page; only btnOkClick or btnCancelClick do.
     */
    @Override
    public void onBackPressed() {

    }
}
