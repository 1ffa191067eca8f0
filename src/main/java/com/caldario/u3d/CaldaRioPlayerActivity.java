/*
 * Hosts the Unity player and passes each lifecycle, result, permission, key and focus callback on
 * to ActManager, in most cases after the base class has handled it. onCreate sets up the window so
 * the screen stays on and content lays out under the system bars and any display cutout. It stores
 * the asset manager in a static field and registers this activity and its base context with
 * ActManager before forwarding onCreate. LoadAssetBundleBytes reads a whole asset into memory
 * through that static manager, so it only works once onCreate has run.
 */
package com.caldario.u3d;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayerActivity;
import com.caldario.and.ActManager;
import com.caldario.sys.WGLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CaldaRioPlayerActivity extends UnityPlayerActivity{

	/**
	 * Log tag passed to WGLog.debug by the lifecycle methods below.
	 */
	private static final String tag = "UnityPlayerActivity";

	/**
	 * Set from getAssets in onCreate and null until then; because it is static, the manager of the
	 * most recently created instance is the one LoadAssetBundleBytes uses.
	 */
	private static AssetManager assetManager;

	/**
	 * Copies the stream into memory in 1024-byte chunks until read returns -1, then closes both
	 * streams. An IOException is swallowed and the bytes copied so far are returned, so a partly
	 * read asset yields a shorter array rather than an error.
	 */
	private byte[] readBytes(InputStream input) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		try {
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
			output.close();
			input.close();
		}
		catch (IOException e) {
		}
		return output.toByteArray();
	}

	private void setFullScreen(){
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
									WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
									WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		int visibility = getWindow().getDecorView().getSystemUiVisibility()
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		getWindow().getDecorView().setSystemUiVisibility(visibility);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams param = getWindow().getAttributes();
			param.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(param);
		}
	}

	/**
	 * filename is a path inside the APK assets folder. The whole file is returned in memory, or
	 * null when it cannot be opened.
	 */
	public byte[] LoadAssetBundleBytes(String filename) {
		// 作为byte数组读取
		InputStream abfile = null;

		try {
			// A missing path makes open throw IOException, which is logged and turned into null;
			// an empty asset instead gives a zero-length array.
			abfile = assetManager.open(filename);
		}
		catch (IOException e) {
			WGLog.debug("LoadAB Error,",e.getMessage());
			return null;
		}

		// read asset bytes
		return readBytes(abfile);
	}	

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		// The base class sees the result first; ActManager then receives every result whatever its
		// requestCode.
		ActManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
		ActManager.onBackPressed();
    }

	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
        ActManager.onConfigurationChanged(configuration);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Keeps the display awake while this activity is in the foreground.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
			// These flags only let content draw behind the status and navigation bars; they do not
			// hide the bars.
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
							View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
							View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
			// On Android 9 and later, lets the window extend into a display cutout along the short
			// edges.
			layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(layoutParams);
		}

	    assetManager=getAssets();

        // Activity and context are registered before ActManager.onCreate is forwarded, so its
        // create handling can use them.
        ActManager.setActivity(this);
        ActManager.setContext(getBaseContext());
		
        ActManager.onCreate(savedInstanceState);

		// mUnityPlayer is the field inherited from UnityPlayerActivity, filled in by
		// super.onCreate above.
		Spatter.getInstance().ShowSplash(this.mUnityPlayer);
	}

	@Override
    protected void onDestroy() {
		// Unlike the other callbacks, ActManager is torn down before super.onDestroy, while the
		// activity is still fully alive.
		WGLog.debug(tag, "onDestroy");
		ActManager.onDestroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// ActManager sees each key first; returning true consumes it, so the base class never
		// handles that key.
		if(ActManager.onKeyDown(keyCode,event)){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		ActManager.onNewIntent(intent);
	}

	@Override
    protected void onPause() {
		 WGLog.debug(tag, "onPause");
         super.onPause();

		 ActManager.onPause();
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		ActManager.onRequestPermissionsResult(requestCode,permissions,grantResults);
	}

	@Override
    protected void onRestart() {
		WGLog.debug(tag, "onRestart");
		super.onRestart();
		ActManager.onRestart();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState){
		super.onRestoreInstanceState(savedInstanceState);
		ActManager.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		 WGLog.debug(tag, "onResume");
         super.onResume();
         ActManager.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		ActManager.onSaveInstanceState(outState);
	}

	@Override
    protected void onStart() {
		WGLog.debug(tag, "onStart");
        super.onStart();
		ActManager.onStart();
		// Resumes the player and reports focus as gained on every start, whether or not the window
		// has focus yet; the real state arrives later through onWindowFocusChanged.
		mUnityPlayer.resume();
		mUnityPlayer.windowFocusChanged(true);
	}


	@Override
	protected void onStop() {
		WGLog.debug(tag, "onStop");
		super.onStop();
		ActManager.onStop();
	}



	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		 WGLog.debug(tag, "onWindowFocusChanged : "+hasFocus);
         super.onWindowFocusChanged(hasFocus);
         ActManager.onWindowFocusChanged(hasFocus);
	}
}
