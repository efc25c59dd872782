// Stand-in for the channel SDK's signed-in user: the channel SDK is a sign-in and billing service
// that can't be had here. TwAPI.login makes one per call.
package com.tanwan.game.sdk.verify;

public class TwUser {
    private final boolean suc;
    private final String userID;
    private final String token;

    public TwUser(boolean suc, String userID, String token) {
        this.suc = suc;
        this.userID = userID;
        this.token = token;
    }

    public boolean isSuc() {
        return suc;
    }

    public String getUserID() {
        return userID;
    }

    public String getToken() {
        return token;
    }
}
