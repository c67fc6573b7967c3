/*
 * Shows download progress on a card inflated from dialog_update_downloading_yoyo, with a progress
 * bar, a percentage label and a free-form size text. updateProgress sets all three and switches
 * the title to the finished text at exactly 100. resetProgress only zeroes the bar and the
 * percentage.
 */
package net.quameto.guluguluapp.common.update;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.quameto.guluguluapp.R;

public class UpdateAppDownloadingDialogView extends RelativeLayout {

	private final int codeEleven = 11;
	private final int codeTwelve = 12;
	private final int codeThirteen = 13;
	private final int codeFourteen = 14;

	/** 文本对象：升级说明 */
	private TextView titleText;

	/** 文本对象：下载进度 */
	private TextView percentText;

	/** 文本对象：文件大小 */
	private TextView sizeText;

	/** 上下文对象 */
	private Context context;

	/** 进度条对象 */
	private ProgressBar progressBar;

	public UpdateAppDownloadingDialogView(Context context) {
		super(context);
		init(context);
	}

	public UpdateAppDownloadingDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void initViews() {
		View updateDownloadingView = LayoutInflater.from(context).inflate(
				R.layout.dialog_update_downloading_yoyo, null);
		titleText = (TextView) updateDownloadingView
				.findViewById(R.id.update_textview);
		progressBar = (ProgressBar) updateDownloadingView
				.findViewById(R.id.bar2);
		percentText = (TextView) updateDownloadingView
				.findViewById(R.id.progress_textview);
		sizeText = (TextView) updateDownloadingView
				.findViewById(R.id.size_textview);

		addView(updateDownloadingView);
	}

	private void init(Context context) {
		this.context = context;
		initViews();
	}

	public void updateProgress(int percentage, String info) {
		// Only the exact value 100 changes the title, and resetProgress does not change it back.
		if (percentage == 100) {
			titleText.setText("安装包下载完成");
		}
		progressBar.setProgress(percentage);
		// For 37 the label reads "37%", and sizeText shows the caller's text as given, such as
		// "1.50M/5.00M".
		percentText.setText(percentage + "%");
		sizeText.setText(info);
	}

	public void resetProgress(String totalSize) {
		progressBar.setProgress(0);
		percentText.setText("0%");
	}

}
