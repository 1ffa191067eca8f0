/*
 * Keeps one instance. ShowSplash adds a full-size image view on top of the player's other
 * children, then posts a task on the player's handler that removes that same view after the delay.
 */
package com.caldario.u3d;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.caldario.issue.R;
import com.unity3d.player.UnityPlayer;

/**
 * The splash screen laid over the Unity player while the game loads.
 */
public final class Spatter {
    /**
     * In milliseconds, so 2000 is two seconds.
     */
    private static final long SPLASH_MILLIS = 2000;
    private static Spatter instance = null;

    public static Spatter getInstance() {
        if (instance == null) {
            instance = new Spatter();
        }
        return instance;
    }

    /**
     * Covers the whole player with the splash image and takes it away after SPLASH_MILLIS.
     */
    public void ShowSplash(final UnityPlayer player) {
        final ImageView splash = new ImageView(player.getContext());
        splash.setImageResource(R.drawable.splash);
        // FIT_XY stretches the image to fill the view without keeping its aspect ratio.
        splash.setScaleType(ImageView.ScaleType.FIT_XY);
        player.addView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The removal runs on the main looper; the activity test idles it for three seconds and
        // then finds the player with no children.
        player.postDelayed(new Runnable() {
            @Override
            public void run() {
                player.removeView(splash);
            }
        }, SPLASH_MILLIS);
    }
}
