/*
 * Shows the camera preview on the layout's surface and tries to decode a barcode from each preview
 * frame, reusing one zxing reader. The camera opens once the surface exists: through
 * surfaceCreated, or through onResume after a pause. It is released in onPause. The first frame
 * that decodes sets RESULT_OK with the text and finishes the activity; frames without a code are
 * ignored.
 */
package com.raldedex.shangou.zxing;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.raldedex.shangou.R;

/** Scans a barcode from the camera preview and hands its text back as the extra "result". */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	Camera camera;
	SurfaceHolder surfaceHolder;
	MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On a first start the holder is still null here, so surfaceCreated opens the camera; this
		// branch serves a resume while the surface is still held.
		if(surfaceHolder != null)
			openCamera();
	}

	@Override
	protected void onPause() {
		if(camera != null)
		{
			// The preview callback is cleared before stopping, so that no further frame reaches
			// onPreviewFrame for a camera that is about to be released.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void openCamera()
	{
		if(camera != null)
			return;
		try
		{
			camera = Camera.open();
			camera.setPreviewDisplay(surfaceHolder);
		}
		catch (Exception e)
		{
			// no back camera (null), camera in use, or no surface
			if(camera != null)
				camera.release();
			camera = null;
			finish();
			return;
		}
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceHolder = null;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The parameter camera hides the field. The frame is read as a full width by height
		// luminance plane: for 640 by 480, only the first 307200 bytes are used.
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		try
		{
			String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			setResult(RESULT_OK, new Intent().putExtra("result", text));
			finish();
		}
		catch (NotFoundException e)
		{
			// no code in this frame: wait for the next one
		}
	}
}
