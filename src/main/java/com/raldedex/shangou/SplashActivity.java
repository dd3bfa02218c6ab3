/*
 * Shows a swipeable intro of four full-screen images on first launch. onCreate inflates one
 * ImageView per image, and SplashAdapter sets each image when the pager asks for that page.
 * Tapping the last page stores isFirst as false, so later launches from FirstActivity go straight
 * to MainActivity, and then opens the main screen.
 */
package com.raldedex.shangou;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class SplashActivity extends Activity {

	/**
	 * Array order is page order, and the last entry is the page that can be tapped to leave.
	 */
	int[] reses = new int[]{
		R.mipmap.splash_1,
		R.mipmap.splash_2,
		R.mipmap.splash_3,
		R.mipmap.splash_4
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_layout);
		
		ArrayList<ImageView> splashViews = new ArrayList();
		ViewPager splashPager = (ViewPager) findViewById(R.id.splash_pager);
		
		// One view per resource, so getCount always equals reses.length and reses[position] stays
		// in range.
		for(int i = 0 ; i < reses.length ; i ++)
		{
			ImageView iv = (ImageView) getLayoutInflater().inflate(R.layout.splash_image, null);
			splashViews.add(iv);
		}
		
		SplashAdapter adapter = new SplashAdapter(splashViews);
		splashPager.setAdapter(adapter);
	}
	
	class SplashAdapter extends PagerAdapter
	{
		ArrayList<ImageView> splashViews = new ArrayList();
		public SplashAdapter(ArrayList<ImageView> views) {
			splashViews = views;
		}
		@Override
		public int getCount() {
			return splashViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// Each page object is the ImageView itself, so identity is enough.
			return view == obj;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			splashViews.get(position).setBackgroundResource(reses[position]);
			// Tapping the last page ends the intro and opens the main screen
			if(position == splashViews.size() - 1){
				splashViews.get(position).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// commit writes synchronously, so the flag is saved before this screen
						// finishes.
						ShanGouApp.getApp().getSp().edit().putBoolean("isFirst", false).commit();
						startActivity(new Intent(SplashActivity.this , MainActivity.class));
						finish();
					}
				});
			}
			container.addView(splashViews.get(position));
			return splashViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaches the page the pager no longer keeps; the same view is re-added if the page
			// returns.
			container.removeView(splashViews.get(position));
		}
		
	}
	
}
