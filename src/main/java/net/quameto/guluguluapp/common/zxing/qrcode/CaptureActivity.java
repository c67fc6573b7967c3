/*
 * Builds its screen in code: a full-screen ViewfinderView and a bottom bar with camera and album
 * buttons. A chosen photo comes back in onActivityResult, where its path is resolved, then
 * decodeFile shrinks the picture and decodeBitmap runs the zxing reader on it. handleDecode
 * accepts a result only while the scanning flag is set: onCreate sets it, and a found code clears
 * it before the text is handed on, so later results are dropped until startScanning is called
 * again. decodeFile and decodeBitmap are static and are also used by QrCodePreviewActivity.
 */
package net.quameto.guluguluapp.common.zxing.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.zxing.QRCodeUtil;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ToastUtil;

/**
 * Scan screen: the QR code is read with zxing from a photo taken with the camera or picked from
 * the album, and its text goes to QRCodeUtil.handleScanResult, which opens what it names. While a
 * result is being handled scanning is stopped; QRCodeUtil and the reply handlers restart it when
 * the code led nowhere.
 */
public class CaptureActivity extends Activity {

	/**
	 * Request code onActivityResult treats as the camera photo, whose uri it reads from
	 * MultimediaUtil.getUri, not from the result intent.
	 */
	private static final int REQUEST_CAMERA = 200;
	/**
	 * Request code of the album pick started by the album button.
	 */
	private static final int REQUEST_ALBUM = 201;
	/** Longest side a picture is decoded at; QR codes stay readable and memory stays small. */
	private static final int MAX_DECODE_SIDE = 1024;

	/**
	 * Created in onCreate and handed out through getViewfinderView, so other code can change its
	 * frame state.
	 */
	private ViewfinderView viewfinderView;

	/**
	 * Gate for handleDecode. It is true from onCreate until a code is found, and false again after
	 * stopScanning.
	 */
	private boolean scanning;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		viewfinderView = new ViewfinderView(this);
		root.addView(viewfinderView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		LinearLayout buttons = new LinearLayout(this);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		buttons.setGravity(Gravity.CENTER);
		int padding = ScreenUtils.dpToPx(20.0F);
		buttons.setPadding(padding, padding, padding, padding);
		Button cameraButton = new Button(this);
		// Button labels are fixed Chinese strings rather than resources.
		cameraButton.setText("拍照");
		cameraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MultimediaUtil.takePhotoOrVideo(CaptureActivity.this, "image");
			}
		});
		Button albumButton = new Button(this);
		albumButton.setText("相册");
		albumButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_PICK on the external images table opens the picker in the gallery app.
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				try {
					// Starting the picker can throw when no app handles the intent. The catch
					// keeps the screen open, and nothing happens.
					startActivityForResult(intent, REQUEST_ALBUM);
				} catch (Exception e) {
					// no album app on the device
				}
			}
		});
		buttons.addView(cameraButton);
		buttons.addView(albumButton);
		root.addView(buttons, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setContentView(root);
		// Opens the gate, so the first photo chosen is decoded and handled.
		startScanning();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or picker returns here, with scanning left unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		String path = null;
		if (requestCode == REQUEST_CAMERA) {
			Uri uri = MultimediaUtil.getUri();
			// uri.getPath is a usable file path only for file uris, and the camera photo is read
			// through it directly.
			path = uri == null ? null : uri.getPath();
		} else if (requestCode == REQUEST_ALBUM && data != null) {
			// The album returns a content uri, which getPath resolves through the media store.
			path = getPath(this, data.getData());
		}
		if (path != null) {
			// decodeFile may return null; handleDecode then shows the not-found toast while
			// scanning stays on.
			handleDecode(decodeFile(path));
		}
	}

	/**
	 * A result found while scanning stops the scan and is handed to QRCodeUtil; no code found
	 * shows a toast and scanning goes on.
	 */
	void handleDecode(String text) {
		// Results arriving after a code was already taken are ignored until scanning restarts.
		if (!scanning) {
			return;
		}
		if (text == null) {
			ToastUtil.showToast(R.string.cannot_find_qrcode_toast);
			return;
		}
		// Scanning stops before the hand-off, so a second result during handling is dropped at the
		// gate above.
		stopScanning();
		// State 1 switches the frame to white.
		viewfinderView.setScanState(1);
		QRCodeUtil.handleScanResult(this, text);
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public void startScanning() {
		scanning = true;
	}

	public void stopScanning() {
		scanning = false;
	}

	/**
	 * Resolves a content uri from the album to a file path; a file uri gives its own path.
	 */
	static String getPath(Context context, Uri uri) {
		// A null uri, e.g. from a picker result without data, gives a null path and nothing is
		// decoded.
		if (uri == null) {
			return null;
		}
		// File uris need no lookup, since the path is part of the uri.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = null;
		try {
			// Asks only for the DATA column, the stored file path of the media row.
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null,
					null);
			// moveToFirst is false for an empty result, leaving path null.
			if (cursor != null && cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
		} catch (Exception e) {
		} finally {
			// The finally block closes the cursor on every path, including when the query throws.
			if (cursor != null) {
				cursor.close();
			}
		}
		return path;
	}

	/**
	 * Decodes the picture at the path, scaled down, and reads a QR code from it; null when the
	 * file cannot be read or holds no code.
	 */
	static String decodeFile(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the picture's size into outWidth and outHeight, without
		// allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubles the sample size until the longer side fits MAX_DECODE_SIDE. For a 4000x3000
		// photo, 4000 and then 2000 are too large, and 4 gives 1000, so the picture decodes at
		// 1000x750. For an unreadable file the loop does not run, and the full decode below
		// returns null.
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_DECODE_SIDE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		// Powers of two are the sample sizes BitmapFactory applies exactly.
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		String text = decodeBitmap(bitmap);
		// The pixels have already been copied into the luminance source and read, so the bitmap
		// can be freed before returning.
		bitmap.recycle();
		return text;
	}

	static String decodeBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// One int per pixel, e.g. 750,000 for a 1000x750 bitmap.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		// Turns the ARGB pixels into the grey values zxing works on.
		RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// Only QR codes are looked for. TRY_HARDER trades speed for more thorough search, and the
		// text is decoded as UTF-8.
		hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		try {
			// HybridBinarizer chooses black and white per local block, which copes with uneven
			// lighting in photos.
			Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
			return result.getText();
		} catch (NotFoundException e) {
			// No code in the picture becomes null rather than an exception.
			return null;
		}
	}

	/**
	 * The scan frame over the screen: a square in the middle with corner marks, green while
	 * scanning (state 0) and white once a code was read (state 1).
	 */
	public static class ViewfinderView extends View {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		/**
		 * 0 draws the frame green and any other value draws it white; it starts at 0.
		 */
		private int scanState;

		public ViewfinderView(Context context) {
			super(context);
		}

		public void setScanState(int scanState) {
			this.scanState = scanState;
			// Redraws at once, so the new colour shows without waiting for another layout.
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			int width = getWidth();
			int height = getHeight();
			// The square takes two thirds of the shorter side and is centred. On 1080x1920 the
			// side is 720, left is 180 and top is 600.
			int side = Math.min(width, height) * 2 / 3;
			int left = (width - side) / 2;
			int top = (height - side) / 2;
			int right = left + side;
			int bottom = top + side;
			// Dimmed surroundings.
			paint.setStyle(Paint.Style.FILL);
			// Translucent black covers four bands around the square: top, left, right and bottom.
			paint.setColor(0x60000000);
			canvas.drawRect(0, 0, width, top, paint);
			canvas.drawRect(0, top, left, bottom, paint);
			canvas.drawRect(right, top, width, bottom, paint);
			canvas.drawRect(0, bottom, width, height, paint);
			// Frame and corners.
			paint.setColor(scanState == 0 ? 0xFF00C853 : Color.WHITE);
			paint.setStyle(Paint.Style.STROKE);
			// A thin 1 dp outline; the corner marks below use 4 dp.
			paint.setStrokeWidth(ScreenUtils.dpToPx(1.0F));
			canvas.drawRect(left, top, right, bottom, paint);
			// Each corner arm is one eighth of the side, 90 px for a 720 px square.
			int corner = side / 8;
			paint.setStrokeWidth(ScreenUtils.dpToPx(4.0F));
			// Two lines per corner, one horizontal and one vertical, each starting at the corner
			// point.
			canvas.drawLine(left, top, left + corner, top, paint);
			canvas.drawLine(left, top, left, top + corner, paint);
			canvas.drawLine(right, top, right - corner, top, paint);
			canvas.drawLine(right, top, right, top + corner, paint);
			canvas.drawLine(left, bottom, left + corner, bottom, paint);
			canvas.drawLine(left, bottom, left, bottom - corner, paint);
			canvas.drawLine(right, bottom, right - corner, bottom, paint);
			canvas.drawLine(right, bottom, right, bottom - corner, paint);
		}
	}
}
