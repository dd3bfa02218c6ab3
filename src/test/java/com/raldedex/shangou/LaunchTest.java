/*
 * Robolectric tests of the start flow. The launcher entry opens FirstActivity, which after a delay
 * moves on to the intro SplashActivity on a first start, or to MainActivity once the shared
 * preference isFirst is false. Tapping the last of the four intro pages stores isFirst as false,
 * opens MainActivity and finishes the intro.
 */
package com.raldedex.shangou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/** Starts the app from its launcher intent and returns the screen it opens after the delay. */
	private String launch()
	{
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.raldedex.shangou");
		assertEquals(FirstActivity.class.getName(), launcher.getComponent().getClassName());
		FirstActivity first = Robolectric.buildActivity(FirstActivity.class, launcher).setup().get();
		// Main looper time advances one second per call. The activity is still open after one
		// second and finishing after two, so the switch comes after more than one second and no
		// later than two.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(first.isFinishing());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(first.isFinishing());
		return shadowOf(first).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void launcherOpensIntroOnFirstStartElseMain()
	{
		assertEquals(SplashActivity.class.getName(), launch());
		// The first launch ran with no stored isFirst; writing false makes the next launch take
		// the MainActivity branch.
		ShanGouApp.getApp().getSp().edit().putBoolean("isFirst", false).commit();
		assertEquals(MainActivity.class.getName(), launch());
	}

	@Test
	public void tapOnLastIntroPageStoresNotFirstAndOpensMain()
	{
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ViewPager pager = (ViewPager) splash.findViewById(R.id.splash_pager);
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		List<ImageView> pages = ((SplashActivity.SplashAdapter) pager.getAdapter()).splashViews;
		// performClick returns true only when a click listener is set, so only the last page
		// reacts to a tap.
		assertFalse(pages.get(2).performClick());
		assertTrue(pages.get(3).performClick());
		assertFalse(ShanGouApp.getApp().getSp().getBoolean("isFirst", true));
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
