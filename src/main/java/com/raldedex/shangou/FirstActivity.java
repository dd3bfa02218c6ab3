/*
 * Shows a launch screen for two seconds, then opens the intro pager on first run or the main
 * screen otherwise, using the isFirst flag that SplashActivity clears.
 */
package com.raldedex.shangou;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class FirstActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_activity_layout);
		new Handler()
		{
			
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == 100)
				{
					if(ShanGouApp.getApp().getSp().getBoolean("isFirst", true))
					{
						startActivity(new Intent(FirstActivity.this , SplashActivity.class));
					}
					else
					{
						startActivity(new Intent(FirstActivity.this , MainActivity.class));
					}
					
					// Finishing here keeps back presses on the next screen from returning to the
					// launch screen.
					finish();
				}
			}
			
		}.sendEmptyMessageDelayed(100, 2000);
	}
	
}
