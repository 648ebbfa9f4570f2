/*
 * Shows a category picture chosen from the static Configuration.LevelStatus and leads on to the
 * breathing screen. Next opens MainActivity and back opens MenuActivity, and each finishes this
 * screen so it does not stay on the back stack.
 */
package com.alnotro.breatheasy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

public class CategoryInfoActivity extends Activity{

	Configuration mConfig;
	Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.categoryinfoscreen);
		mContext = getApplicationContext();
		mConfig = new Configuration(mContext);
		RelativeLayout mRlayoutMain = (RelativeLayout) findViewById(R.id.mRlayoutMainImage);
		// Only the exact strings "Beginner", "Medium" and "Expert" pick a picture; any other
		// LevelStatus leaves the layout's own background in place.
		if(Configuration.LevelStatus.equals("Beginner")){
			mRlayoutMain.setBackgroundResource(R.drawable.begineer_cat);
		}
		else if(Configuration.LevelStatus.equals("Medium")){
			mRlayoutMain.setBackgroundResource(R.drawable.intermediate_cat);
		}
		else if(Configuration.LevelStatus.equals("Expert")){
			mRlayoutMain.setBackgroundResource(R.drawable.advanced_cat);
		}
	
		
		Button mBtnNext =(Button) findViewById(R.id.mBtnNext);
		mBtnNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent mInMain = new Intent(CategoryInfoActivity.this,MainActivity.class);
				CategoryInfoActivity.this.startActivity(mInMain);
				CategoryInfoActivity.this.finish();
				
			}
		});
	}
	@Override
	public void onBackPressed() {
		Intent mInMenu = new Intent(this,MenuActivity.class);
		startActivity(mInMenu);
		finish();		
	}
}
