/*
 * Shows the picture from the "path" extra, decodes it with CaptureActivity.decodeFile in onCreate,
 * and either hands the text to QRCodeUtil or shows a toast and finishes.
 */
package net.quameto.guluguluapp.common.zxing.qrcode;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.zxing.QRCodeUtil;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ToastUtil;

/**
 * Shows one picture (intent extra "path") and reads the QR code in it; the code's text goes to
 * QRCodeUtil.handleScanResult like a camera scan. A picture without a code closes the screen.
 */
public class QrCodePreviewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundColor(Color.BLACK);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		setContentView(imageView);

		String path = getIntent().getStringExtra("path");
		if (path == null) {
			// Without a path there is nothing to show or decode, so the screen closes at once.
			finish();
			return;
		}
		// Displays the picture independently of the decode below, which reads the file again at
		// its own reduced size.
		MultimediaUtil.loadLocalBitmap(path, imageView, 0);
		String text = CaptureActivity.decodeFile(path);
		if (text == null) {
			ToastUtil.showToast(R.string.cannot_find_qrcode_toast);
			finish();
		} else {
			QRCodeUtil.handleScanResult(this, text);
		}
	}
}
