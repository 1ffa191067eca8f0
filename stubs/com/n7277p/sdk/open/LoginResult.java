// Stand-in for the N7277 channel SDK (stubs/): the answer to N7277Game.login.
package com.n7277p.sdk.open;

public class LoginResult {
    private final boolean suc;
    private final String token;
    private final String game_uid;

    LoginResult(boolean suc, String token, String game_uid) {
        this.suc = suc;
        this.token = token;
        this.game_uid = game_uid;
    }

    public boolean isSuc() {
        return suc;
    }

    public String getToken() {
        return token;
    }

    public String getGame_uid() {
        return game_uid;
    }
}
