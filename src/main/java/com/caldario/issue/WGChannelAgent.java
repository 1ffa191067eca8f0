/*
 * getInstance must come first, because it both creates the MainAgent and registers it for activity
 * callbacks; every later call reuses that object. The game's requests come in as strings through
 * the abstract methods. Answers go back only through the trigger methods, each of which sends a
 * method name and one string argument to the scene object named by GAME_OBJECT.
 */
package com.caldario.issue;

import com.caldario.and.ActManager;
import com.caldario.and.DefaultActListener;
import com.unity3d.player.UnityPlayer;

/**
 * The game's entry to the channel SDK. Unity's scripts call getInstance() and then the requests
 * below; the agent hears the activity's callbacks through ActManager and answers the game with
 * UnitySendMessage.
 */
public abstract class WGChannelAgent extends DefaultActListener {

    /** The game object in the Unity scene that receives the channel events. */
    private static final String GAME_OBJECT = "WGChannelAgent";

    /**
     * Null until the first getInstance call; from then on it holds the MainAgent.
     */
    private static WGChannelAgent instance = null;

    /**
     * Creates the one agent and registers it with ActManager, so it hears the activity's callbacks
     * from then on.
     */
    public static WGChannelAgent getInstance() {
        // Registration sits inside the null check, so the agent joins ActManager only once however
        // often the game asks for it.
        if (instance == null) {
            instance = new MainAgent();
            ActManager.registerListener(instance);
        }
        return instance;
    }

    public abstract void onExit();

    public abstract void initialize();

    public abstract void login(String args);

    public abstract void logout(String args);

    public abstract void reportLoginRole(String data);

    public abstract void reportLevelUp(String data);

    public abstract void reportCreateRole(String data);

    public abstract void reportEnterZone(String data);

    /**
     * In the channel test, a price of 6.0 reaches the SDK as "6.00".
     */
    public abstract void pay(String data, String out_trade_no, String productId, double price);

    public void triggerInitializedEvent(boolean success) {
        // UnitySendMessage takes only strings, so the flag goes as "true" or "false".
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "OnInitialized", String.valueOf(success));
    }

    /**
     * data is the JSON with the login's token and game_uid.
     */
    public void triggerLoginEvent(String data) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "OnLogin", data);
    }

    public void triggerLogoutEvent() {
        // An empty string is sent because the message still needs an argument.
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "OnLogout", "");
    }
}
