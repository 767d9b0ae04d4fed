/* Stand-in for the game-centre SDK's exit callback; the SDK is not rebuilt. */
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
