package com.lorbevel.sdk;

import android.content.Intent;

/**
 * What the game's scripts ask of a channel: the activity implements it for the game, and each
 * channel's SDK main class implements it for the activity.
 */
public interface ISDKRequirer {
    void Init();

    void Login();

    void Pay(String Json);

    void Logout();

    void Exit();

    boolean CheckLoginState();

    void ShowAds(String Json);

    void OnPause();

    void OnResume();

    void OnGameStart();

    String GetPayConfig();

    String GetCustomData();

    String CallEvent(int eventType, String Json);

    void OnActivityResult(int requestCode, int resultCode, Intent data);

    void Share();

    int GetDisplayCutoutValue();

    void OnDestroy();
}
