/*
 * Runs its own launch test through JUnitCore from a plain main, so RobolectricTestRunner sets up
 * the Android environment first. The exit code is 0 only when the test passes, and each failure's
 * stack trace goes to stderr. print walks the view tree depth first and prints only visible text
 * views.
 */
package com.alnotro.breatheasy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part alone: launches the manifest's launcher activity in Robolectric and prints what
 * its screen shows, with the offers popup when the offers service answers within two seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		// Going through JUnit, instead of calling launch directly, lets RobolectricTestRunner load
		// the app and its resources.
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void launch() throws Exception {
		// A package with no launcher activity gives null here, and the next line then fails with a
		// NullPointerException.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.alnotro.breatheasy");
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
				launch).setup().get();
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
		// Tries 20 times, 100 ms apart, idling the main looper so the background load's post to
		// the UI thread can run.
		for (int i = 0; i < 20 && ShadowDialog.getLatestDialog() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Dialog popup = ShadowDialog.getLatestDialog();
		if (popup != null) {
			System.out.println("== offers popup");
			print(popup.getWindow().getDecorView());
		}
	}

	private static void print(View view) {
		// An invisible view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// TextView subclasses such as Button print their text; other leaf views print nothing.
		if (view instanceof TextView) {
			System.out.println(view.getClass().getSimpleName() + ": "
					+ ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
