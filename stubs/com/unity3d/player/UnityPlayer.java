// Stand-in for the Unity engine's player view (stubs/): no engine runs or renders here.
// UnitySendMessage writes to the log, under the tag "Unity", what the game would receive.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
    }

    /** The engine would resume rendering; there is none here. */
    public void resume() {
    }

    /** The engine would take or give up input focus; there is none here. */
    public void windowFocusChanged(boolean hasFocus) {
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
