// Stand-in for the N7277 channel SDK, its sign-in and billing (stubs/): the SDK's answers to the
// game. Each does nothing until the game overrides it.
package com.n7277p.sdk.open;

public class SDKListener {
    public void onInitResult(InitResult initResult) {
    }

    public void onLogout() {
    }

    public void onExitResult() {
    }

    public void onAuthResult(LoginResult loginResult) {
    }

    public void onPayResult(PayResult payResult) {
    }

    public void onResult(int code, String desc) {
    }
}
