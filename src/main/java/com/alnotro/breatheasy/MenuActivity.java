/*
 * Offers three difficulty levels; tapping one writes that level's inhale, exhale and hold seconds
 * into integer preferences through Configuration and sets the static level label. It then opens
 * CategoryInfoActivity and closes this menu.
 */
package com.alnotro.breatheasy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;

import shree.ganesh.offersdhamaka.HomeScreen;

public class MenuActivity extends HomeScreen {

	Configuration mConfig;
	Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menuscreen);

		// Keeps the display from dimming while the user is choosing a level.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The application context outlives this activity, which each button finishes.
		mContext = this.getApplicationContext();
		mConfig = new Configuration(mContext);
		// Each level button stores its breathing timings, then opens the category info screen
		Button mBtnBeginner = (Button) findViewById(R.id.mBtnBegineer);
		mBtnBeginner.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mConfig.setIntegerPreferences("BreatheInSeconds", mConfig.BeginnerBretheInSeconds);
				mConfig.setIntegerPreferences("BreatheOutSeconds", mConfig.BeginnerBretheOutSeconds);
				mConfig.setIntegerPreferences("BreatheHoldSeconds", mConfig.BeginnerBretheHoldSeconds);
				// LevelStatus is a static field, so this label is shared across the process rather
				// than saved in preferences like the timings; the other buttons set "Medium" and
				// "Expert", not their button names.
				Configuration.LevelStatus="Beginner";
				Intent mInMain = new Intent(MenuActivity.this,CategoryInfoActivity.class);
				startActivity(mInMain);
				// Finishing removes the menu from the back stack, so Back on the category screen
				// does not return here.
				finish();
			}
		});
		Button mBtnIntermediate = (Button) findViewById(R.id.mBtnIntermediate);
		mBtnIntermediate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mConfig.setIntegerPreferences("BreatheInSeconds", mConfig.MediumBretheInSeconds);
				mConfig.setIntegerPreferences("BreatheOutSeconds", mConfig.MediumBretheOutSeconds);
				mConfig.setIntegerPreferences("BreatheHoldSeconds", mConfig.MediumBretheHoldSeconds);
				Configuration.LevelStatus="Medium";
				Intent mInMain = new Intent(MenuActivity.this,CategoryInfoActivity.class);
				startActivity(mInMain);
				finish();
			}
		});
		Button mBtnAdvanced = (Button) findViewById(R.id.mBtnAdvanced);
		mBtnAdvanced.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mConfig.setIntegerPreferences("BreatheInSeconds", mConfig.ExpertBretheInSeconds);
				mConfig.setIntegerPreferences("BreatheOutSeconds", mConfig.ExpertBretheOutSeconds);
				mConfig.setIntegerPreferences("BreatheHoldSeconds", mConfig.ExpertBretheHoldSeconds);
				Configuration.LevelStatus="Expert";
				Intent mInMain = new Intent(MenuActivity.this,CategoryInfoActivity.class);
				startActivity(mInMain);
				finish();
			}
		});

	}
	@Override
	public void onBackPressed() {
		// Overrides the inherited back handling so Back simply closes this screen.
		finish();
	}
}
