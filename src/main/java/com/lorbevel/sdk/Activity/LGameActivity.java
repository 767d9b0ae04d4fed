package com.lorbevel.sdk.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.lorbevel.sdk.CustomJsonData;
import com.lorbevel.sdk.DataCleanManager;
import com.lorbevel.sdk.ISDKRequirer;
import com.lorbevel.sdk.R;
import com.lorbevel.sdk.SPUtils;
import com.lorbevel.sdk.ScreenAdapterUtil;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class LGameActivity extends UnityPlayerActivity implements ISDKRequirer
{

    /**
     * Static handle set in onCreate; WebActivity and the dialog callbacks reach this activity
     * through it, so they assume onCreate has already run.
     */
    public static LGameActivity instance = null;
    private Vibrator mVibrator;
    /**
     * Target of the forwarding methods; nothing in this class assigns it, so it must be set before
     * any forwarding call.
     */
    protected ISDKRequirer m_SDKMain;
    /**
     * Set once the web page is launched; while it is true, ShowWebView starts nothing.
     */
    private boolean _isWebOpen;

    /**
     * Built on the first showDescription call that passes the flag check and reused afterwards, so
     * the layout is inflated only once.
     */
    private AlertDialog _warningdialog;

    /**
     * GetVersionName and GetVersionValue dereference this, so they need the lookup in
     * initAppVersionName to have succeeded.
     */
    protected PackageInfo m_PackageInfo;

    private String appName = "";

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;

        initAppVersionName(this);

        //设置震动
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        hideBottomUIMenu();

        //上报语言
        CustomJsonData.Instance().SetData("Language",GetLanguage());

    }

    //隐藏底部虚拟键盘
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        View decorView = getWindow().getDecorView();
        // Hides both the navigation bar and the status bar; with IMMERSIVE_STICKY a swipe shows
        // them briefly, and they hide again with no further app code.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any pattern started by SetVibrator so it does not keep running while the activity
        // is not visible.
        mVibrator.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        m_SDKMain.OnDestroy();
    }

    @Override
    public void Exit() {
        m_SDKMain.Exit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on through the interface method, which hands it to m_SDKMain.
        OnActivityResult(requestCode, resultCode, data);
    }

    public void ShowDialog(final String mTitle, final String mContent) {
        // Dialogs must be built on the UI thread; posting here lets ShowDialog be called from any
        // thread.
        runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder dialog = new AlertDialog.Builder(LGameActivity.this);
                dialog.setTitle(mTitle).setMessage(mContent).setPositiveButton("确定", null);
                dialog.show();
            }
        });
    }

    ///震动
    ///[pattern] : 静止时长，震动时长，静止时长，震动时长...
    ///[repeat] : 多次震动时，给pattern传入的数组下标，如果为-1，则不重复
    public void SetVibrator(long[] pattern, int repeat) {
        // Example: pattern {0, 100, 50, 100} with repeat -1 waits 0 ms, vibrates 100 ms, pauses 50
        // ms, vibrates 100 ms, then stops; repeat 0 loops the whole pattern until cancel.
        mVibrator.vibrate(pattern, repeat);
    }

    public void SetVibrator(long duration) {
        mVibrator.vibrate(duration);
    }

    public void ShowToast(final String mContent) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Uses the static instance as the context, which is this activity once onCreate
                // has run.
                Toast.makeText(LGameActivity.instance, mContent, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void Init() {
        m_SDKMain.Init();
    }

    @Override
    public void Login() {
        m_SDKMain.Login();
    }

    @Override
    public void Pay(String Json) {
        m_SDKMain.Pay(Json);
    }

    @Override
    public void Logout() {

        // Does not forward to m_SDKMain; it shows the account-deletion confirmation instead.
        showLogoutDialog();
    }

    @Override
    public boolean CheckLoginState() {
        return m_SDKMain.CheckLoginState();
    }

    @Override
    public void ShowAds(String Json) {
        m_SDKMain.ShowAds(Json);
    }

    @Override
    public void OnPause() {
        m_SDKMain.OnPause();
    }

    @Override
    public void OnResume() {
        m_SDKMain.OnResume();
    }

    @Override
    public void OnGameStart() {
        m_SDKMain.OnGameStart();
    }

    @Override
    public String GetPayConfig() {
        return m_SDKMain.GetPayConfig();
    }

    @Override
    public String GetCustomData() {
        return m_SDKMain.GetCustomData();
    }

    public void pause() {
        // Does nothing if the Unity player has not been created.
        if (this.mUnityPlayer != null) {
            this.mUnityPlayer.pause();
        }
    }

    @Override
    public String CallEvent(int eventType, String Json) {
        return m_SDKMain.CallEvent(eventType, Json);
    }

    @Override
    public void OnActivityResult(int requestCode, int resultCode, Intent data) {
        m_SDKMain.OnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Any outcome, granted or denied, resumes both the player and the SDK, because
        // grantResults is not inspected; this ends the permission path started by requestPremiss.
        mUnityPlayer.resume();
        m_SDKMain.OnResume();
    }

    @Override
    public void Share() {
        m_SDKMain.Share();
    }

    @Override
    public int GetDisplayCutoutValue() {
        // Uses the status bar height as the notch inset: a notched screen with a 24 px bar yields
        // 24, and any other screen yields 0.
        if (ScreenAdapterUtil.hasNotchScreen(this))
            return (ScreenAdapterUtil.getStatusBarHeight(this));
        return 0;
    }


    /// 初始化
    protected void initAppVersionName(Context context) {
        try {
            // Flag 0 asks only for basic package info, which is enough for versionName and
            // versionCode.
            m_PackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            // The failure is only logged, leaving m_PackageInfo null.
            Log.e("VersionInfo", "Exception", e);
        }
    }

    public String GetVersionName() {
        return m_PackageInfo.versionName;
    }

    public int GetVersionValue() {
        return m_PackageInfo.versionCode;
    }

    public String GetLanguage() {
        Locale locale = getResources().getConfiguration().locale;
        // Builds a tag such as zh-CN from language and country; a locale with no country gives
        // "en-" with a trailing dash.
        String language = locale.getLanguage() + "-"+ locale.getCountry();
        Log.d("LGameActivity", language + " ==== " +locale.getCountry());
        return language;
    }

    //把文件移出截图文件夹
    public void move2Pic(String name) {
        // The internal files directory is the default source; when external storage is mounted,
        // the app's external files directory is used instead.
        String filePath =getFilesDir() + "/" + name;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            filePath = getExternalFilesDir(null).getPath() + "/" + name;
        }
        File _picturefile = new File(filePath);
        if (_picturefile.exists()){
            // The pattern gives a fourteen-digit stamp down to the second, so two saves within the
            // same second get the same name.
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String timestamp = timeStampFormat.format(System.currentTimeMillis());
            // The destination is Screenshot_<stamp>.png in the external Pictures folder.
            String picName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) +"/Screenshot_"+ timestamp + ".png";
            if (!copySdcardFile(filePath,picName)) {
                return;
            }
            //刷新本地SD卡，不然相册不会刷新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The broadcast carries the destination file as its data URI.
            intent.setData(Uri.fromFile(new File(picName)));
            sendBroadcast(intent);
        }
        Log.d("move2Pic",filePath + _picturefile.exists());
        // Shown when the copy succeeded or the source file did not exist.
        ShowToast("图片保存成功!");
    }

    /**
     * Copies in 1024-byte chunks until read signals end of file; any exception is printed and
     * false is returned, and both streams are closed either way.
     */
    private boolean copySdcardFile(String fromFile, String toFile) {
        try (InputStream in = new FileInputStream(fromFile);
             OutputStream out = new FileOutputStream(toFile)) {
            byte bt[] = new byte[1024];
            int c;
            while ((c = in.read(bt)) > 0) {
                out.write(bt, 0, c);
            }
            return true;
        } catch (Exception ex) {
            System.out.println(ex.toString());
            return false;
        }
    }

    public void showWarringDialog(String cName,String rName) {
        // SPUtils.get returns the stored flag, defaulting to true, and its string form is parsed;
        // WebActivity's OK button stores false, so the page opens only until then.
        if (Boolean.parseBoolean(SPUtils.get(this,"showWarringDialog",true).toString())) {
            ShowWebView(cName,rName);
            // Pauses Unity 200 ms later while the page is in front.
            stopPlayer();
        }
    }

    public void showDescription() {
        // Uses the same once-only pattern keyed by showDescription; clicking OK stores false
        // before requesting permissions.
        if (Boolean.parseBoolean(SPUtils.get(this,"showDescription",true).toString())) {
            if (null == _warningdialog ) {
                View aView = LayoutInflater.from(this).inflate(R.layout.warning_dialog, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("说明");
                builder.setView(aView);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SPUtils.put(LGameActivity.instance,"showDescription",false);

                        // Continues the flow with the permission request, or with a direct resume
                        // if the permission is already granted.
                        requestPremiss();
                    }
                });
                _warningdialog = builder.create();
            }
            _warningdialog.show();
            stopPlayer();
        }
    }

    //申请获取手机状态的权限
    private void requestPremiss() {
        // Only READ_PHONE_STATE is checked; if it is missing, both permissions are requested with
        // code 0 and the answer arrives in onRequestPermissionsResult.
        String[] perms = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int permsRequestCode = 0;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, perms, permsRequestCode);
        } else{
            todoPlayer();
        }
    }

    //暂停一点再挂起U3d
    public void stopPlayer() {
        // Posted through the Unity player's view, so the pause runs on the UI thread after 200 ms.
        mUnityPlayer.postDelayed(new Runnable() {
            public void run() {
                LGameActivity.this.mUnityPlayer.pause();
            }
        }, 200);
    }

    //恢复U3d
    public void todoPlayer() {
        // The 201 ms delay is one more than stopPlayer's, so when both are posted at the same
        // moment the pause runs before the resume.
        mUnityPlayer.postDelayed(new Runnable() {
            public void run() {
                LGameActivity.this.mUnityPlayer.resume();
                m_SDKMain.OnResume();
            }
        }, 201);
    }

    public void showLogoutDialog() {
        final View aView = LayoutInflater.from(this).inflate(R.layout.logout_dialog_content, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("是否确认注销账号？选择确认后，游戏所有存档和相关数据将永久删除！");
        builder.setView(aView);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CheckBox xcheckbox = aView.findViewById(R.id.x_checkbox);
                // The click only acts when the checkbox in logout_dialog_content exists and is
                // ticked.
                if (xcheckbox != null && xcheckbox.isChecked()) {
                    dialog.dismiss();
                    // Deletes everything under the parent of the external cache directory, which
                    // is the app's external data folder, then closes the activity.
                    // With no external storage there is no such folder to delete.
                    File externalCache = getExternalCacheDir();
                    if (externalCache != null) {
                        DataCleanManager.deleteFolderFile(externalCache.getParent(), true);
                    }
                    finish();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    public void ShowWebView(String cName,String rName) {
        // _isWebOpen is set here and not cleared anywhere in this class, so the page opens at most
        // once per activity instance.
        if (!_isWebOpen) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The name and game extras become appName and gameType in WebActivity, where the page
            // reads them through getContextString.
            intent.putExtra("name", cName);
            intent.putExtra("game", rName);
            startActivity(intent);
            _isWebOpen = true;
        }
    }

    public void StartWebView(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void ShowPriavte(String cName,String rName) {
        ShowDialog(getString(R.string.privacy_title), getString(R.string.privacy_text, cName, rName));
    }

    public void ShowGameSerivce(String cName,String rName) {
        ShowDialog(getString(R.string.agreement_title), getString(R.string.agreement_text, cName, rName));
    }

    @Override
    public void OnDestroy() {

    }
}
