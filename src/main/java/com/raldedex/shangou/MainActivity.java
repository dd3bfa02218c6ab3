/*
 * Hosts the shop's web pages in one WebView under a native bar of four tabs, where each index ties
 * together a button view, an unselected/selected icon pair and a URL. Pages ask for native work by
 * navigating to hybrid:{json} URLs, which the WebViewClient intercepts and dispatches on the
 * action field. Results go back to the page as javascript: URLs that call page functions. These
 * carry the device id, scan text from CaptureActivity, or a picked image as Base64.
 */
package com.raldedex.shangou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldedex.shangou.zxing.CaptureActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class MainActivity extends Activity {

	public static final String HEADURL = "http://app.shop.example";
	WebView mWebView;
	String testUrl = "file:///android_asset/a.html";
	/**
	 * Two icons per tab: index i*2 is unselected and i*2+1 is selected, in the same tab order as
	 * imageIds and urls.
	 */
	int[] drawables = new int[]{
			R.mipmap.menu_home,
			R.mipmap.menu_home_sel,
			R.mipmap.menu_type,
			R.mipmap.menu_type_sel,
			R.mipmap.menu_cart,
			R.mipmap.menu_cart_sel,
			R.mipmap.menu_user,
			R.mipmap.menu_user_sel
	};
	int[] imageIds = new int[]{
			R.id.bottom_btn_1,
			R.id.bottom_btn_2,
			R.id.bottom_btn_3,
			R.id.bottom_btn_4,
	};
	ArrayList<ImageView> imageViews = new ArrayList();
	TextView numView;
	String[] urls = new String[]{
		HEADURL,
		HEADURL + "/Product/Category",
		HEADURL + "/UserCenter/CartList",
		HEADURL + "/UserCenter/Index"
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		numView = (TextView) findViewById(R.id.bottom_num);
		for(int i : imageIds)
		{
			ImageView view = (ImageView) findViewById(i);
			imageViews.add(view);
		}
		// Tab 0 starts selected, to match urls[0], which is loaded below.
		imageViews.get(0).setImageResource(drawables[1]);
		mWebView = (WebView) findViewById(R.id.home_webview);
		mWebView.loadUrl(urls[0]);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);
		CookieManager.getInstance().setAcceptCookie(true);
		mWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Pages request native actions through URLs of the form hybrid:{json}
				if(url.startsWith(HEAD))
				{
					// Stripping the prefix leaves the JSON body, e.g.
					// hybrid:{"action":"setCartNumber","value":3} becomes
					// {"action":"setCartNumber","value":3}.
					String sub = url.replace(HEAD, "");
					
					
					JSONObject obj = JSON.parseObject(sub);
					
					String action = obj.getString("action");
					if (action.equalsIgnoreCase("show4Tab")) {
						// An isShow of 0 hides the whole tab bar; any other value shows it.
						if (obj.getInteger("isShow") == 0) {
							findViewById(R.id.bottom_layout).setVisibility(View.GONE);
						} else {
							findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
						}
						
					} else if (action.equalsIgnoreCase("setCurrentTab")) {
						int selIndex = obj.getInteger("index");
						// Example: index 2 sets button 2 to drawables[5] and buttons 0, 1 and 3 to
						// drawables[0], [2] and [6]; an index outside 0..3 leaves every tab
						// unselected.
						for(int i = 0 ; i < 4 ; i++)
						{
							if(selIndex == i)
							{
								imageViews.get(i).setImageResource(drawables[i * 2 + 1]);
							}
							else
							{
								imageViews.get(i).setImageResource(drawables[i * 2]);
							}
						}
					} else if (action.equalsIgnoreCase("setCartNumber")) {
						int num = obj.getInteger("value");
						// A count of zero hides the badge instead of showing 0.
						if(num != 0)
						{
							numView.setVisibility(View.VISIBLE);
							numView.setText(num + "");
						}
						else
						{
							numView.setVisibility(View.GONE);
						}
					} else if (action.equalsIgnoreCase("showCamera")) {
						// onActivityResult matches request code 8888 to read the scan result.
						startActivityForResult(new Intent(MainActivity.this ,CaptureActivity.class), 8888);
					}
					else if (action.equalsIgnoreCase("getUDIDAndLBS")) {
						setJsLbs();
					}
					else if (action.equalsIgnoreCase("chooseHeadImage")) {
						Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
						intent.addCategory(Intent.CATEGORY_OPENABLE);
						intent.setType("image/*");
						startActivityForResult(
								Intent.createChooser(intent, "File Chooser"),
								FILECHOOSER_RESULTCODE);
					}
					
					
					// Returning true keeps the WebView from loading the hybrid: URL itself; only
					// other URLs reach the default handling.
					return true;
				}
				else
					return super.shouldOverrideUrlLoading(view, url);
			}
		});
		LinearLayout bottom_layout =(LinearLayout) findViewById(R.id.bottom_layout);
		// Child position i selects urls[i] and icon pair i, so the child order in bottom_layout
		// must match those arrays.
		for (int i = 0; i < bottom_layout.getChildCount(); i++) {
			final int finalI = i;
			bottom_layout.getChildAt(i).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							setJsLbs();
							mWebView.loadUrl(urls[finalI]);
							for(int i = 0 ; i < 4 ; i++)
							{
								if(finalI == i)
								{
									imageViews.get(i).setImageResource(drawables[i * 2 + 1]);
								}
								else
								{
									imageViews.get(i).setImageResource(drawables[i * 2]);
								}
							}
						}
					});
		}

	}

	/**
	 * Sends the hashed device id to the page's receiveUDIDAndLBS right away. It then registers a
	 * network-provider listener that removes itself on the first location update. If the provider
	 * is disabled, the listener first resends the call with a last argument of 100 instead of 99,
	 * then removes itself. Exceptions from these calls are caught and dropped.
	 */
	private void setJsLbs()
	{
		final LocationManager locationManager =(LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try
		{
			mWebView.loadUrl("javascript:receiveUDIDAndLBS('"+generateDevice_Id()+"','0','0','99')");
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0,
					new LocationListener() {

						@Override
						public void onStatusChanged(String provider, int status,
								Bundle extras) {

						}

						@Override
						public void onProviderEnabled(String provider) {

						}

						@Override
						public void onProviderDisabled(String provider) {
							mWebView.loadUrl("javascript:receiveUDIDAndLBS('"+generateDevice_Id()+"','0','0','100')");
							locationManager.removeUpdates(this);
						}

						@Override
						public void onLocationChanged(Location location) {
							
								locationManager.removeUpdates(this);
							
						}
					});
		}
		catch (Exception e)
		{
			
		}
	}
	/**
	 * Prefix that marks page-to-native requests; it is checked for and stripped in
	 * shouldOverrideUrlLoading.
	 */
	static final String HEAD = "hybrid:";
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode == RESULT_OK &&
				requestCode == 8888)
		{
			// The scan text is escaped because it lands inside a single-quoted JavaScript literal.
			mWebView.loadUrl("javascript:receivedScanResult('"+escapeJs(intent.getStringExtra("result"))+"')");
		}
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (resultCode == RESULT_OK) {

				if(intent == null)
					return;
				Uri uri = intent.getData();
				// Resolves the content URI to a file path, encodes the image as Base64 and hands
				// it to the page's receiveBase64Image.
				mWebView.loadUrl("javascript:receiveBase64Image('"+ ReadImgToBinary2.imgToBase64(GetPathFromUri4kitkat.getPath(this, uri)) +"')");
			}
		}
	}

	/** Escapes a value for use inside a single-quoted JavaScript string literal. */
	private static String escapeJs(String value) {
		if (value == null)
			return null;
		// Backslashes are doubled first so the escapes added afterwards are not escaped again; %
		// becomes the escape \x25, which still yields % when the script runs. Example: it's
		// becomes it\'s.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n")
				.replace("\r", "\\r").replace("%", "\\x25");
	}
	private final static int FILECHOOSER_RESULTCODE = 1;
	
	@Override
	public void onBackPressed() {
		
		// Back moves through the WebView history; the activity closes only when there is no
		// earlier page.
		if(mWebView.canGoBack())
			mWebView.goBack();
		else
		super.onBackPressed();
		
	}
	/**
	 * Hashes the IMEI, or the Wi-Fi MAC address when no IMEI is available; an empty MAC gives an
	 * empty id through getMD5.
	 */
	private String generateDevice_Id() {
		TelephonyManager tm = (TelephonyManager) ShanGouApp.getApp().getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		String mDevice_id = "";
		if (TextUtils.isEmpty(imei)) {
			WifiManager wifi = (WifiManager) ShanGouApp.getApp().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			String macAddress = info.getMacAddress();
			mDevice_id = getMD5(macAddress);
		} else {
			if (imei.equals("000000000000000")) {
				imei = "123456789123456";
			}
			// -----产生device_id
			mDevice_id = getMD5(imei);
		}
		return mDevice_id;
	}   
	/** 字符串MD5摘要 */
	private static final String STR_MD5 = "MD5";
	private static final String STR_EMPTY = "";

	/**
	 * Null or empty input gives an empty string, as does a missing MD5 algorithm; otherwise the
	 * result is 32 lowercase hex characters built from the default-charset bytes.
	 */
	public String getMD5(String strInfo) {
		if (strInfo == null || STR_EMPTY.equals(strInfo)) {
			return STR_EMPTY;
		}
		String strMD5 = STR_EMPTY;
		try {
			MessageDigest digest = MessageDigest.getInstance(STR_MD5);
			digest.update(strInfo.getBytes());
			strMD5 = getHashString(digest);
		} catch (NoSuchAlgorithmException e) {
			strMD5 = STR_EMPTY;
		}
		return strMD5;
	}
	private String getHashString(MessageDigest digest) {
		StringBuilder builder = new StringBuilder(STR_EMPTY);
		for (byte b : digest.digest()) {
			// Each byte becomes exactly two hex digits, high nibble first, and masking with 0xf
			// drops sign extension. Example: 0xAB (-85) gives "a" then "b", and 0x05 gives "05".
			builder.append(Integer.toHexString((b >> 4) & 0xf));
			builder.append(Integer.toHexString(b & 0xf));
		}
		return builder.toString();
	}
}
