/*
 * Shows a help layout with the screen kept on. Its own back button and the system back key both
 * clear SettingActivity.status and finish this screen.
 */
package com.alnotro.breatheasy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

public class HelpActivity extends Activity implements View.OnClickListener{

	
	
	Configuration config;
	Context mContext;
	Button btnBack;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_screen);
		
		getWindow()
                .addFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		
		mContext = getApplicationContext();
		config  = new Configuration(mContext);
		
		btnBack = (Button) findViewById(R.id.btnBackHelp);
		// The activity itself handles the click, and onClick matches the button by its id.
		btnBack.setOnClickListener(this);
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		
		case R.id.btnBackHelp:
			SettingActivity.status = false;
			finish();
			break;
		}
	}
	@Override
	public void onBackPressed() {
		
		SettingActivity.status = false;
		finish();		
	}	

}
