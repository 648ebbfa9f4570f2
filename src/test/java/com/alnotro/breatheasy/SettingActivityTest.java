/*
 * Checks the settings screen: level buttons store timings and swap their selected backgrounds;
 * help, email, rate and back start their intents; the iteration seek bar maps to a saved count;
 * and the sound and music toggles save ON or OFF. Without a network, rate and share show an alert
 * instead of starting anything. setUp resets the two static fields the screen reads, so results do
 * not depend on test order.
 */
package com.alnotro.breatheasy;

import static com.alnotro.breatheasy.MenuActivityTest.assertStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	Configuration config;

	@Before
	public void setUp() {
		config = new Configuration(RuntimeEnvironment.getApplication());
		// LevelStatus and status are static and survive between tests, so both are reset before
		// each one.
		Configuration.LevelStatus = "Beginner";
		SettingActivity.status = false;
	}

	SettingActivity start() {
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	static int backgroundOf(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void levelButtonStoresTheLevelAndShowsItsInfo() {
		SettingActivity settings = start();
		// Beginner is the level set in setUp, so its button starts out selected.
		assertEquals(R.drawable.begineer_selected, backgroundOf(settings.btnBeginnerLevel));
		settings.btnMediumLevel.performClick();

		// Medium's timings are 4 s in, 8 s out and 16 s hold, each stored in milliseconds.
		assertEquals(4000, (int) config.getIntegerPreferences(config.BreathInSecondsPreferences, 0));
		assertEquals(8000, (int) config.getIntegerPreferences(config.BreathOutSecondsPreferences, 0));
		assertEquals(16000, (int) config.getIntegerPreferences(config.BreathHoldSecondsPreferences, 0));
		assertEquals("Medium", Configuration.LevelStatus);
		assertEquals(R.drawable.begineer_unselected, backgroundOf(settings.btnBeginnerLevel));
		assertEquals(R.drawable.intermediate_selected, backgroundOf(settings.btnMediumLevel));
		assertEquals(R.drawable.intermediate_cat_info,
				shadowOf(settings.mImgViewCatInfo.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void helpMailRateAndBackOpenTheirScreens() {
		SettingActivity settings = start();
		settings.btnHelp.performClick();
		assertStarted(HelpActivity.class, shadowOf(settings).getNextStartedActivity());
		// A second help click before the help screen returns starts no activity.
		settings.btnHelp.performClick();
		assertNull(shadowOf(settings).getNextStartedActivity());

		settings.btnEmail.performClick();
		// Email is offered through a chooser, which carries the real send intent as its
		// EXTRA_INTENT.
		Intent email = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("message/rfc822", email.getType());
		assertEquals(settings.getString(R.string.sharing_text), email.getStringExtra(Intent.EXTRA_TEXT));

		settings.btnRateApp.performClick();
		// Rating opens the app's market page by its package name.
		assertEquals("market://details?id=com.alnotro.breatheasy",
				shadowOf(settings).getNextStartedActivity().getDataString());

		settings.btnBack.performClick();
		assertStarted(MainActivity.class, shadowOf(settings).getNextStartedActivity());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void seekBarStartsAtTheSavedCountSnapsToStepsOfFiveAndSavesOnRelease() {
		// With no count saved the bar starts at 5.
		assertEquals(5, start().mSeekBar.getProgress());
		config.setIntegerPreferences(config.NoOfBreathingIterationPreferences, 20);
		SettingActivity settings = start();
		SeekBar seekBar = settings.mSeekBar;
		// The bar shows the saved count minus five: 20 saved gives progress 15.
		assertEquals(15, seekBar.getProgress());

		settings.onStartTrackingTouch(seekBar);
		// Dragging snaps to a multiple of five: 17 up to 20 here, and 9 down to 5 below.
		seekBar.setProgress(17);
		assertEquals(20, seekBar.getProgress());
		settings.onStopTrackingTouch(seekBar);
		// Releasing saves progress plus five: 20 gives 25, and 5 gives 10.
		assertEquals(25, (int) config.getIntegerPreferences(config.NoOfBreathingIterationPreferences, 0));

		settings.onStartTrackingTouch(seekBar);
		seekBar.setProgress(9);
		assertEquals(5, seekBar.getProgress());
		settings.onStopTrackingTouch(seekBar);
		assertEquals(10, (int) config.getIntegerPreferences(config.NoOfBreathingIterationPreferences, 0));
	}

	@Test
	public void togglesShowAndSaveSoundAndMusic() {
		// Music is saved as OFF before launch; sound has no saved value yet.
		config.setPreferences(config.MusicPreferences, "OFF");
		SettingActivity settings = start();
		// An unsaved sound setting shows as on, while the saved OFF shows music as off.
		assertTrue(settings.toggleButtonSound.isChecked());
		assertFalse(settings.toggleButtonMusic.isChecked());

		// Each click flips the toggle, saves its new value and swaps its background.
		settings.toggleButtonSound.performClick();
		assertEquals("OFF", config.getPreferences(config.SoundPreferences, null));
		assertEquals(R.drawable.switch_off, backgroundOf(settings.toggleButtonSound));
		settings.toggleButtonMusic.performClick();
		assertEquals("ON", config.getPreferences(config.MusicPreferences, null));
		assertEquals(R.drawable.switch_on, backgroundOf(settings.toggleButtonMusic));
	}

	@Test
	public void withoutNetworkSharingAndRatingShowTheAlert() {
		Context context = RuntimeEnvironment.getApplication();
		// A null active network is how the app sees that there is no connection.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		SettingActivity settings = start();
		for (View button : new View[] { settings.btnRateApp, settings.btnFacebook, settings.btnTwitter }) {
			// Resetting the dialog record makes each check see only the alert from its own click.
			ShadowAlertDialog.reset();
			button.performClick();
			assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
					.startsWith("No Internet Connection Found!!"));
			// The alert replaces the action, so no activity is started.
			assertNull(shadowOf(settings).getNextStartedActivity());
		}
	}

	@Test
	public void helpBackButtonAndBackKeyClearTheHelpFlagAndClose() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		// status is set just before each way out, so the check shows that leaving help clears it.
		SettingActivity.status = true;
		help.findViewById(R.id.btnBackHelp).performClick();
		assertFalse(SettingActivity.status);
		assertTrue(help.isFinishing());

		help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		SettingActivity.status = true;
		help.onBackPressed();
		assertFalse(SettingActivity.status);
		assertTrue(help.isFinishing());
	}
}
