/*
 * Robolectric tests of MainActivity's hybrid web page. URLs with the hybrid: scheme carry JSON
 * actions that the web view client handles, and the activity answers by loading javascript: calls
 * into the page. The tests cover the tab bar and cart badge, the device id and location call, back
 * navigation, a QR scan through CaptureActivity, a picked picture returned as Base64, and document
 * URIs resolved by GetPathFromUri4kitkat. The RecordingWebView shadow keeps every loaded URL, so
 * tests can check the order and count of loads and not only the last one.
 */
package com.raldedex.shangou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.hardware.Camera;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.raldedex.shangou.zxing.CaptureActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.RecordingWebView.class)
public class MainActivityTest {

	/**
	 * The id string the page receives as the first argument of receiveUDIDAndLBS for the device id
	 * set in setUp.
	 */
	static final String IMEI_MD5 = "c7fdcbc18e37da49c717feeae3afeee9";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	Context app;
	MainActivity main;
	WebView webView;

	@Before
	public void setUp()
	{
		app = RuntimeEnvironment.getApplication();
		// The device id is set before the activity is built, so any read during creation already
		// sees it.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("867530912345678");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		webView = (WebView) main.findViewById(R.id.home_webview);
	}

	/** A page navigating to url, as the WebView hands it to its client. */
	private boolean navigate(String url)
	{
		// Calls the client directly, as a page following a link would. A true result means the app
		// handled the URL itself and the web view does not load it.
		return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
	}

	private String lastUrl()
	{
		// Holds only the most recent load, which is why RecordingWebView keeps the full list.
		return shadowOf(webView).getLastLoadedUrl();
	}

	/** Keeps every URL that the app loads, scripts included. */
	@Implements(WebView.class)
	public static class RecordingWebView extends ShadowWebView
	{
		List<String> loaded = new ArrayList<>();

		@Implementation
		protected void loadUrl(String url)
		{
			// Records the URL before delegating, so the base shadow still tracks the last loaded
			// URL for lastUrl.
			loaded.add(url);
			super.loadUrl(url);
		}
	}

	private List<String> loaded()
	{
		// Shadow.extract yields a RecordingWebView because the class-level Config registers it for
		// WebView.
		return ((RecordingWebView) Shadow.extract(webView)).loaded;
	}

	/** The icon each tab shows, in order. */
	private String tabs()
	{
		String names = "";
		// For each bottom button, takes the entry name of the drawable resource it shows. The lit
		// tab carries the _sel suffix, for example "menu_home_sel menu_type menu_cart menu_user";
		// the leading space is trimmed at the end.
		for (int id : new int[]{R.id.bottom_btn_1, R.id.bottom_btn_2, R.id.bottom_btn_3, R.id.bottom_btn_4})
			names += " " + main.getResources().getResourceEntryName(shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId());
		return names.trim();
	}

	private View tab(int index)
	{
		// Relies on the children of bottom_layout being in tab order.
		return ((ViewGroup) main.findViewById(R.id.bottom_layout)).getChildAt(index);
	}

	@Test
	public void homeLoadsWithFirstTabLitAndTabsLoadTheirPages()
	{
		assertEquals(Arrays.asList(MainActivity.HEADURL), loaded());
		assertEquals("menu_home_sel menu_type menu_cart menu_user", tabs());
		tab(1).performClick();
		// Clicking the second tab first sends the device id and location script, then loads the
		// category page, in that order.
		assertEquals(Arrays.asList(MainActivity.HEADURL, "javascript:receiveUDIDAndLBS('" + IMEI_MD5 + "','0','0','99')",
				MainActivity.HEADURL + "/Product/Category"), loaded());
		assertEquals("menu_home menu_type_sel menu_cart menu_user", tabs());
	}

	@Test
	public void hybridRequestsDriveTabBarAndCartBadge()
	{
		View bar = main.findViewById(R.id.bottom_layout);
		TextView badge = (TextView) main.findViewById(R.id.bottom_num);
		assertEquals(View.GONE, badge.getVisibility());
		// A hybrid: URL returns true, so it is handled in the app; the final count of one load
		// shows that none of these requests reached the web view.
		assertTrue(navigate("hybrid:{\"action\":\"show4Tab\",\"isShow\":0}"));
		assertEquals(View.GONE, bar.getVisibility());
		navigate("hybrid:{\"action\":\"show4Tab\",\"isShow\":1}");
		assertEquals(View.VISIBLE, bar.getVisibility());
		navigate("hybrid:{\"action\":\"setCurrentTab\",\"index\":3}");
		assertEquals("menu_home menu_type menu_cart menu_user_sel", tabs());
		navigate("hybrid:{\"action\":\"setCartNumber\",\"value\":12}");
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("12", badge.getText().toString());
		// A cart number of 0 hides the badge again rather than showing "0".
		navigate("hybrid:{\"action\":\"setCartNumber\",\"value\":0}");
		assertEquals(View.GONE, badge.getVisibility());
		// An ordinary site URL returns false, leaving the web view to load it.
		assertFalse(navigate(MainActivity.HEADURL + "/Product/Detail"));
		assertEquals(1, loaded().size());
	}

	@Test
	public void deviceIdAndLocationGoToThePage()
	{
		navigate("hybrid:{\"action\":\"getUDIDAndLBS\"}");
		assertEquals("javascript:receiveUDIDAndLBS('" + IMEI_MD5 + "','0','0','99')", lastUrl());
		// Disabling the network provider and running the looper makes the activity send the call
		// again on its own, with the last argument changed from 99 to 100.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:receiveUDIDAndLBS('" + IMEI_MD5 + "','0','0','100')", lastUrl());
	}

	@Test
	public void deviceIdFallsBackForZeroImeiAndToWifiMac()
	{
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// An all-zero IMEI yields a different id from the one in setUp. With no IMEI at all, the
		// id comes from the Wi-Fi MAC, giving yet another value.
		shadowOf(telephony).setDeviceId("000000000000000");
		navigate("hybrid:{\"action\":\"getUDIDAndLBS\"}");
		assertEquals("javascript:receiveUDIDAndLBS('35314df2291a7ba05851ec60beef5a35','0','0','99')", lastUrl());
		shadowOf(telephony).setDeviceId(null);
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("02:00:00:00:00:01");
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		navigate("hybrid:{\"action\":\"getUDIDAndLBS\"}");
		assertEquals("javascript:receiveUDIDAndLBS('664af1a949e673a78e2e548696f69cd8','0','0','99')", lastUrl());
	}

	@Test
	public void backGoesBackInPageHistoryElseLeaves()
	{
		shadowOf(webView).pushEntryToHistory(MainActivity.HEADURL);
		shadowOf(webView).pushEntryToHistory(MainActivity.HEADURL + "/Product/Category");
		// With two history entries, back returns to HEADURL and the activity stays; with no
		// earlier entry, the second back finishes it.
		main.onBackPressed();
		assertEquals(MainActivity.HEADURL, webView.getUrl());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void showCameraScansAQrCodeIntoThePage() throws Exception
	{
		navigate("hybrid:{\"action\":\"showCamera\"}");
		IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
		ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup();
		CaptureActivity capture = controller.get();
		SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
		// Fires surfaceCreated on each callback the activity registered on the preview holder,
		// which opens the camera.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(preview.getHolder());
		// Reads the package-private camera field by reflection to reach its shadow.
		ShadowCamera camera = shadowOf((Camera) ReflectionHelpers.getField(capture, "camera"));
		assertTrue(camera.isPreviewing());

		// Sized for a 640 by 480 preview: 307200 luminance bytes plus 153600 colour bytes, 460800
		// in all.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		// An all-white frame holds no code, so NotFoundException is swallowed and the activity
		// stays open.
		Arrays.fill(frame, (byte) 255);
		camera.invokePreviewCallback(frame);
		assertFalse(capture.isFinishing());

		// The code is drawn only into the luminance plane, with 0 for dark modules and 255 for
		// light ones; the colour bytes stay 255 and are not read by the luminance source.
		BitMatrix code = new QRCodeWriter().encode("it's 100% \\ ok", BarcodeFormat.QR_CODE, 640, 480);
		for (int y = 0; y < 480; y++)
			for (int x = 0; x < 640; x++)
				frame[y * 640 + x] = code.get(x, y) ? 0 : (byte) 255;
		camera.invokePreviewCallback(frame);
		assertTrue(capture.isFinishing());
		// Pausing runs onPause, which is where the camera is released.
		controller.pause();
		assertTrue(camera.isReleased());
		// Hands CaptureActivity's result code and intent to main, as its onActivityResult would
		// receive them.
		shadowOf(main).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		// Worked escaping: the apostrophe becomes \', the percent sign becomes \x25 and the
		// backslash is doubled, so the text stays one single-quoted JavaScript string.
		assertEquals("javascript:receivedScanResult('it\\'s 100\\x25 \\\\ ok')", lastUrl());
	}

	private static void writePicture(File file) throws IOException
	{
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// Five fixed bytes; the tests expect their Base64 to be 'AQID//o='.
		out.write(new byte[]{1, 2, 3, (byte) 255, (byte) 250});
		out.close();
	}

	/** A picture saved as a camera app saves one: the media store names the file, the app writes it. */
	private Uri newMediaPicture() throws IOException
	{
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "head.png");
		// Reads back the _data path of the inserted row and writes the bytes there, so the content
		// URI and the file path lead to the same picture.
		Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Cursor cursor = app.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
		cursor.moveToFirst();
		writePicture(new File(cursor.getString(0)));
		cursor.close();
		return uri;
	}

	@Test
	public void chooseHeadImageSendsThePickedPictureAsBase64() throws Exception
	{
		File picture = folder.newFile("head.png");
		writePicture(picture);
		navigate("hybrid:{\"action\":\"chooseHeadImage\"}");
		IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		assertEquals("image/*", ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

		// A file URI gives its path directly, and the file's bytes come back as Base64.
		shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertEquals("javascript:receiveBase64Image('AQID//o=')", lastUrl());
		// A missing file makes imgToBase64 catch the IOException, so the page receives an empty
		// string.
		shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(folder.getRoot(), "missing.png"))));
		assertEquals("javascript:receiveBase64Image('')", lastUrl());
		// A content URI is resolved through its _data column to the written file.
		shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(newMediaPicture()));
		assertEquals("javascript:receiveBase64Image('AQID//o=')", lastUrl());
		int count = loaded().size();
		// A cancelled pick with null data loads nothing into the page.
		shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
		assertEquals(count, loaded().size());
	}

	@Test
	public void documentUrisResolveToExternalStorageAndMediaFiles() throws Exception
	{
		// isDocumentUri accepts a URI only when its authority belongs to a provider found for
		// PROVIDER_INTERFACE, so both authorities are registered with the package manager.
		for (String authority : new String[]{"com.android.externalstorage.documents", "com.android.providers.media.documents"})
		{
			ResolveInfo info = new ResolveInfo();
			info.providerInfo = new ProviderInfo();
			info.providerInfo.authority = authority;
			shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), info);
		}
		assertEquals(Environment.getExternalStorageDirectory() + "/DCIM/head.png", GetPathFromUri4kitkat.getPath(app,
				DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:DCIM/head.png")));
		// A volume other than primary is not mapped, so the result is null.
		assertNull(GetPathFromUri4kitkat.getPath(app,
				DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "1234-5678:DCIM/head.png")));
		// The media row id becomes the document id "image:<id>", which getPath looks up with
		// _id=?.
		String id = newMediaPicture().getLastPathSegment();
		assertEquals("AQID//o=", ReadImgToBinary2.imgToBase64(GetPathFromUri4kitkat.getPath(app,
				DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "image:" + id))));
	}
}
