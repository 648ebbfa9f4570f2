/*
 * Checks the sharing screen reached after a session. Email text names the cycle count stored in
 * BreathingCycle. Facebook and Twitter refuse to post without a network, and with one they post
 * off the main thread and report the result in a toast. The Facebook test also checks that the
 * first share saves a session in preferences and that a later share reuses it, showing a dialog
 * while it posts.
 */
package com.alnotro.breatheasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SharingActivityTest {

	Configuration config;

	@Before
	public void setUp() {
		config = new Configuration(RuntimeEnvironment.getApplication());
	}

	SharingActivity start(int cycles) {
		// The sharing screen reads the cycle count from this preference.
		config.setIntegerPreferences(config.BreathingCycle, cycles);
		return Robolectric.buildActivity(SharingActivity.class).setup().get();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** A post goes out from a thread of its own: idles the main thread until it has answered. */
	static String awaitPost(Activity activity, boolean finishes) throws InterruptedException {
		// Tries up to 100 times, 50 ms apart (about five seconds), idling the main looper each
		// time so the post thread's callbacks can run. It stops once a toast exists and the
		// activity's finishing state matches finishes, and returns null if no toast appears in
		// time.
		for (int i = 0; i < 100 && (ShadowToast.getTextOfLatestToast() == null
				|| activity.isFinishing() != finishes); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void emailSharesTheTotalCyclesAndBackCloses() {
		SharingActivity sharing = start(3);
		click(sharing, R.id.btn_email);
		Intent email = shadowOf(sharing).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).startsWith("I have completed 3 cycle successfully"));
		assertTrue(sharing.isFinishing());

		sharing = start(3);
		click(sharing, R.id.mBtnBackSharing);
		assertTrue(sharing.isFinishing());
	}

	@Test
	public void withoutNetworkFacebookAndTwitterShowTheAlert() {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		SharingActivity sharing = start(1);
		for (int id : new int[] { R.id.btn_facebook, R.id.btn_twitter }) {
			ShadowAlertDialog.reset();
			click(sharing, id);
			assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
					.startsWith("No Internet Connection Found!!"));
			assertNull(ShadowToast.getTextOfLatestToast());
			assertFalse(sharing.isFinishing());
		}
	}

	@Test
	public void facebookSignsInSavesTheSessionPostsAndLaterPostsWithTheSavedSession() throws Exception {
		SharingActivity sharing = start(4);
		click(sharing, R.id.btn_facebook);
		// The first share signs in, posts and closes the screen.
		assertEquals("Message posted to your facebook wall!", awaitPost(sharing, true));
		assertTrue(config.getPreferences(SharingClass.FACEBOOKTOKEN, null) != null);
		// The saved expiry must still lie in the future for the session to be reused.
		assertTrue(config.getLongPreferences(SharingClass.FACEBOOKEXPIRES, 0L) > System.currentTimeMillis());
		assertTrue(sharing.isFinishing());

		// The toast record is cleared so the second wait cannot see the first post's toast.
		ShadowToast.reset();
		sharing = start(5);
		click(sharing, R.id.btn_facebook);
		// With a saved session a dialog is shown at once, and nothing is reported yet.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(ShadowToast.getTextOfLatestToast());
		// Main-thread tasks due within the next second run before the wait for the post.
		ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals("Message posted to your facebook wall!", awaitPost(sharing, true));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(sharing.isFinishing());
	}

	@Test
	public void twitterPostsAndRefusesTheSameMessageTwice() throws Exception {
		SharingActivity sharing = start(6);
		click(sharing, R.id.btn_twitter);
		assertEquals("Posted Successfully", awaitPost(sharing, true));
		assertTrue(sharing.isFinishing());

		ShadowToast.reset();
		sharing = start(6);
		click(sharing, R.id.btn_twitter);
		// A second share with the same count of 6 sends the same text, and the second post is
		// refused as a duplicate.
		assertEquals("Posting Failed because of duplicate message...", awaitPost(sharing, true));
		assertTrue(sharing.isFinishing());
	}

	@Test
	public void sharingFromSettingsKeepsTheSettingScreenOpen() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(settings, R.id.mBtnFB);
		// Sharing from settings must report without closing the screen, so the wait expects
		// finishes to be false.
		assertEquals("Message posted to your facebook wall!", awaitPost(settings, false));
		assertFalse(settings.isFinishing());
	}
}
