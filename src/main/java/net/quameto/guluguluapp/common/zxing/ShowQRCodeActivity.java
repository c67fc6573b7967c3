package net.quameto.guluguluapp.common.zxing;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.zxing.WriterException;

import java.io.UnsupportedEncodingException;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.util.ScreenUtils;

public class ShowQRCodeActivity extends Activity {

	private Context context;

	private ImageView qrCodeView, promptView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showqrcode);

		this.context = this;

		Titlebar titlebar = (Titlebar) findViewById(R.id.base_titlebar);
		titlebar.setTitle("二维码");

		String qrContent = getIntent().getStringExtra("QRCode");
		initViews();
		showQRCode(qrContent);
	}

	private void showQRCode(String qrContent) {
		String encodedStr = "";
		String qrCodeStr = "";

		try {
			byte[] contentInBytes = qrContent.getBytes("UTF-8");

			encodedStr = Base64.encodeToString(contentInBytes, Base64.DEFAULT);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// An encoding failure leaves encodedStr empty, so no bitmap is set on the view.
		if (!encodedStr.equals("")) {
			qrCodeStr = "gulu://" + encodedStr.replace("/n", "");
			Bitmap qrCodeBitmap = null;
			try {
				qrCodeBitmap = QRCodeUtil.encodeQRCode(qrCodeStr, qrCodeWidth, qrCodeHeight);
				qrCodeView.setImageBitmap(qrCodeBitmap);
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The bitmap is always drawn at 300 by 300 pixels, regardless of the view size set in
	 * initViews.
	 */
	private static int qrCodeWidth = 300;
	private static int qrCodeHeight = 300;

	private void initViews() {
		qrCodeView = (ImageView) findViewById(R.id.imageView_qrCode);
		promptView = (ImageView) findViewById(R.id.imageView_prompt);

		int shortSide = ScreenUtils.getShortSide();
		int longSide = ScreenUtils.getLongSide();
		int screenWidth = shortSide < longSide ? shortSide : longSide;
		// sizes below are in hundredths of the smaller screen side
		int unit = screenWidth / 100;

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) qrCodeView.getLayoutParams();
		// For example, a 1080-pixel short side gives unit 10, a 680-pixel square view with 10
		// pixels of padding on each side, and a prompt at most 190 pixels tall.
		layoutParams.width = unit * 68;
		layoutParams.height = unit * 68;
		qrCodeView.setLayoutParams(layoutParams);
		qrCodeView.setPadding(unit, unit, unit, unit);

		promptView.setMaxHeight(unit * 19);
	}
}
