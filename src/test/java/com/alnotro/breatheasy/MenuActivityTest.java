/*
 * Checks the level menu and the level info screen. A level button stores that level's breath-in,
 * breath-out and hold times and the level's name, then opens the info screen. The info screen
 * shows a picture chosen from the stored level and leads on to the session or back to the menu.
 */
package com.alnotro.breatheasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

	@Test
	public void levelButtonStoresItsTimingsAndOpensLevelInfo() {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(R.id.mBtnAdvanced).performClick();

		Configuration config = new Configuration(RuntimeEnvironment.getApplication());
		// Expert's timings are stored in milliseconds: 5 s in, 10 s out and 20 s hold.
		assertEquals(5000, (int) config.getIntegerPreferences(config.BreathInSecondsPreferences, 0));
		assertEquals(10000, (int) config.getIntegerPreferences(config.BreathOutSecondsPreferences, 0));
		assertEquals(20000, (int) config.getIntegerPreferences(config.BreathHoldSecondsPreferences, 0));
		assertEquals("Expert", Configuration.LevelStatus);
		assertStarted(CategoryInfoActivity.class, shadowOf(menu).getNextStartedActivity());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void levelInfoShowsTheLevelNextOpensTheSessionAndBackTheMenu() {
		// LevelStatus is static, so setting it before launch chooses the background the info
		// screen shows.
		Configuration.LevelStatus = "Medium";
		CategoryInfoActivity info = Robolectric.buildActivity(CategoryInfoActivity.class).setup().get();
		View main = info.findViewById(R.id.mRlayoutMainImage);
		assertEquals(R.drawable.intermediate_cat, shadowOf(main.getBackground()).getCreatedFromResId());

		info.findViewById(R.id.mBtnNext).performClick();
		assertStarted(MainActivity.class, shadowOf(info).getNextStartedActivity());
		assertTrue(info.isFinishing());

		info = Robolectric.buildActivity(CategoryInfoActivity.class).setup().get();
		info.onBackPressed();
		assertStarted(MenuActivity.class, shadowOf(info).getNextStartedActivity());
		assertTrue(info.isFinishing());
	}

	static void assertStarted(Class<?> activity, Intent intent) {
		// The started Intent names its component as a string, so class names are compared.
		assertEquals(activity.getName(), intent.getComponent().getClassName());
	}
}
