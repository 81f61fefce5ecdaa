/*
 * Drives the native engine from the GLSurfaceView render thread: each frame calls engine_tick,
 * surface size changes pass width and height, and surface creation starts the engine once per
 * renderer and then resumes it.
 */
package com.zenletro.sbcengine;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SBCRenderer implements GLSurfaceView.Renderer {
	
	private boolean mInitialized = false;
	
	public void onDrawFrame(GL10 aGL) {
		SBCEngine.engine_tick();
	}
	
	public void onSurfaceChanged(GL10 aGL, int aWidth, int aHeight) {
		Log.d("SBCGLRenderer", "Changed");
		SBCEngine.engine_set_screen_size(aWidth, aHeight);
	}
	
	public void onSurfaceCreated(GL10 aGL, EGLConfig aEglConfig) {
		Log.d("SBCGLRenderer", "Created");
		if (!mInitialized) {
			//We need to initialize engine with this first time call
			SBCEngine.getSBCEngine().startEngine();
			SBCEngine.engine_run();	//Start engine
			mInitialized = true;
		}
		SBCEngine.engine_resume();
	}
	
}
