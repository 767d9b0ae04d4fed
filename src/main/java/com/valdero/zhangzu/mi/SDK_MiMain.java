/*
 * Connects the game's SDK interface to the Xiaomi game center for login, payment, exit, ads, a
 * startup dialog and permissions. The constructor creates one Unity callback sender and shares it
 * with ADController, registers channel data, and shows a warning dialog. Login stores the session
 * id, and Pay checks it: with an empty session, Pay starts login instead of buying. Init shows a
 * description dialog once, whose confirm button requests permissions, and tells the Xiaomi SDK the
 * user agreed. Results go back to Unity through UnityCallBackMsg, or to the player as toasts.
 */
package com.valdero.zhangzu.mi;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lorbevel.sdk.CustomJsonData;
import com.lorbevel.sdk.ISDKRequirer;
import com.lorbevel.sdk.PayInfo;
import com.lorbevel.sdk.SPUtils;
import com.lorbevel.sdk.UnityCallBackMsg;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SDK_MiMain implements ISDKRequirer {

    /**
     * An empty session means not logged in. A successful login sets it and Logout clears it.
     */
    public String session = "";
    private MainActivity m_MainActivity;
    private UnityCallBackMsg m_UnityCallBack;
    private PayInfo payInfo;
    private ADController m_ADController;

    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private final boolean isSdkBack = true;
    /**
     * Built on first use and then reused each time showDescription shows it.
     */
    private AlertDialog _warningdialog;
    private boolean isShow = false;

    public SDK_MiMain(MainActivity activity) {
        m_MainActivity = activity;
        m_UnityCallBack = new UnityCallBackMsg();
        // The controller gets the same UnityCallBackMsg, so ad replies reach the same receiver as
        // login and pay replies.
        m_ADController = new ADController(m_MainActivity, m_UnityCallBack);
        // These entries are what GetCustomData later returns as a JSON string.
        CustomJsonData.Instance().SetData("Channel", "XiaoMi");
        CustomJsonData.Instance().SetData("DataStatisticKey", "YOUR_DATA_STATISTIC_KEY");
        CustomJsonData.Instance().SetData("IsHasPayServer", false);
        CustomJsonData.Instance().SetData("IsCanLoadingDone", false);
        m_MainActivity.showWarringDialog(m_MainActivity.getResources().getString(R.string.app_name), m_MainActivity.getResources().getString(R.string.warring_company_fkdy));

    }


    //退出sdk
    @Override
    public void Exit() {
        // A null session skips the Xiaomi exit dialog and tells Unity directly to exit.
        if (session == null) {
            m_UnityCallBack.SendExitGame();
            return;
        }
        MiCommplatform.getInstance().miAppExit(m_MainActivity, new OnExitListner() {
            @Override
            public void onExit(int code) {
                // 10001: user confirmed exit
                if (code == 10001) {
                    // Finishes the activity and then kills the process. Any other code leaves the
                    // game running.
                    m_MainActivity.finish();
                    Process.killProcess(Process.myPid());
                }
            }
        });

    }

    @Override
    public String GetPayConfig() {
        return null;
    }


    @Override
    public void ShowAds(String param) {
        m_ADController.ShowAD(param);
    }


    //登录
    @Override
    public void Login() {
        //执行登录操作
        MiCommplatform.getInstance().miLogin(m_MainActivity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                // Only code 0 reaches Unity, through onLogin. -18006 (repeat login) and every
                // other code are only logged.
                switch (code) {
                    case 0:
                        session = accountInfo.getSessionId();
                        Log.e("fishing", "登录成功");
                        // The session is stored before onLogin runs, so a later Pay goes ahead.
                        onLogin();
                        break;
                    case -18006:
                        Log.e("fishing", "重复登录");
                        break;
                    default:
                        Log.e("fishing", "登录失败");
                        break;
                }
            }
        });
    }

    /**
     * Sends Unity a login payload with a fixed label and id, then a CanLoading message with the
     * same {"CallBack": ...} shape that ADController uses.
     */
    private void onLogin() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("loginStr", "注销账号");
            obj.put("loginId", "id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        m_UnityCallBack.SendLoginCallBack(obj.toString());
        m_UnityCallBack.SendMessage("{\"CallBack\":\"CanLoading\"}");

    }

    //退出登录
    @Override
    public void Logout() {
        // Sends an empty login payload and clears the session, so the next Pay starts Login.
        m_UnityCallBack.SendLoginCallBack("");
        session = "";
        m_MainActivity.showLogoutDialog();
    }

    @Override
    public boolean CheckLoginState() {
        // Always returns true, whatever the session holds.
        return true;
    }

    //付费
    @Override
    public void Pay(String param) {
        // When the session is empty, Pay only starts Login, and a successful login does not retry
        // the purchase.
        if (!session.isEmpty()) {
            // Kept in a field, because the pay listener reads it when the result arrives.
            payInfo = new PayInfo(param);
            MiBuyInfo miBuyInfo = new MiBuyInfo();
            //build order id prams
            miBuyInfo.setCpOrderId(payInfo.GetOrderId());
            miBuyInfo.setCpUserInfo(payInfo.GetData());
            miBuyInfo.setProductCode(payInfo.GetPayCode());
            miBuyInfo.setPurchaseName(payInfo.GetProductName());
            // The quantity is always 1.
            miBuyInfo.setCount(1);
            try {
                MiCommplatform.getInstance().miUniPay(m_MainActivity, miBuyInfo, new OnPayProcessListener() {

                    @Override
                    public void finishPayProcess(int code) {
                        // Only code 0 reports to Unity, sending the PayInfo as a string. -12 and
                        // -18004 both count as a cancel, and every other code shows only a toast.
                        switch (code) {
                            case 0:
                                m_UnityCallBack.SendPayCallBack(payInfo.toString());
                                m_MainActivity.ShowToast("购买成功");
                                break;
                            case -12:
                            case -18004:
                                m_MainActivity.ShowToast("取消购买");
                                break;
                            case -18006:
                                m_MainActivity.ShowToast("正在执行，不要重复操作");
                                break;
                            case -18005:
                                m_MainActivity.ShowToast("您已经购买过，无需购买");
                                break;
                            case -102:
                                m_MainActivity.ShowToast("您还没有登陆，请先登陆");
                                break;
                            default:
                                m_MainActivity.ShowToast("购买失败");
                                break;
                        }
                    }

                });
            } catch (Exception e) {
                // If starting the payment throws, the error is printed and neither Unity nor the
                // player is told.
                e.printStackTrace();
            }
        } else {
            Login();
        }
    }

    //分享
    @Override
    public void Share() {

    }

    @Override
    public void OnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public String CallEvent(int index, String param) {
        // Index 100 passes param to move2Pic, and 101 and 102 open the privacy and service screens
        // with the app name and company text. Other indexes do nothing, and the method always
        // returns null.
        switch (index) {
            case 100:
                m_MainActivity.move2Pic(param);
                break;
            case 101:
                m_MainActivity.ShowPriavte(m_MainActivity.getString(R.string.app_name), m_MainActivity.getString(R.string.warring_company_fkdy));
                break;
            case 102:
                m_MainActivity.ShowGameSerivce(m_MainActivity.getString(R.string.app_name), m_MainActivity.getString(R.string.warring_company_fkdy));
                break;
        }
        return null;
    }

    @Override
    public void Init() {
        // The dialog is shown first, then onUserAgreed is posted to the UI thread. It runs whether
        // or not the dialog is confirmed.
        showDescription();
        m_MainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MiCommplatform.getInstance().onUserAgreed(m_MainActivity);
            }
        });
    }

    @Override
    public void OnPause() {
    }

    @Override
    public void OnResume() {
    }

    @Override
    public void OnDestroy() {

    }

    @Override
    public String GetCustomData() {
        // Returns the entries set in the constructor as a JSON string.
        return CustomJsonData.Instance().toString();
    }

    @Override
    public void OnGameStart() {

    }

    @Override
    public int GetDisplayCutoutValue() {
        return 0;
    }

    public void showDescription() {
        // The stored flag defaults to true and is read through toString, so a Boolean or a string
        // value both parse. On first launch the key is missing, giving true, so the dialog shows.
        // After confirm it holds false, so the dialog is skipped from then on.
        if (Boolean.parseBoolean(SPUtils.get(m_MainActivity, "showDescription", true).toString())) {
            if (_warningdialog == null) {
                final View pView = LayoutInflater.from(m_MainActivity).inflate(R.layout.warning_dialog, null);
                final AlertDialog.Builder builder = new AlertDialog.Builder(m_MainActivity);
                builder.setTitle("说明");
                builder.setView(pView);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        SPUtils.put(m_MainActivity, "showDescription", false);
                        requestPremiss();
                    }
                });
                _warningdialog = builder.create();
            }
            _warningdialog.show();
            // Playback stops while the dialog is open. requestPremiss resumes it when permission
            // is already granted.
            m_MainActivity.stopPlayer();
        }
    }

    /**
     * 权限申请
     */
    public void requestPremiss() {
        // Both permissions are requested together with request code 0, but only READ_PHONE_STATE
        // is checked. If it is already granted, the player resumes here with no request.
        String[] permissions = new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        //申请权限
        if (ContextCompat.checkSelfPermission(m_MainActivity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            //权限还没有授予，进行申请
            ActivityCompat.requestPermissions(m_MainActivity, permissions, 0);
        } else {
            //权限已经被授予，开始播放
            m_MainActivity.todoPlayer();
        }
    }


}
