/*
 * Robolectric tests that launch the DeadlyAbyss2 activity and check what reaches the engine by
 * reading log lines under the "sbcengine" tag. Each test starts the activity with setup(), then
 * drives one of four things: its GL view's renderer, its key handling, the engine-to-UI message
 * path, or its lifecycle. It then compares the ordered list of logged engine calls. Thread
 * handoffs are checked in two ways: by parking the GL thread on a latch, and by idling the main
 * looper by hand.
 */
package com.zenletro.deadlyabyss2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.KeyEvent;

import com.zenletro.sbcengine.SBCEngine;
import com.zenletro.sbcengine.SBCRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeadlyAbyss2Test {

	/** What reached the stand-in engine, read from its log lines. */
	static List<String> engineCalls() {
		List<String> calls = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("sbcengine")) {
			calls.add(item.msg);
		}
		return calls;
	}

	private static GLSurfaceView glView(SBCEngine activity) {
		return activity.findViewById(R.id.sbcglview);
	}

	@Test
	public void launchShowsGLViewWithRenderer() {
		DeadlyAbyss2 activity = Robolectric.buildActivity(DeadlyAbyss2.class).setup().get();
		GLSurfaceView view = glView(activity);
		// mRenderer is a private GLSurfaceView field, read by reflection because the view has no
		// getter for it.
		assertTrue(ReflectionHelpers.getField(view, "mRenderer") instanceof SBCRenderer);
		// The static SBCEngine.sbcEngine must point at the launched activity itself.
		assertSame(activity, SBCEngine.sbcEngine);
	}

	@Test
	public void rendererStartsEngineOnceAndResumesEachTime() {
		DeadlyAbyss2 activity = Robolectric.buildActivity(DeadlyAbyss2.class).setup().get();
		GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(glView(activity), "mRenderer");
		// Two surface creations give start and run once but resume twice, so a recreated surface
		// must not restart the engine.
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceCreated(null, null);
		// Width comes before height in the logged line, as in the expected "320 480".
		renderer.onSurfaceChanged(null, 320, 480);
		renderer.onDrawFrame(null);
		assertEquals(List.of("engine_start assets", "engine_run", "engine_resume", "engine_resume",
				"engine_set_screen_size 320 480", "engine_tick"), engineCalls());
	}

	@Test
	public void backKeyReachesEngineOnGLThreadAndEngineFinishesApp() throws InterruptedException {
		DeadlyAbyss2 activity = Robolectric.buildActivity(DeadlyAbyss2.class).setup().get();
		// The latch keeps the GL thread busy inside this queued task, so key events queued after
		// it cannot run until countDown.
		CountDownLatch glThreadHeld = new CountDownLatch(1);
		glView(activity).queueEvent(() -> {
			try {
				glThreadHeld.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		// The first press has repeat count 1 and the second 0. Both must be reported as handled,
		// yet the final log holds a single message, so only one of them reaches the engine.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1)));
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0)));
		// Nothing is logged yet, which shows onKeyDown only queues work for the GL thread.
		assertTrue(engineCalls().isEmpty());
		glThreadHeld.countDown();
		// The stand-in logs the message before it calls finishApp, so both are in once finishing.
		for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
			Thread.sleep(10);
		}
		assertTrue(activity.isFinishing());
		// The back key arrives as engine message 1 with both parameters 0.
		assertEquals(List.of("engine_message 1 0 0"), engineCalls());
	}

	/**
	 * Records every processMessage call and fails if one runs off the main thread.
	 */
	static class MessageActivity extends DeadlyAbyss2 {
		final List<Integer> received = new ArrayList<>();

		@Override
		public void processMessage(int aMessage, int aParameter1, int aParameter2) {
			assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
			received.addAll(List.of(aMessage, aParameter1, aParameter2));
		}
	}

	@Test
	public void engineMessageRunsOnUiThread() throws InterruptedException {
		MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
		// A plain background thread plays the role of the GL thread sending a message up to the
		// activity.
		Thread glThread = new Thread(() -> SBCEngine.receiveMessage(7, 8, 9));
		glThread.start();
		glThread.join();
		// Still empty after join, because receiveMessage posts to the main looper instead of
		// calling processMessage directly.
		assertTrue(activity.received.isEmpty());
		// idle() runs the posted task on the main thread.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(7, 8, 9), activity.received);
	}

	@Test
	public void engineStopsOnlyWhenPausedWhileFinishing() {
		ActivityController<DeadlyAbyss2> controller = Robolectric.buildActivity(DeadlyAbyss2.class).setup();
		// Pausing and resuming while not finishing must leave the engine untouched.
		controller.pause().resume();
		assertTrue(engineCalls().isEmpty());
		controller.get().finish();
		// Only a pause after finish() stops the engine, logged with the flag true.
		controller.pause();
		assertEquals(List.of("engine_stop true"), engineCalls());
	}
}
