/*
 * Shows the settings screen, where the user picks a breathing level, sets the number of breathing
 * iterations with a seek bar, and switches sound and music on or off, saving each choice through
 * Configuration preferences. onCreate binds the views and listeners first and only then calls
 * checkUserSetting, which reads the stored values back into the widgets. The seek bar position is
 * the iteration count minus 5: it snaps to steps of 5 while dragging, and 5 is added back when the
 * value is saved at the end of the drag. The level choice is kept both as three stored durations
 * and in the static Configuration.LevelStatus, which checkUserSetting reads to restore the
 * highlighted button. Facebook, Twitter and rating actions run only when an active network is
 * reported; otherwise an alert is shown.
 */
package com.alnotro.breatheasy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.ToggleButton;

public class SettingActivity extends Activity implements
		SeekBar.OnSeekBarChangeListener, View.OnClickListener {

	/* Button Object Declaration */
	Button btnBack, btnBeginnerLevel, btnMediumLevel, btnExpertLevel,
			btnTwitter, btnHelp, btnEmail, btnFacebook, btnRateApp;
	/* Toggle button Object Declaration */
	ToggleButton toggleButtonSound, toggleButtonMusic;
	/* Variable Declaration */
	String message, twitterMessage;

	ColorStateList DefaultTextviewColor;
	RelativeLayout.LayoutParams layoutParams;

	SeekBar mSeekBar;
	ImageView mImgViewCatInfo;
	RelativeLayout IterationCounterProgressInfo;

	/* Context & Config Declaration */
	Context mContext;
	Configuration mConfig;

	/**
	 * Static flag shared by every instance: once a Help tap sets it true, later Help taps do
	 * nothing, and no code in this class sets it back to false.
	 */
	public static Boolean status = false;
	Boolean SeekbarStatus = false;

	/**
	 * Holds the progress captured when a drag begins and stays null until the first touch, so the
	 * setProgress calls made in checkUserSetting pass through onProgressChanged without any
	 * snapping.
	 */
	Integer StartingProgressVal = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingscreen);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Listeners must be attached before checkUserSetting runs, so that any toggle whose state
		// changes while being restored also stores its value and swaps its switch drawable.
		mDeclaration();
		checkUserSetting();

		message = getString(R.string.sharing_text);
		twitterMessage = getString(R.string.sharing_twitter_text);

	}

	/* Initialize Object */
	public void mDeclaration() {
		// The application context backs the Configuration preferences, while the activity itself
		// is passed wherever a dialog or SharingClass needs it.
		mContext = getApplicationContext();
		mConfig = new Configuration(mContext);

		mSeekBar = (SeekBar) findViewById(R.id.seekbarIterationLevel);
		mSeekBar.setOnSeekBarChangeListener(this);

		btnRateApp = (Button) findViewById(R.id.mBtnRating);
		btnRateApp.setOnClickListener(this);

		btnBack = (Button) findViewById(R.id.mBtnBack);
		btnBack.setOnClickListener(this);

		btnHelp = (Button) findViewById(R.id.mBtnHelp);
		btnHelp.setOnClickListener(this);

		btnEmail = (Button) findViewById(R.id.mBtnMail);
		btnEmail.setOnClickListener(this);

		btnFacebook = (Button) findViewById(R.id.mBtnFB);
		btnFacebook.setOnClickListener(this);

		btnTwitter = (Button) findViewById(R.id.mBtnTwitter);
		btnTwitter.setOnClickListener(this);

		btnBeginnerLevel = (Button) findViewById(R.id.mBtnBegineerSetting);
		btnBeginnerLevel.setOnClickListener(this);

		btnMediumLevel = (Button) findViewById(R.id.mBtnIntermediateSetting);
		btnMediumLevel.setOnClickListener(this);

		btnExpertLevel = (Button) findViewById(R.id.mBtnAdvancedSetting);
		btnExpertLevel.setOnClickListener(this);

		mImgViewCatInfo = (ImageView) findViewById(R.id.mImgViewCatInfo);

		toggleButtonSound = (ToggleButton) findViewById(R.id.toggleSoundButton);
		toggleButtonSound
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Each toggle change writes ON or OFF under its key and swaps the switch
						// drawable, which keeps the stored value and the visible state in step.
						if (isChecked) {
							mConfig.setPreferences("Sound", "ON");

							toggleButtonSound
									.setBackgroundResource(R.drawable.switch_on);
						} else {
							mConfig.setPreferences("Sound", "OFF");
							toggleButtonSound
									.setBackgroundResource(R.drawable.switch_off);
						}
					}
				});

		toggleButtonMusic = (ToggleButton) findViewById(R.id.toggleMusicButton);
		toggleButtonMusic
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							mConfig.setPreferences("Music", "ON");

							toggleButtonMusic
									.setBackgroundResource(R.drawable.switch_on);
						} else {
							mConfig.setPreferences("Music", "OFF");
							toggleButtonMusic
									.setBackgroundResource(R.drawable.switch_off);
						}
					}
				});

	}

	public void checkUserSetting() {

		// Reads with a default of 0, so a missing count takes the first branch.
		Integer progressValue = mConfig
				.getIntegerPreferences("NoOfBreathingIteration", 0);

		/* Setting Up Seekbar Position */
		if (progressValue == 0) {
			// When nothing is stored, this second read returns its default of 10, so the bar
			// starts at progress 10 - 5 = 5.
			mSeekBar.setProgress(mConfig.getIntegerPreferences(
					"NoOfBreathingIteration", 10) - 5);

		} else {
			// A stored count of 25 places the bar at 25 - 5 = 20, the inverse of the +5 added in
			// onStopTrackingTouch.
			mSeekBar.setProgress(mConfig.getIntegerPreferences(
					"NoOfBreathingIteration", 0) - 5);
			SeekbarStatus = true;
		}

		/* Setting Up Toggle Button Sound According to User Setting */
		if (mConfig.getPreferences("Sound", "ON").equals("ON")) {
			toggleButtonSound.setChecked(true);
		} else {
			toggleButtonSound.setChecked(false);
		}

		/* Setting Up Toggle Button Music According to User Setting */
		if (mConfig.getPreferences("Music", "ON").equals("ON")) {
			toggleButtonMusic.setChecked(true);
		} else {
			toggleButtonMusic.setChecked(false);
		}

		// Restores the highlight from the shared static level name. If LevelStatus holds none of
		// the three names, the buttons keep their layout backgrounds and no info image is set.
		if (Configuration.LevelStatus.equals("Beginner")) {
			btnBeginnerLevel
					.setBackgroundResource(R.drawable.begineer_selected);
			btnMediumLevel
					.setBackgroundResource(R.drawable.intermediate_unselected);
			btnExpertLevel
					.setBackgroundResource(R.drawable.advanced_unselected);
			mImgViewCatInfo.setImageResource(R.drawable.begineer_cat_info);
		} else if (Configuration.LevelStatus.equals("Medium")) {
			btnBeginnerLevel
					.setBackgroundResource(R.drawable.begineer_unselected);
			btnMediumLevel
					.setBackgroundResource(R.drawable.intermediate_selected);
			btnExpertLevel
					.setBackgroundResource(R.drawable.advanced_unselected);
			mImgViewCatInfo.setImageResource(R.drawable.intermediate_cat_info);
		} else if (Configuration.LevelStatus.equals("Expert")) {
			btnBeginnerLevel
					.setBackgroundResource(R.drawable.begineer_unselected);
			btnMediumLevel
					.setBackgroundResource(R.drawable.intermediate_unselected);
			btnExpertLevel.setBackgroundResource(R.drawable.advanced_selected);
			mImgViewCatInfo.setImageResource(R.drawable.advanced_cat_info);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Matches onBackPressed: it opens MainActivity, finishes this screen and slides it out to
		// the right.
		case R.id.mBtnBack:
			Intent mInMain = new Intent(SettingActivity.this, MainActivity.class);
			startActivity(mInMain);
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;

		case R.id.mBtnBegineerSetting:

			// Each level button marks its own drawable as selected and the other two as
			// unselected, stores that level's in, out and hold seconds from Configuration, and
			// records its name in LevelStatus for checkUserSetting to read on the next visit.
			btnBeginnerLevel
					.setBackgroundResource(R.drawable.begineer_selected);
			btnMediumLevel
					.setBackgroundResource(R.drawable.intermediate_unselected);
			btnExpertLevel
					.setBackgroundResource(R.drawable.advanced_unselected);
			mImgViewCatInfo.setImageResource(R.drawable.begineer_cat_info);

			mConfig.setIntegerPreferences("BreatheInSeconds",
					mConfig.BeginnerBretheInSeconds);
			mConfig.setIntegerPreferences(
					"BreatheOutSeconds",
					mConfig.BeginnerBretheOutSeconds);
			mConfig.setIntegerPreferences(
					"BreatheHoldSeconds",
					mConfig.BeginnerBretheHoldSeconds);
			Configuration.LevelStatus = "Beginner";
			break;
		case R.id.mBtnIntermediateSetting:

			btnBeginnerLevel
					.setBackgroundResource(R.drawable.begineer_unselected);
			btnMediumLevel
					.setBackgroundResource(R.drawable.intermediate_selected);
			btnExpertLevel
					.setBackgroundResource(R.drawable.advanced_unselected);
			mImgViewCatInfo.setImageResource(R.drawable.intermediate_cat_info);

			mConfig.setIntegerPreferences("BreatheInSeconds",
					mConfig.MediumBretheInSeconds);
			mConfig.setIntegerPreferences(
					"BreatheOutSeconds",
					mConfig.MediumBretheOutSeconds);
			mConfig.setIntegerPreferences(
					"BreatheHoldSeconds",
					mConfig.MediumBretheHoldSeconds);
			Configuration.LevelStatus = "Medium";
			break;
		case R.id.mBtnAdvancedSetting:

			btnBeginnerLevel
					.setBackgroundResource(R.drawable.begineer_unselected);
			btnMediumLevel
					.setBackgroundResource(R.drawable.intermediate_unselected);
			btnExpertLevel
					.setBackgroundResource(R.drawable.advanced_selected);
			mImgViewCatInfo.setImageResource(R.drawable.advanced_cat_info);
			mConfig.setIntegerPreferences("BreatheInSeconds",
					mConfig.ExpertBretheInSeconds);
			mConfig.setIntegerPreferences(
					"BreatheOutSeconds",
					mConfig.ExpertBretheOutSeconds);
			mConfig.setIntegerPreferences(
					"BreatheHoldSeconds",
					mConfig.ExpertBretheHoldSeconds);

			Configuration.LevelStatus = "Expert";
			break;
		case R.id.mBtnFB:
			// Call to Share The Breath Easy Application On Facebook
			if (getConnectionState()) {
				SharingClass shareOnFacebook = new SharingClass(mContext, this);
				shareOnFacebook.facebook(message, "SeetingActivity");
			} else {
				// Call to display internet connectivity alert
				displayAlert("No Internet Connection Found!! Please Try Later on with Internet Connection!");
			}

			break;
		case R.id.mBtnTwitter:
			// Call to Share The Breath Easy Application On Twitter
			if (getConnectionState()) {
				SharingClass shareOnTwitter = new SharingClass(mContext, this);
				shareOnTwitter.Twitter(twitterMessage, "SeetingActivity");
			} else {
				// Call to display internet connectivity alert
				displayAlert("No Internet Connection Found!! Please Try Later on with Internet Connection!");
			}

			break;
		case R.id.mBtnRating:
			// Intent to redirect user on Google Play store fro rating
			if (getConnectionState()) {
				Log.v("Package name", "Pacakage name = " + getPackageName());
				// The market URI opens this app's own store listing, found through its package
				// name.
				Intent rateIntent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id="
								+ getPackageName()));
				startActivity(rateIntent);
			} else {
				// Call to display internet connectivity alert
				displayAlert("No Internet Connection Found!! Please Try Later on with Internet Connection!");
			}
			break;
		case R.id.mBtnMail:
			// Intent to redirect user Email Application
			Intent email = new Intent(Intent.ACTION_SEND);
			email.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });

			email.putExtra(Intent.EXTRA_SUBJECT, "Breathe App");
			email.putExtra(Intent.EXTRA_TEXT, message);

			email.setType("message/rfc822");
			startActivity(Intent.createChooser(email, "Choose an Email client :"));
			break;
		case R.id.mBtnHelp:

			/*
			 * To avoid multiple fast clicks the status flag is set so that the
			 * help activity is only started once
			 */
			if (!status) {
				status = true;
				Intent i = new Intent(SettingActivity.this, HelpActivity.class);
				startActivity(i);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		Log.v("Progress", "Progress = " + progress);
		/*
		 * Integer division rounds the progress down to a multiple of 5, for
		 * eg. 13-->10, 10-->10, 9-->5
		 */
		int progressval = (5 * Math.round(progress / 5));

		// Snapping runs only after a touch has set StartingProgressVal. If the bar has moved up
		// from where the drag began, progress is pushed to the top of its band: a start of 5 and a
		// progress of 7 becomes 10. Otherwise it falls back to the rounded-down value, so moving
		// down from 20 to 13 gives 10.
		if (StartingProgressVal != null) {
			if ((progress >= 0 && progress <= 5)
					&& StartingProgressVal < progress) {
				/*
				 * If seekbar starting progress is lower than the current
				 * progress then it will set progress to 5
				 */
				seekBar.setProgress(5);

			} else if ((progress >= 6 && progress <= 10)
					&& StartingProgressVal < progress) {
				/*
				 * If seekbar starting progress is lower than the current
				 * progress then it will set progress to 10
				 */
				seekBar.setProgress(10);
			} else if ((progress >= 11 && progress <= 15)
					&& StartingProgressVal < progress) {
				/*
				 * If seekbar starting progress is lower than the current
				 * progress then it will set progress to 15
				 */
				seekBar.setProgress(15);
			} else if ((progress >= 16 && progress <= 20)
					&& StartingProgressVal < progress) {
				/*
				 * If seekbar starting progress is lower than the current
				 * progress then it will set progress to 20
				 */
				seekBar.setProgress(20);

			} else {
				/*
				 * By Default it will set the value to progress value
				 */
				seekBar.setProgress(progressval);
			}
		}
	}

	/*
	 * On start touch of seekbar it will get progress value
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Recorded once per drag, so every onProgressChanged compares against where the drag began
		// rather than against the previous step.
		StartingProgressVal = seekBar.getProgress();
	}

	/*
	 * On stop touch of seekbar it will set Iteration value according to user
	 * settings (Iteration will be start from 5 for eg if user selects 4th point
	 * his iteration value will be 4*5 = 20 + 5 = 25)
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The count is stored only when the drag ends, so intermediate positions never reach the
		// preferences; a progress of 0 saves the minimum of 5 iterations.
		Integer cnt = seekBar.getProgress() + 5;
		mConfig.setIntegerPreferences("NoOfBreathingIteration", cnt);
	}

	@Override
	public void onBackPressed() {
		Intent mInMain = new Intent(SettingActivity.this, MainActivity.class);
		startActivity(mInMain);
		finish();
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	/* Check Device Network Connection */
	private boolean getConnectionState() {
		// Returns true whenever any active network is reported, without checking whether it is
		// actually connected.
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
		// The OK handler is empty, so pressing OK just closes the dialog, and setCancelable lets
		// the back key close it as well.
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setTitle("Breathe Well !!");
		alertbox.setMessage(Msg);
		alertbox.setCancelable(true);
		alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {

			}
		});

		alertbox.show();
	}
}
