/*
 * Opens the camera while the screen is resumed and tries each preview frame as a barcode with
 * ZXing; the first frame that decodes sets its text as the result and finishes the screen. The
 * preview needs both the camera from onResume and the surface holder from surfaceCreated, and
 * whichever arrives second starts it. onPause releases the camera, so the next resume opens it
 * again.
 */
package com.lanbevo.waplink.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lanbevo.waplink.R;

import java.io.IOException;

/**
 * Scans a QR code from the camera's preview; the first code found is the result, in the extra
 * "barcode".
 */
public class BarCodeActivity extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {

	Camera camera;
	private SurfaceHolder holder;
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_barcode);
		((SurfaceView) findViewById(R.id.sv_preview)).getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The callback is set before the preview starts, so every frame reaches onPreviewFrame.
		camera = Camera.open();
		camera.setPreviewCallback(this);
		startPreview();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			// Removes the callback before stopping, so no frame is handled after the camera is
			// released.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private void startPreview() {
		// Either may still be missing, depending on whether the surface or the resume came first;
		// the later call starts the preview.
		if (camera != null && holder != null) {
			try {
				camera.setPreviewDisplay(holder);
			} catch (IOException e) {
				e.printStackTrace();
			}
			camera.startPreview();
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Reads the luminance plane at the start of the preview data over the full frame, not
		// mirrored (false).
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		try {
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			setResult(RESULT_OK, new Intent().putExtra("barcode", result.getText()));
			finish();
		} catch (ReaderException e) {
			// No code in this frame; wait for the next one.
		} finally {
			// Clears the reader's state after every frame, whether it decoded or not.
			reader.reset();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		holder = surfaceHolder;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		// Clearing the holder keeps startPreview from using a destroyed surface.
		holder = null;
	}
}
