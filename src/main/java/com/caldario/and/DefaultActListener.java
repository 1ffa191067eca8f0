/*
 * Implements every ActListener callback with an empty body. Subclasses such as WGChannelAgent, and
 * the test recorders, override only the callbacks they need, and ActManager can call all the rest
 * without effect.
 */
package com.caldario.and;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Does nothing for every callback, so a subclass overrides only the ones it needs. onKeyDown
 * consumes no key.
 */
public class DefaultActListener implements ActListener
{
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
    }

    @Override
    public void onBackPressed()
    {
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig)
    {
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
    }

    @Override
    public void onDestroy()
    {
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event)
    {
        // False marks the key as not consumed. In the activity test, a key that no listener
        // consumes makes the activity's onKeyDown return false.
        return false;
    }

    @Override
    public void onNewIntent(final Intent intent)
    {
    }

    @Override
    public void onPause()
    {
    }

    /**
     * Permission answers are dropped here, so a subclass that asks for permissions must override
     * this to hear them.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults)
    {
    }

    @Override
    public void onRestart()
    {
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState)
    {
    }

    @Override
    public void onResume()
    {
    }

    @Override
    public void onSaveInstanceState(final Bundle outState)
    {
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onStop()
    {
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus)
    {
    }
}
