/* Stand-in for the game-centre SDK's payment callback; the SDK is not rebuilt. */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
