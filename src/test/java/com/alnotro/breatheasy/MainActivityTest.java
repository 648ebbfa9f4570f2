/*
 * Drives MainActivity's breathing session under Robolectric by advancing the paused main looper's
 * clock. At each phase it checks the label, the seconds counter and the voice prompt, and it also
 * checks the looping background music, the end-of-session dialog and the resets after cancel,
 * stop, pause and back. setUp fixes media playback, runs AsyncTasks inline, clears the shared
 * music player and stores two iterations, so every session has a known length.
 */
package com.alnotro.breatheasy;

import static com.alnotro.breatheasy.MenuActivityTest.assertStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaPlayer;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	Configuration config;
	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void setUp() {
		// Every data source gets the same length and no preparation delay, so players can start as
		// soon as the activity asks.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(600000, 0));
		// AsyncTasks run on the calling thread, so their work is done within the looper idles
		// below.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// player is static and outlives a test; clearing it keeps one test's music out of the next
		// test's null checks.
		Configuration.player = null;
		config = new Configuration(RuntimeEnvironment.getApplication());
		// Two iterations make the end of the session arrive after a known total time.
		config.setIntegerPreferences(config.NoOfBreathingIterationPreferences, 2);
	}

	void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	void idle(long millis) {
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	/** The phase the screen shows, the seconds counter and the voice prompt last started. */
	void assertPhase(String phase, String seconds, int prompt) {
		// Both label texts are joined with a space, so "BREATH IN" is "BREATH" on one view and
		// "IN" on the other.
		assertEquals(phase, activity.txtBreathing.getText() + " " + activity.mTxtViewGetReadyText.getText());
		assertEquals(seconds, activity.mTxtViewSecond.getText().toString());
		assertEquals(prompt, shadowOf(activity.mSoundPlayer).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mSoundPlayer).getState());
	}

	void assertReady() {
		// The idle screen shows get-ready with a 03 count, the first of two iterations, and the
		// play button labelled START.
		assertEquals("GET READY 03 ITERATION 1/2", activity.txtBreathing.getText() + " "
				+ activity.mTxtViewGetReadyText.getText() + " " + activity.mTxtViewSecond.getText()
				+ " " + activity.mTxtViewIteration.getText());
		assertEquals("START", activity.Status);
	}

	@Test
	public void sessionRunsEveryPhaseOfEachIterationThenCongratulates() {
		start();
		assertReady();
		activity.mBtnPlay.performClick();
		assertFalse(activity.mBtnSetting.isEnabled());
		// After just over a second the music loops and the count still reads 03.
		idle(1100);
		MediaPlayer music = Configuration.player;
		assertTrue(music.isPlaying() && music.isLooping());
		assertEquals("03", activity.mTxtViewSecond.getText().toString());

		// By 4100 ms the get-ready countdown has ended and iteration 1's breath-in has begun.
		idle(3000);
		assertEquals("ITERATION 1/2", activity.mTxtViewIteration.getText().toString());
		assertPhase("BREATH IN", "03", R.raw.breathe_in_slowly);
		assertTrue(activity.mBtnSetting.isEnabled());
		idle(1000);
		assertEquals("02", activity.mTxtViewSecond.getText().toString());
		// 3500 ms into breath-in (1000 plus 2500), the hold phase shows 12 seconds.
		idle(2500);
		assertPhase("HOLD YOUR BREATH", "12", R.raw.hold_your_breath);
		idle(12500);
		assertPhase("BREATH OUT", "06", R.raw.breath_out);
		idle(6500);
		assertEquals("ITERATION 2/2", activity.mTxtViewIteration.getText().toString());
		assertPhase("BREATH IN", "03", R.raw.breathe_in_slowly);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// The second iteration's in, hold and out phases take the same 3500, 12500 and 6500 ms,
		// after which the session ends.
		idle(3500 + 12500 + 6500);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("Congratulations !!", shadowOf(alert).getTitle().toString());
		assertTrue(shadowOf(alert).getMessage().toString().startsWith("You have completed 2 cycle"));
		assertNull(Configuration.player);
		assertFalse(music.isPlaying());

		// The positive button leads on to the sharing screen.
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(100);
		assertStarted(SharingActivity.class, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void cancelStopAndLeavingTheScreenEachResetTheSession() {
		start();
		activity.mBtnPlay.performClick();
		// 4100 ms of get-ready plus two iterations of in, hold and out reach the end-of-session
		// dialog.
		idle(4100 + 3500 + 12500 + 6500 + 3500 + 12500 + 6500);
		// Pressing the negative button returns the screen to its ready state.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(100);
		assertReady();

		activity.mBtnPlay.performClick();
		idle(4100 + 3500);
		assertEquals("STOP", activity.Status);
		// Pressing play a second time mid-session, while the button reads STOP, resets the session
		// and stops the music.
		activity.mBtnPlay.performClick();
		assertReady();
		assertNull(Configuration.player);
		// Idling long afterwards confirms that no timer from the stopped session is still running.
		idle(30000);
		assertReady();

		activity.mBtnPlay.performClick();
		idle(4100);
		// Pausing the activity mid-session also resets it and re-enables settings.
		controller.pause();
		assertReady();
		assertTrue(activity.mBtnSetting.isEnabled());
		idle(30000);
		assertReady();
	}

	@Test
	public void soundAndMusicOffPlayNothing() {
		config.setPreferences(config.SoundPreferences, "OFF");
		config.setPreferences(config.MusicPreferences, "OFF");
		start();
		activity.mBtnPlay.performClick();
		idle(4100 + 3500);
		// With sound and music off the phases still advance, but no player is ever created.
		assertEquals("BREATH", activity.mTxtViewGetReadyText.getText().toString());
		assertNull(activity.mSoundPlayer);
		assertNull(Configuration.player);
	}

	@Test
	public void settingsOpensSettingScreenAndBackTheMenu() {
		start();
		activity.mBtnSetting.performClick();
		assertStarted(SettingActivity.class, shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());

		start();
		activity.mBtnPlay.performClick();
		// Back mid-session stops the music and returns to the menu.
		activity.onBackPressed();
		assertNull(Configuration.player);
		assertStarted(MenuActivity.class, shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}
}
