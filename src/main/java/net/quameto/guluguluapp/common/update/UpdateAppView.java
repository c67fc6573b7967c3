/*
 * Root view of the update activity that switches between two cards. The info card is created
 * lazily by showContent, and the downloading card is created by showDownloadingView, which also
 * removes the info card. Both are centred at three quarters of the screen's short side and play
 * the enter animation when shown. Forwarding methods need their card to exist first: the button
 * setters after showContent, and the progress calls after showDownloadingView.
 */
package net.quameto.guluguluapp.common.update;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.common.ExitDialogActivity;
import net.quameto.guluguluapp.util.ScreenUtils;

public class UpdateAppView extends RelativeLayout {

	private final String tag = UpdateAppView.class.getSimpleName();

	/** 界面视图 */
	private UpdateAppDialogView dialogView;

	/** 下载中的界面视图 */
	private UpdateAppDownloadingDialogView downloadingView;

	/** 上下文对象 */
	private Context context;

	/** 是否是强制升级 */
	private boolean mustBeUpdate = false;

	/**
	 * 执行动画
	 * 
	 * @param index
	 *            0 升级信息界面，1 下载中界面
	 */
	private void animateSwitch(int index) {
		// Index 0 animates the info card and 1 the downloading card; any other value does nothing.
		if (dialogView != null && index == 0) {
			dialogView.startAnimation(ExitDialogActivity.createEnterAnimation());
		}

		if (downloadingView != null && index == 1) {
			downloadingView.startAnimation(ExitDialogActivity.createEnterAnimation());
		}
	}

	public UpdateAppView(Context context) {
		super(context);
		init(context);
	}

	public UpdateAppView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		setBackgroundResource(R.color.transparent_path);
	}

	public void showDialogView() {
		if (dialogView == null) {
			dialogView = new UpdateAppDialogView(context);
			addView(dialogView);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) (dialogView
					.getLayoutParams());

			// A short side of 1080 px gives a card width of 810 px.
			params.width = ScreenUtils.getShortSide() * 3 / 4;
			params.addRule(RelativeLayout.CENTER_IN_PARENT);

			// The animation plays only when the card is first created, so later showContent calls
			// redraw without it.
			animateSwitch(0);
		}
	}

	public void updateProgress(int progress, String info) {
		downloadingView.updateProgress(progress, info);
	}

	public void resetProgress(String info) {
		downloadingView.resetProgress(info);
	}

	public void setNoButton(String contentTxt, OnClickListener onClickListener) {
		dialogView.setNoButton(contentTxt, onClickListener);
	}

	public void showContent(boolean mustBeUpdate1, String contentTxt, String contentDetailTxt) {
		mustBeUpdate = mustBeUpdate1;
		showDialogView();
		dialogView.showContent(mustBeUpdate, contentTxt, contentDetailTxt);
	}

	/**
	 * 展示下载界面
	 */
	public void showDownloadingView() {
		if (dialogView != null) {
			// The info card is removed but its reference is kept, so showDialogView will not add
			// it again.
			removeView(dialogView);
		}
		if (downloadingView == null) {
			downloadingView = new UpdateAppDownloadingDialogView(context);
			addView(downloadingView);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) (downloadingView
					.getLayoutParams());
			params.width = ScreenUtils.getShortSide() * 3 / 4;
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
		}
		// Runs on every call, unlike the info card's animation.
		animateSwitch(1);
	}

	/**
	 * 是否在下载中
	 */
	public boolean isDownloading() {
		// Stays true once the downloading card exists, even after the download has finished.
		return downloadingView != null;
	}

	/**
	 * 确定按钮
	 */
	public void setOkClickListener(OnClickListener okClickListener) {
		dialogView.setOkClickListener(okClickListener);
	}

	public void setYesText(String text) {
		dialogView.setYesText(text);
	}

}
