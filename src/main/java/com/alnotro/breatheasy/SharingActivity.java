/*
 * Shows a sharing screen that offers the user's stored total of completed breathing cycles by
 * email, Facebook or Twitter. onCreate reads TotalBreathingCycle from Configuration once and
 * builds a fixed message around it, which every share action reuses. Facebook and Twitter posting
 * is handed to SharingClass after a network check, with an alert when no active network is found.
 * Email needs no check and closes this screen after opening the chooser.
 */
package com.alnotro.breatheasy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.facebook.android.Facebook;
import com.twitter.android.TwitterApp;

public class SharingActivity extends Activity implements View.OnClickListener {

	private static final String CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
	private static final String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	/* On Click Object Declaration */
	Button btnBack, btnTwitter, btnFacebook, btnEmail;

	/* Context & Config Declaration */
	Context mContext;
	Configuration mConfig;

	/* Variables Declaration */
	String message;
	Integer totalSuccessfulcycle;

	/* Facebook Variable Declaration */
	private Facebook facebook;
	public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	public static final String[] PERMISSIONS = new String[] { "publish_stream" };
	public static final String FACEBOKKKEY = "facebook-credentials";
	public static final String FACEBOOKTOKEN = "access_token";
	public static final String FACEBOOKEXPIRES = "expires_in";

	private TwitterApp mTwitter;

	private enum MESSAGE {
		SUCCESS, DUPLICATE, FAILED, CANCELLED
	};

	private enum FROM {
		TWITTER_POST, TWITTER_LOGIN
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sharing_screen);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mContext = getApplicationContext();
		mConfig = new Configuration(mContext);

		/* Declaring Button ID with Variable Objects */
		btnBack = (Button) findViewById(R.id.mBtnBackSharing);
		btnBack.setOnClickListener(this);

		btnEmail = (Button) findViewById(R.id.btn_email);
		btnEmail.setOnClickListener(this);

		btnFacebook = (Button) findViewById(R.id.btn_facebook);
		btnFacebook.setOnClickListener(this);

		btnTwitter = (Button) findViewById(R.id.btn_twitter);
		btnTwitter.setOnClickListener(this);

		totalSuccessfulcycle = mConfig.getIntegerPreferences(
				"TotalBreathingCycle", 0);

		message = "I have completed " + totalSuccessfulcycle
				+ " cycle successfully !!. Please download application from https://play.google.com/store/apps/details?id=com.alnotro.breatheasy";

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mBtnBackSharing:
			// Back only finishes this activity, unlike the settings screen, which starts
			// MainActivity explicitly.
			finish();
			break;
		case R.id.btn_email:
			// Intent for sending external email application
			Intent email = new Intent(Intent.ACTION_SEND);
			email.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });

			email.putExtra(Intent.EXTRA_SUBJECT, "Breathe App");
			email.putExtra(Intent.EXTRA_TEXT, message);

			email.setType("message/rfc822");
			startActivity(Intent.createChooser(email, "Choose an Email client :"));
			// Finishes this screen right after launching the email chooser.
			finish();
			break;
		case R.id.btn_facebook:
			// Facebook authentication & sharing through Facebook

			if (getConnectionState()) {
				// SharingClass receives the application context and this activity, plus the label
				// SharingActivity naming the caller.
				SharingClass share = new SharingClass(mContext, this);
				share.facebook(message, "SharingActivity");
			} else {
				// Call to display internet connectivity alert

				displayAlert("No Internet Connection Found!! Please Try Later on with Internet Connection!");

			}
			break;
		case R.id.btn_twitter:
			// Twitter authentication & sharing through Twitter

			if (getConnectionState()) {

				SharingClass shareOnTwitter = new SharingClass(mContext, this);
				shareOnTwitter.Twitter(message, "SharingActivity");
			} else {
				// Call to display internet connectivity alert
				displayAlert("No Internet Connection Found!! Please Try Later on with Internet Connection!");
			}
			break;

		default:
			// Any other view id also closes the screen.
			finish();

		}
	}

	/* Check Device Network Connection */
	private boolean getConnectionState() {
		// Uses the same rule as SettingActivity: any active network counts as a connection.
		ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		Log.v("NetworkInfo", "NetworkInfo = " + ni);

		if (ni != null) {
			return true;
		}
		return false;
	}

	/*
	 * Alert Dialog pup for checking Internet Connectivity & User Info
	 */

	public void displayAlert(String Msg) {
		// Same dialog as on the settings screen apart from the title; the empty OK handler lets
		// the button simply dismiss it.
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setTitle("Breath Easy !!");
		alertbox.setMessage(Msg);
		alertbox.setCancelable(true);
		alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {

			}
		});

		alertbox.show();
	}
}
