/*
 * Builds QR code bitmaps with ZXing and turns scanned QR text into in-app navigation. encodeQRCode
 * and encodeWithLogo draw a ZXing bit matrix into an ARGB bitmap, black for set modules and
 * transparent elsewhere, the latter pasting a scaled logo over the centre. handleScanResult offers
 * web links in a confirm dialog built from CancelClickListener and OpenLinkClickListener, or
 * Base64-decodes app codes and opens the matching profile, event or circle screen.
 */
package net.quameto.guluguluapp.common.zxing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.zxing.qrcode.CaptureActivity;
import net.quameto.guluguluapp.module.circle.activity.CircleDetailActivity;
import net.quameto.guluguluapp.module.friend.activity.PersonalZoneActivity;
import net.quameto.guluguluapp.module.huodong.activity.HuodongDetailActivity;
import net.quameto.guluguluapp.ui.YesNoDialog;
import net.quameto.guluguluapp.util.BroadcastUtil;
import net.quameto.guluguluapp.util.ToastUtil;

public class QRCodeUtil {
	/**
	 * Shared static state, overwritten by each encodeWithLogo call with the logo side length.
	 */
	private static int qrCodeSize = 100;

	/**
	 * The logo is a square a fifth of qrCodeSize, drawn strictly inside the centre bounds. For
	 * example, qrCodeSize 300 gives a 60-pixel logo and halfLogoWidth 30, so on a 300-wide matrix
	 * logo pixels cover x and y from 121 to 179, read from logo columns 1 to 59. Returns null if
	 * building the bitmap throws an Exception.
	 */
	public static Bitmap encodeWithLogo(Bitmap srcBitmap, String qrCodeStr, int qrCodeSize) throws WriterException {
		Bitmap logoBitmap = null;
		BitMatrix matrix = new MultiFormatWriter().encode(qrCodeStr, BarcodeFormat.QR_CODE, qrCodeSize, qrCodeSize);

		QRCodeUtil.qrCodeSize = qrCodeSize / 5;
		logoBitmap = Bitmap.createScaledBitmap(srcBitmap, QRCodeUtil.qrCodeSize, QRCodeUtil.qrCodeSize, true);
		int halfLogoWidth = logoBitmap.getWidth() / 2;

		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int widthCenter = width / 2;
		int heightCenter = height / 2;
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (x > widthCenter - halfLogoWidth && x < widthCenter + halfLogoWidth && y > heightCenter - halfLogoWidth && y < heightCenter + halfLogoWidth) {
					pixels[y * width + x] = logoBitmap.getPixel(x - widthCenter + halfLogoWidth, y - heightCenter + halfLogoWidth);
				} else {
					pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0x00000000;
				}
			}
		}

		Bitmap qrcodeBmp = null;
		try {
			qrcodeBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			qrcodeBmp.setPixels(pixels, 0, width, 0, 0, width, height);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return qrcodeBmp;
	}

	/**
	 * Pixel y*width+x comes from matrix cell (x, y), using the UTF-8 character set. Null or empty
	 * content, or an OutOfMemoryError while allocating, returns null.
	 */
	public static Bitmap encodeQRCode(String content, int width, int height) throws WriterException {
		Bitmap qrcodeBmp = null;

		if ((null != content) && !"".equals(content) && content.length() >= 1) {
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

			QRCodeWriter writer = new QRCodeWriter();
			BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (bitMatrix.get(x, y)) {
						pixels[y * width + x] = 0xff000000;
					} else {
						pixels[y * width + x] = 0x00000000;
					}

				}
			}

			try {
				qrcodeBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				qrcodeBmp.setPixels(pixels, 0, width, 0, 0, width, height);
			} catch (java.lang.OutOfMemoryError e) {
				e.printStackTrace();
			}
		}

		return qrcodeBmp;
	}

	public static void handleScanResult(Activity activity, String scanResult) {
		String url = "";
		if (scanResult.startsWith("http://") || scanResult.startsWith("https://") || scanResult.startsWith("www.")) {
			if (scanResult.startsWith("www.")) {
				url = "http://" + scanResult;
			} else {
				url = scanResult;
			}
			showOpenLinkDialog(activity, url);

		} else {
			if (scanResult.startsWith("gulu://")) {
				scanResult = scanResult.replace("gulu://", "");
			} else {
				// With no ? the index is -1, so the whole string is kept.
				int index = scanResult.indexOf("?");
				scanResult = scanResult.substring(index + 1, scanResult.length());
			}

			String decodedStr = "";

			try {
				byte[] contentInBytes = Base64.decode(scanResult, Base64.DEFAULT);

				try {
					decodedStr = new String(contentInBytes, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				ToastUtil.showToast(R.string.huodong_must_complete_before_close);
			}

			// If decoding failed, decodedStr stays empty, matches no marker and ends in the
			// restart branch below.
			int realOpenFlag = 0;

			if (decodedStr.contains("ToZoneActivity")) {
				realOpenFlag = 1;
				String userNameStr = decodedStr.replace("ToZoneActivity?username=", "");
				PersonalZoneActivity.startWithUserName(activity, userNameStr);
			} else if (decodedStr.contains("ToHuodongActivity")) {
				String huodongIdStr = decodedStr.replace("ToHuodongActivity?huodongid=", "");
				HuodongDetailActivity.launchById(activity, huodongIdStr);
				return;
			} else if (decodedStr.contains("ToCircleDetailActivity")) {
				realOpenFlag = 1;
				String circleIdStr = decodedStr.replace("ToCircleDetailActivity?circleId=", "");
				CircleDetailActivity.startWithId(activity, circleIdStr, 20, false);
			}

			// Only a profile or circle code finishes this activity and broadcasts finish_code;
			// unmatched text restarts the scanner and shows a toast.
			if (realOpenFlag != 0) {
				activity.finish();
				BroadcastUtil.sendBroadcast(activity, "finish_code");
			} else {
				if (activity instanceof CaptureActivity) {
					((CaptureActivity) activity).stopScanning();
					((CaptureActivity) activity).startScanning();
					((CaptureActivity) activity).getViewfinderView().setScanState(0);
				}

				ToastUtil.showToast(R.string.cannot_find_qrcode_toast);
			}
		}

	}

	private static void showOpenLinkDialog(Activity activity, String url) {
		YesNoDialog dialog = new YesNoDialog(activity, R.style.common_dialog_transparent_bg);
		dialog.setNoButton("取消", new CancelClickListener(dialog, activity));
		dialog.setYesButton("确定", new OpenLinkClickListener(dialog, url, activity));
		dialog.setContent("是否打开链接" + url);
		dialog.show();
	}
}
