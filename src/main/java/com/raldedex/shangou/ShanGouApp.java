/*
 * Keeps the running Application and its private "base_sp" preferences in static fields set in
 * onCreate, so screens reach the isFirst flag through getApp().getSp().
 */
package com.raldedex.shangou;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class ShanGouApp extends Application {

	static ShanGouApp app;
	static SharedPreferences sp;
	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		sp = app.getSharedPreferences("base_sp", Context.MODE_PRIVATE);
	}
	public static ShanGouApp getApp() {
		return app;
	}
	public SharedPreferences getSp() {
		return sp;
	}
}
