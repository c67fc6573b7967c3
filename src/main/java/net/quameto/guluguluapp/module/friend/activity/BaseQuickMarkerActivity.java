/*
 * Base screen for a QR business card: it shows a portrait, a name, a secondary text and a QR code
 * on a chosen background, and offers a menu to change the card or save it as an image. bindData
 * loads the stored background index, then calls the onCardReady and onExtraReady hooks, which are
 * empty here for subclasses to fill in. The menu opens from the title-bar right button or from a
 * tap on the card. The QR bitmap is held here and recycled in onDestroy.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.zxing.QRCodeUtil;
import net.quameto.guluguluapp.module.circle.TitleBarActivity;
import net.quameto.guluguluapp.ui.BottomDialog;
import net.quameto.guluguluapp.ui.roundedimageview.PostRoundedImageView;
import net.quameto.guluguluapp.util.AppPrefs;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.StorageUtils;
import net.quameto.guluguluapp.util.ToastUtil;

public class BaseQuickMarkerActivity extends TitleBarActivity implements
		View.OnClickListener {

	/**
	 * Index into bgDrawables, so it must stay within 0 to 6.
	 */
	protected int bgIndex = 0;
	protected Bitmap qrBitmap;

	private View cardLayout;
	protected BottomDialog qrDialog;
	protected PostRoundedImageView portraitView;
	protected TextView nameView;
	protected TextView secondaryTextView;
	protected ImageView qrCodeView;
	protected String fileName;

	protected Integer[] bgDrawables = { R.drawable.qr0_2x, R.drawable.qr1_2x,
			R.drawable.qr2_2x, R.drawable.qr3_2x, R.drawable.qr4_2x,
			R.drawable.qr5_2x, R.drawable.qr6_2x };

	/**
	 * The dialog is built once and reused on later calls.
	 */
	private void showQrDialog() {
		if (qrDialog == null) {
			qrDialog = new BottomDialog(getContext());
			qrDialog.setItems(getDialogItems());
			qrDialog.setOnItemClickListener(new QuickMarkerMenuListener(this));
		}
		qrDialog.show();
	}

	/**
	 * Reads the stored index as text; no stored value gives 0, and a non-numeric value makes
	 * parseInt throw.
	 */
	public void loadBgIndex() {
		String index = AppPrefs.getUserString("qr_bgNum");
		if (index == null) {
			bgIndex = 0;
		} else {
			bgIndex = Integer.parseInt(index);
		}
	}

	/**
	 * The code is a square two thirds of the screen's short side, e.g. 720 px for a 1080 px side,
	 * drawn over the background chosen by the bgIndex field. Any throwable from encoding or
	 * drawing is caught and shown as a failure toast.
	 */
	protected void createQrCode(String fileName, int bgIndex, String encodeString) {
		try {
			int wh = ScreenUtils.getShortSide() * 2 / 3;
			qrBitmap = QRCodeUtil.encodeQRCode(encodeString, wh, wh);
			qrCodeView.setImageBitmap(qrBitmap);
			qrCodeView.setBackgroundResource(bgDrawables[this.bgIndex]);
            new QuickMarkerSaveThread(this).start();
		} catch (Throwable e) {
			e.printStackTrace();
            ToastUtil.showToast(R.string.create_qrcode_fail);
		}
	}

	protected void onCardReady() {

	}

	@Override
	protected void bindData() {
		super.bindData();
		loadBgIndex();
		setTitle("二维码名片");
		setRightImage(R.drawable.titlebar_btn_filter_selector_xml);
		onCardReady();
		onExtraReady();
	}

    protected void onExtraReady() {

	}

	/**
	 * Menu entries in position order: change the card, then save it.
	 */
	protected String[] getDialogItems() {
		return new String[] { getString(R.string.change_other_quickmack),
				getString(R.string.save_quickmack) };
	}

	protected void onSaveComplete() {

	}

	/**
	 * Needs mounted external storage. The card view's drawing cache is written to the QR directory
	 * under fileName; success is judged by the file existing afterwards, and a media-scan
	 * broadcast then lets galleries see it.
	 */
	protected void saveCardImage() {
		if (!StorageUtils.isExternalStorageMounted()) {
			ToastUtil.showToast(R.string.qrcode_cannot_save_toast);
			return;
		}
		try {
			cardLayout.buildDrawingCache();
			cardLayout.setDrawingCacheEnabled(true);
			cardLayout.buildDrawingCache();
			Bitmap cardBitmap = cardLayout.getDrawingCache();
			MultimediaUtil.saveBitmap(cardBitmap, StorageUtils.getQrCodeDir(),
					fileName);
			File file = new File(StorageUtils.getQrCodeDir(), fileName);
			if (file == null || !file.exists()) {
				ToastUtil.showToast(R.string.save_qrcode_fail_toast);
			} else {
				ToastUtil.showToast(ContentTextUtils.getFormattedString(
						R.string.qrcode_be_save_to_x_format,
						new Object[] { StorageUtils.getQrCodeDir() }));
				getContext().sendBroadcast(
						new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
								.parse("file://" + file.getAbsolutePath())));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void findView() {
		super.findView();
		cardLayout = findViewById(R.id.my_quickmack_layout_layout);
		findViewById(R.id.my_quickmack_layout).setOnClickListener(this);
		portraitView = (PostRoundedImageView) findViewById(R.id.my_quickmack_portrait);
		portraitView.setCornerRadius(10.0F);
		nameView = (TextView) findViewById(R.id.my_quickmack_name);
		secondaryTextView = (TextView) findViewById(R.id.second_textview);
		qrCodeView = (ImageView) findViewById(R.id.my_quickmack_quickmack);
	}

	@Override
	protected void handleRightButtonClicked() {
		super.handleRightButtonClicked();
		showQrDialog();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.my_quickmack_layout:
			showQrDialog();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (qrBitmap != null && !qrBitmap.isRecycled()) {
			qrBitmap.recycle();
		}
	}

	@Override
	protected void setListener() {
		super.setListener();
		titlebar.setRightButtonClickListener(this);
	}

}
