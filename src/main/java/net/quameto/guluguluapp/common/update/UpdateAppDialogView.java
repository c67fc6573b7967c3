/*
 * Builds the update-info card from the dialog_update_yoyo layout, with a version line, a
 * description and a yes/no button pair. The yes button is wired once to a DialogClickForwarder
 * that calls okClickListener at tap time, so callers install the real action later with
 * setOkClickListener. showContent fills the texts and, for a forced update, hides the no button
 * and its divider.
 */
package net.quameto.guluguluapp.common.update;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.quameto.guluguluapp.R;

public class UpdateAppDialogView extends RelativeLayout {

	private final String tag = UpdateAppDialogView.class.getSimpleName();

	/** 文本对象：升级说明 */
	private TextView titleText;

	/** 文本对象：版本信息 */
	private TextView infoText;

	/** 文本对象：升级描述 */
	private TextView contentText;

	/** 文本对象：升级内容详细 */
	private TextView contentDetailText;

	/** 文本对象：确定按钮 */
	private TextView yesText;

	/** 文本对象：取消按钮 */
	private TextView noText;

	/** 分割线 */
	private View divider;

	/** 上下文对象 */
	private Context context;

	/** 确定按钮 */
	OnClickListener okClickListener;

	/** 是否强制升级 */
	private boolean mustBeUpdate = false;

	public UpdateAppDialogView(Context context) {
		super(context);
		init(context);
	}

	public UpdateAppDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void initViews() {
		// The layout is inflated with a null parent and then added, so the root's layout_
		// attributes from the XML are not applied.
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.dialog_update_yoyo, null);
		titleText = (TextView) contentView.findViewById(R.id.update_textview);
		infoText = (TextView) contentView
				.findViewById(R.id.update_info_textview);

		contentDetailText = (TextView) contentView
				.findViewById(R.id.update_content_detail_textview);

		contentText = (TextView) contentView
				.findViewById(R.id.update_content_textview);
		yesText = (TextView) contentView.findViewById(R.id.txt_dialog_yes);
		noText = (TextView) contentView.findViewById(R.id.txt_dialog_no);
		divider = contentView.findViewById(R.id.line_view2);

		addView(contentView);

		// If okClickListener is still null, taps on the yes button do nothing.
		yesText.setOnClickListener(new DialogClickForwarder(this));
	}

	private void init(Context context) {
		this.context = context;
		initViews();
	}

	private void applyMustBeUpdate(boolean mustBeUpdate) {
		setMustBeUpdate(mustBeUpdate);
		// A forced update leaves only the yes button, so the card offers no way to decline.
		if (mustBeUpdate) {
			noText.setVisibility(GONE);
			divider.setVisibility(GONE);
			yesText.setText("升级");
		} else {
			noText.setVisibility(VISIBLE);
			divider.setVisibility(VISIBLE);
		}
	}

	public void setNoButton(String contentTxt, OnClickListener onClickListener) {
		noText.setText(contentTxt);
		// This is the only place the no button gets a listener, so it does nothing until this is
		// called.
		noText.setOnClickListener(onClickListener);
	}

	public void showContent(boolean mustBeUpdate, String contentTxt,
			String contentDetailTxt) {
		applyMustBeUpdate(mustBeUpdate);
		infoText.setText(contentTxt);
		contentDetailText.setText(contentDetailTxt);
	}

	public void setMustBeUpdate(boolean mustBeUpdate) {
		this.mustBeUpdate = mustBeUpdate;
	}

	public void setOkClickListener(OnClickListener okClickListener) {
		this.okClickListener = okClickListener;
	}

	public void setYesText(String contentTxt) {
		yesText.setText(contentTxt);
	}

}
