/* Stand-in for the game-centre SDK's signed-in account; the SDK is not rebuilt. */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {

    private final String sessionId;

    public MiAccountInfo(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
