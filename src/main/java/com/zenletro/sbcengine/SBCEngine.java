/*
 * Hosts a native engine in an Android activity with an OpenGL ES 2.0 surface. onCreate stores the
 * instance in a static field, which the renderer and the static helpers read back through
 * getSBCEngine. Messages flow both ways: sendMessage queues native calls on the GL thread, and
 * receiveMessage forwards incoming ones to processMessage on the UI thread.
 */
package com.zenletro.sbcengine;

import android.app.Activity;
import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.zenletro.deadlyabyss2.R;

public class SBCEngine extends Activity {
	//Messages
	public final static int MESAGE_OUT_BACK_PRESSED = 1;
	
	//Static members
	public static SBCEngine sbcEngine = null;
	
	//Members
	private GLSurfaceView mSBCGLView = null;
	private AssetManager mAssetManager = null;
	
	protected void onCreate(Bundle aSavedInstance) {
		super.onCreate(aSavedInstance);
		// Must be set before the renderer starts, because getSBCEngine, receiveMessage and the
		// Tools helpers all read this static field.
		sbcEngine = this;
		
		//Init assets
		mAssetManager = getResources().getAssets();
		
		//Set layout
		setContentView(R.layout.main);
		
		//Get OpenGL surface
		mSBCGLView = findViewById(R.id.sbcglview);
		// The client version has to be set before setRenderer, and it matches the GLES20 calls
		// made through the engine.
		mSBCGLView.setEGLContextClientVersion(2);
		mSBCGLView.setRenderer(new SBCRenderer());
		
		Log.d("SBCEngine", "Activity with GLSurface created...");
	}
	
	@Override protected void onPause() {
		super.onPause();
		// The GL thread is paused with the activity, but engine_stop runs only when the activity
		// is actually finishing, not on a plain trip to the background.
		mSBCGLView.onPause();
		if (isFinishing()) {
			engine_stop(true);
		}
	}
	
	@Override protected void onResume() {
		super.onResume();
		mSBCGLView.onResume();
	}
	
	public void startEngine() {
		//Start native engine
		engine_start(mAssetManager);
	}
	
	//Messages
	public void sendMessage(final int aMessage, final int aParameter1, final int aParameter2) {
		// queueEvent runs the call on the GL renderer thread, so the native engine gets messages
		// on the same thread that ticks it.
		mSBCGLView.queueEvent(new Runnable() {
			public void run() {
				engine_message(aMessage, aParameter1, aParameter2);
			}
		});
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back key event becomes a message and is consumed; auto-repeats and other
		// keys go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			//back pressed
			sendMessage(MESAGE_OUT_BACK_PRESSED, 0, 0);
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	public static void receiveMessage(final int aMessage, final int aParameter1, final int aParameter2) {
		//Run message in ui thread
		final SBCEngine engine = getSBCEngine();
		// Needs onCreate to have set the static instance; overrides of processMessage then always
		// run on the UI thread.
		engine.runOnUiThread(new Runnable() {
			public void run() {
				engine.processMessage(aMessage, aParameter1, aParameter2);
			}
		});
	}
	
	public void processMessage(int aMessage, int aParameter1, int aParameter2) {
		/** Run on ui thread **/
	}
	
	static SBCEngine getSBCEngine() {
		return sbcEngine;
	}
	
	
	//native section
	static {
		System.loadLibrary("sbcengine");
	}
	
	static native void engine_start(AssetManager aAssetManager);
	static native void engine_stop(boolean aFinishing);
	static native void engine_run();
	static native void engine_tick();
	static native void engine_resume();
	static native void engine_pause();
	static native void engine_set_screen_size(int aWidth, int aHeight);
	static native void engine_on_touch(int aIndex, int aActoin, int aActionIndex);
	static native void engine_message(int aMessage, int aParameter1, int aParameter2);
	
	// C Tools
	public static int loadTexture(final String aTxtName, final int aIndex) {
		return Tools.loadTexture(aTxtName, aIndex);
	}
	
	public static int getTextureWidth() {
		return Tools.getTextureWidth();
	}
	
	public static int getTextureHeight() {
		return Tools.getTextureHeight();
	}
	
	public static String getLanguage() {
		return Tools.getLanguage();
	}
	
	public static String getInternalDataStoragePath() {
		return Tools.getInternalDataStoragePath();
	}
	
	public static String getExternalDataStoregePath() {
		return Tools.getExternalDataStoregePath();
	}
	
	public static int finishApp() {
		getSBCEngine().finish();
		// Returns -1 whatever happens; finish only asks the activity to close.
		return -1;
	}
}
