/*
 * Runs a timed breathing session. Play starts a 4-second get-ready countdown, and then startTimer
 * chains IN, HOLD and OUT phases, each one starting the next from its onFinish. Phase lengths come
 * from preferences, each phase has a spoken prompt, and looping music plays in the shared
 * Configuration.player. The current phase is not kept in a field: onFinish reads it back from the
 * label texts. Each finished OUT phase bumps iterationCounter and the stored BreathingCycle total,
 * and after noOfIteration rounds a dialog offers sharing, while Stop, Cancel and onPause cancel
 * the timers and put the labels back to the idle READY state.
 */
package com.alnotro.breatheasy;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * Raw resource ids of the three spoken prompts, set in mDeclaration.
	 */
	Integer breathIn, breathOut, breathHold;
	/**
	 * "START" while idle and "STOP" while a session runs; StartOrStop toggles on it and
	 * BackgroundSound checks it.
	 */
	String Status = "START";
	MediaPlayer mSoundPlayer;
	AlphaAnimation fadeIn, fadeOut;
	
	CountDownTimer timer,Maintimer;
	String Level, Sound, Music;
	Configuration config;

	/**
	 * Phase lengths in milliseconds; mGetSetPreferences replaces these initial values in onCreate.
	 */
	Integer breatheInCounter = 6000;
	Integer breatheOutCounter = 12000;
	Integer breatheHoldCounter = 25000;

	Integer noOfBreathingIteration;
	/**
	 * The 1-based round being played; it runs one past noOfIteration when the last round ends.
	 */
	Integer iterationCounter = 1;
	Integer noOfIteration = 2;

	TextView mTxtViewGetReadyText, txtBreathing, mTxtViewIteration,
			mTxtViewSecond;
	Button mBtnPlay, mBtnSetting;
	Context mContext;
	/**
	 * Set once the settings button is used, so a second tap before this screen finishes starts
	 * nothing.
	 */
	Boolean settingStatus = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mContext = getApplicationContext();
		config = new Configuration(mContext);
		// Preferences must be read before mDeclaration, which prints the iteration label from
		// noOfIteration.
		mGetSetPreferences();
		mDeclaration();

	}

	public void mDeclaration() {
		mTxtViewGetReadyText = (TextView) findViewById(R.id.mTxtViewGetReady1);
		txtBreathing = (TextView) findViewById(R.id.mTxtViewGetReady2);
		mTxtViewIteration = (TextView) findViewById(R.id.mTxtViewIteration);
		mTxtViewSecond = (TextView) findViewById(R.id.mTxtViewDigit);
		mBtnPlay = (Button) findViewById(R.id.mBtnPlay);
		mBtnPlay.setOnClickListener(this);
		mBtnSetting = (Button) findViewById(R.id.mBtnSetting);
		mBtnSetting.setOnClickListener(this);
		
		// Shows the round as counter over total, e.g. ITERATION 1/10 with the default count.
		mTxtViewIteration.setText("ITERATION "+iterationCounter+"/"+noOfIteration);

		breathIn = R.raw.breathe_in_slowly;
		breathOut = R.raw.breath_out;
		breathHold = R.raw.hold_your_breath;
		
		// fillAfter keeps a view at the animation's end alpha, so after fadeIn the labels stay
		// fully visible.
		fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeIn.setDuration(500);
        fadeIn.setFillAfter(true);
        
        fadeOut.setDuration(500);
        fadeOut.setFillAfter(true);
	}

	public void mGetSetPreferences() {
		Level = config.getPreferences(config.LevelPreferences, "0");
		Sound = config.getPreferences(config.SoundPreferences, "ON");
		Music = config.getPreferences(config.MusicPreferences, "ON");

		// Falls back to 10 rounds and the Beginner timings when nothing is stored.
		noOfBreathingIteration = config.getIntegerPreferences(
				config.NoOfBreathingIterationPreferences, 10);
		noOfIteration = noOfBreathingIteration;

		breatheInCounter = config.getIntegerPreferences(
				config.BreathInSecondsPreferences,
				config.BeginnerBretheInSeconds);
		breatheOutCounter = config.getIntegerPreferences(
				config.BreathOutSecondsPreferences,
				config.BeginnerBretheOutSeconds);
		breatheHoldCounter = config.getIntegerPreferences(
				config.BreathHoldSecondsPreferences,
				config.BeginnerBretheHoldSeconds);
	}

	public void playSound(int id) {
		// Prompts play only when the sound setting read in onCreate is exactly "ON".
		if (Sound.equals("ON")) {
			try {
				// A new player is created for every prompt and kept in mSoundPlayer, which the
				// stop paths release.
				mSoundPlayer = MediaPlayer.create(mContext, id);
				
				mSoundPlayer
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer arg0) {
						
						mSoundPlayer.start();
					}
				});
				mSoundPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								mSoundPlayer.release();
							}
						});
				
			}

			catch (Exception e) {
				// A failure, including MediaPlayer.create returning null, is only logged, and the
				// breathing timers go on without the prompt.
				Log.v("Sound Exception", "Sound Exception = " + e.getMessage());
			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen abandons the session: the timers and the prompt stop and the labels
		// reset as on Stop.
		if (timer != null)
			timer.cancel();
		if( mSoundPlayer != null)
			mSoundPlayer.release();
		 iterationCounter = 1;
		mBtnPlay.setBackgroundResource(R.drawable.btn_play);
		 Status = "START";
		if(Maintimer != null)
		Maintimer.cancel();
		 mBtnSetting.setEnabled(true);
		 mTxtViewGetReadyText.setText("READY");
 		 mTxtViewIteration.setText("ITERATION "+iterationCounter+"/"+noOfIteration);
 		 txtBreathing.setText("GET");
 		 mTxtViewSecond.setText("03");
 		 
 		 if (config.getPreferences(config.MusicPreferences, "ON").equals("ON")) {
 			if (Configuration.player != null) {
 				// Music is released only when another app's task is now on top, so moving to
 				// another screen of this app leaves it playing.
 				if (isApplicationSentToBackground(mContext) == true) {
 					Configuration.player.release();
 					Configuration.player = null;
 				}
 			
 			}
 		 }
 		 KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
 		 // On the lock screen the music is also released, but only if it is playing.
 		 if( myKM.inKeyguardRestrictedInputMode()) {
 			
 			 if (config.getPreferences(config.MusicPreferences, "ON").equals("ON")) {
 				 if (Configuration.player != null && Configuration.player.isPlaying()) {
	 					Configuration.player.release();
	 					Configuration.player = null;
	 				} 
 			 }
 		 }
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.v("onResume", "onResume");
		// Restarts the music only when the shared player still exists but is stopped; any failure
		// to restart is ignored.
		if (config.getPreferences(config.MusicPreferences, "ON").equals("ON")) {
			if (Configuration.player != null) {
				Log.v("player", "Player not null");
				if (Configuration.player.isPlaying() == false) {
					try {
						Log.v("player", "Player not nullasfasfsa");
						Configuration.player.prepare();
						Configuration.player.start();
					} catch (Exception e) {
						
					}
				}
			} else
				Log.v("player", "Player null");
		}
	}

	// True when the top running task belongs to another package.
	public static boolean isApplicationSentToBackground(final Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for at most one task, the one on top; an empty list counts as not in the
		// background.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	public void displayAlert() {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		 alertbox.setTitle("Congratulations !!");
		 // The count is the stored BreathingCycle total, which StartOrStop resets to 0 on each
		 // start, so it covers this session only.
		 alertbox.setMessage("You have completed "+config.getIntegerPreferences(config.BreathingCycle, 0)+" cycle successfully, Do you want to share this with your friends?");
	    alertbox.setCancelable(true);

        alertbox.setPositiveButton("Share", new  DialogInterface.OnClickListener() {
	     public void onClick(DialogInterface arg0, int arg1)
	     {
	    	 Intent i =new Intent(getApplicationContext(), SharingActivity.class); 
        	 startActivity(i);
	    	
	      
	     }
	    });

        alertbox.setNegativeButton("Cancel", new  DialogInterface.OnClickListener() {
	     public void onClick(DialogInterface arg0, int arg1)
	     {
	    	 // Cancel puts the screen back to the idle READY state, as Stop does.
	    	 if (timer != null)
	 			timer.cancel();
	 		 iterationCounter = 1;
	 		mBtnPlay.setBackgroundResource(R.drawable.btn_play);
	 		 Status = "START";
	 		 if( mSoundPlayer != null)
				mSoundPlayer.release();
			 mTxtViewGetReadyText.setText("READY");
	 		 mTxtViewIteration.setText("ITERATION "+iterationCounter+"/"+noOfIteration);
	 		 txtBreathing.setText("GET");
	 		 mTxtViewSecond.setText("03");
	    	
	      
	     }
	    });
        
        // show does not wait for a choice, so the music below is released as soon as the dialog
        // appears.
        alertbox.show();
        
        if (config.getPreferences(config.MusicPreferences, "ON").equals("ON")) {
			if (Configuration.player != null) {
				if (Configuration.player.isPlaying()) {
					Configuration.player.release();
					Configuration.player = null;
				} 

			}
		}

	}

	/**
	 * The extra 500 ms keeps the first tick from showing one second less than countDown; with 6000
	 * the first tick shows 06. The timer runs to its end, and onFinish starts the next phase.
	 */
	public void startTimer(int countDown) {
		timer = new CountDownTimer(countDown + 500, 1000) {
			public void onTick(long millisUntilFinished) {
				// Integer division drops the remainder: 12500 ms left shows 12, and 5500 shows 05
				// after the zero pad.
				Long cnt = millisUntilFinished / 1000;
				if (cnt < 10) {
					mTxtViewSecond.setText("0" + cnt);
				} else {
					mTxtViewSecond.setText("" + cnt);
				}
			}

			public void onFinish() {
				
				// The labels act as the phase state: IN leads to HOLD YOUR BREATH, HOLD YOUR leads
				// to OUT BREATH, and OUT leads to the next IN or the end, so changing any of these
				// texts breaks the cycle.
				if (mTxtViewGetReadyText.getText().equals("IN")) {
					mTxtViewGetReadyText.startAnimation(fadeIn);
					txtBreathing.startAnimation(fadeIn);
					mTxtViewGetReadyText.setText("BREATH");
					txtBreathing.setText("HOLD YOUR");
					mTxtViewSecond.startAnimation(fadeIn);
					startTimer(breatheHoldCounter);
					playSound(breathHold);
				}
				 else if(txtBreathing.getText().equals("HOLD YOUR")){
					 mTxtViewGetReadyText.startAnimation(fadeIn);
					   txtBreathing.startAnimation(fadeIn);
				    	mTxtViewGetReadyText.setText("OUT");
				    	txtBreathing.setText("BREATH");
				    	mTxtViewSecond.startAnimation(fadeIn);
				    	startTimer(breatheOutCounter);
				    	playSound(breathOut);
				    	
				 }
				 
				else if (mTxtViewGetReadyText.getText().equals("OUT")) {
					// Counts the round just finished: with noOfIteration 10, the tenth OUT raises
					// iterationCounter to 11, which fails the test below and shows the dialog.
					iterationCounter += 1;

					// The running total is saved after every round, so it is kept in preferences
					// across screens.
					Integer total_cycle = config.getIntegerPreferences(config.BreathingCycle,0);
					total_cycle = total_cycle + 1;
					config.setIntegerPreferences(config.BreathingCycle, total_cycle);
					Log.v("No of Iteration", "No of Iteration = " + config.getIntegerPreferences(config.BreathingCycle,0));
					
					if (iterationCounter <= noOfIteration) {
						
						mTxtViewIteration.setText("ITERATION "+iterationCounter+"/"+noOfIteration);
						txtBreathing.startAnimation(fadeIn);
						mTxtViewGetReadyText.startAnimation(fadeIn);

						mTxtViewGetReadyText.setText("IN");
						txtBreathing.setText("BREATH");
						mTxtViewSecond.startAnimation(fadeIn);
						startTimer(breatheInCounter);
						playSound(breathIn);
					} else {
						displayAlert();
					}
				}
			}

		}.start();
	}

	public void StartOrStop() {

		if (Status.equals("START")) {
			if (config.getPreferences(config.MusicPreferences, "ON").equals("ON")) {
				new BackgroundSound().execute();
			}
			
			mBtnPlay.setBackgroundResource(R.drawable.btn_stop);
			config.setIntegerPreferences(config.BreathingCycle,0);
			// Settings stays disabled only through the get-ready countdown; onFinish below turns
			// it back on.
			mBtnSetting.setEnabled(false);
			Status = "STOP";
			// 4000 ms counted in 1000 ms steps, so cnt is at most 4 and always takes a single
			// leading zero.
			Maintimer = new CountDownTimer(4000, 1000) {
				
				public void onTick(long millisUntilFinished) {
					
					Long cnt = millisUntilFinished / 1000;
					mTxtViewSecond.setText("0" + cnt);
					
				}
				
				public void onFinish() {
					
					mBtnSetting.setEnabled(true);
					Maintimer.cancel();
					
					mTxtViewGetReadyText.startAnimation(fadeIn);
			    	txtBreathing.startAnimation(fadeIn);
			    	mTxtViewSecond.startAnimation(fadeIn);
			    	mTxtViewGetReadyText.setText("IN");
			    	txtBreathing.setText("BREATH");
			    	mTxtViewIteration.setText("ITERATION "+iterationCounter+"/"+noOfIteration);
					startTimer(breatheInCounter);
					playSound(breathIn);
					
				}
			}.start();
		} else if (Status.equals("STOP")) {
			// Stop cancels whichever timer is running and resets to idle; the music is released
			// only if it is playing.
			if (timer != null)
				timer.cancel();
			if(Maintimer != null)
				Maintimer.cancel();
			 iterationCounter = 1;
			mBtnPlay.setBackgroundResource(R.drawable.btn_play);
			mBtnSetting.setEnabled(true);
			Status = "START";
			if( mSoundPlayer != null)
				mSoundPlayer.release();
			
			mTxtViewGetReadyText.startAnimation(fadeIn);
	    	txtBreathing.startAnimation(fadeIn);
	    	mTxtViewSecond.startAnimation(fadeIn);	
			 mTxtViewGetReadyText.setText("READY");
	 		 mTxtViewIteration.setText("ITERATION "+iterationCounter+"/"+noOfIteration);
	 		 txtBreathing.setText("GET");
	 		 mTxtViewSecond.setText("03");
			if (config.getPreferences(config.MusicPreferences, "ON").equals("ON")) {
				if (Configuration.player != null) {
					if (Configuration.player.isPlaying()) {
						Configuration.player.release();
						Configuration.player = null;
					} 

				}
			}
		}

	}

	public class BackgroundSound extends AsyncTask<Void, Void, MediaPlayer> {
		@Override
		protected MediaPlayer doInBackground(Void... params) {
			// Music is prepared off the UI thread; onPostExecute stores it in the shared static
			// on the UI thread, so other screens can stop it.
			MediaPlayer player = MediaPlayer.create(MainActivity.this,
					R.raw.backgroundmusic);
			// Looping keeps the music going across all phases until some path releases it.
			player.setLooping(true);
			player.setVolume(100, 100);
			return player;
		}

		@Override
		protected void onPostExecute(MediaPlayer player) {
			// A session stopped or left before the music was ready does not start it.
			if (!Status.equals("STOP")) {
				player.release();
				return;
			}
			Configuration.player = player;
			if (config.getPreferences(config.MusicPreferences, "ON").equals("ON"))
				  Configuration.player.start();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mBtnPlay) {
			StartOrStop();
		} else if (v == mBtnSetting) {
			if (!settingStatus) {
				settingStatus = true;
				// Opening settings tears down all audio, including the shared music, and finishes
				// this screen, so coming back builds a new session that rereads the preferences.
				if (timer != null)
		 			timer.cancel();
				if( mSoundPlayer != null)
					mSoundPlayer.release();
				
				if (Configuration.player != null) {
					Configuration.player.release();
					Configuration.player = null;
					Log.v("fsafsadf","asdfsadsdfsdfsdafasdffasdf");
				}
				
				
				SettingActivity.status  = false;
				Intent i = new Intent(mContext,
						com.alnotro.breatheasy.SettingActivity.class);
				startActivity(i);
				finish();
			}

		}

	}
	@Override
	public void onBackPressed() {
		Log.v("fsafsadf","asdfsadfasdf");
		// Back releases the music and goes to the menu rather than to the previous screen.
		if (Configuration.player != null) {
			Configuration.player.release();
			Configuration.player = null;
			Log.v("fsafsadf","asdfsadsdfsdfsdafasdffasdf");
		}
		Intent mInMenu = new Intent(this,MenuActivity.class);
		startActivity(mInMenu);
		finish();		
	}



}
