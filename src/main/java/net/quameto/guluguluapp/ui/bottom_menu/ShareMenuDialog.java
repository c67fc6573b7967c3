/*
 * Shows a bottom sheet of share targets for one huodong event and routes a tap to the matching
 * share path. Every tap, cancel included, first builds a ShareBean from the event, so setHuodong
 * must be called before the dialog can be clicked. The haoyouquan_layout and haoyou_layout rows
 * start WXEntryActivity with the bean, and the qq_layout row hands it to QQUtils. The
 * jiaren_layout row instead builds a RecommendInfo and opens ShareContentToFriendActivity.
 */
package net.quameto.guluguluapp.ui.bottom_menu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.friend.activity.ShareContentToFriendActivity;
import net.quameto.guluguluapp.module.friend.been.RecommendInfo;
import net.quameto.guluguluapp.module.huodong.response.HuodongByIdRespone;
import net.quameto.guluguluapp.util.DateUtils;
import net.quameto.guluguluapp.util.ViewStyles;
import net.quameto.guluguluapp.util.YoYoEnum;
import net.quameto.guluguluapp.util.share.CircleShareType;
import net.quameto.guluguluapp.util.share.QQUtils;
import net.quameto.guluguluapp.util.share.ShareBean;
import net.quameto.guluguluapp.wxapi.WXEntryActivity;

public class ShareMenuDialog extends Dialog implements android.view.View.OnClickListener {

	private DisplayMetrics displayMetrics;
	private HuodongByIdRespone huodong;
	private ShareBean shareBean;
	private Context context;

	public ShareMenuDialog(Context con) {
		super(con, R.style.common_dialog);
		context = con;
		setContentView(R.layout.dialog_share_menu);
		setupViews();
	}

	private void setupViews() {
		findViewById(R.id.haoyouquan_layout).setOnClickListener(this);
		findViewById(R.id.haoyou_layout).setOnClickListener(this);
		findViewById(R.id.qq_layout).setOnClickListener(this);
		findViewById(R.id.jiaren_layout).setOnClickListener(this);
		displayMetrics = getContext().getResources().getDisplayMetrics();
		setCanceledOnTouchOutside(true);
		android.view.WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.width = displayMetrics.widthPixels;
		layoutParams.gravity = Gravity.BOTTOM;
		// Full display width, anchored to the bottom, with height following the content.
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(layoutParams);
		getWindow().setWindowAnimations(R.style.dialog_anim);

		TextView cancle = (TextView) findViewById(R.id.cancle_btn);
		ViewStyles.styleCancelButton(cancle);
		cancle.setOnClickListener(this);
	}

	public void setHuodong(HuodongByIdRespone huodong) {
		this.huodong = huodong;
	}

	@Override
	public void onClick(View v) {
		// A fresh bean is built on each click from the current huodong.
		shareBean = new ShareBean();
		shareBean.setShareType(CircleShareType.SH_HD);
		shareBean.setVideoOrImageURL(huodong.getPosterUrl());
		shareBean.setTitle(huodong.getTitle());
		shareBean.setHuodongId(huodong.getId());
		shareBean.setTypeCode(41);

		// The share text is the start time, the 至 separator that ends the start pattern, the end
		// time, a space, and then the address.
		String startTime = DateUtils.formatTime(huodong.getStartTime(), "MM/dd HH:mm至");
		String endTime = DateUtils.formatTime(huodong.getEndTime(), "MM/dd HH:mm ");
		String addr = huodong.getAddress();
		shareBean.setShareContent(startTime + endTime + addr);
		Intent intent = null;
		switch (v.getId()) {
			case R.id.haoyouquan_layout:
			case R.id.haoyou_layout:
				dismiss();
				intent = new Intent(context, WXEntryActivity.class);

				// True for haoyouquan_layout and false for haoyou_layout; both rows send the same
				// bean.
				intent.putExtra("isSend2FriendLine", v.getId() == R.id.haoyou_layout ? false : true);
				intent.putExtra("shareBean", shareBean);
				// Started from the context passed to the constructor.
				context.startActivity(intent);
				break;
			case R.id.qq_layout:
				this.dismiss();
				// QQUtils is obtained through getInstance on each share.
				QQUtils.getInstance(context).share2QQ(shareBean);
				break;
			case R.id.jiaren_layout:
				this.dismiss();
				RecommendInfo recommendInfo = new RecommendInfo();
				recommendInfo.setPrivateCircle(false);
				recommendInfo.setId(huodong.getId());
				// The message embeds the circle name first, then the event title.
				recommendInfo.setContent(String.format("我在“%s”参加了“%s”", huodong.getCircleName(), huodong.getTitle()));
				String posterUrl = huodong.getPosterUrl();
				// TextUtils.isEmpty treats null and empty alike, so an event without a poster gets
				// HuodongNoPortrait.
				recommendInfo.setRecommendType(TextUtils.isEmpty(posterUrl) ? YoYoEnum.RecommendType.HuodongNoPortrait
						: YoYoEnum.RecommendType.Huodong);
				recommendInfo.setImageUrl(posterUrl);
				ShareContentToFriendActivity.startRecommend(getContext(), recommendInfo);
				break;
			// Cancel also runs the bean-building above, so it too needs huodong set.
			case R.id.cancle_btn:
				dismiss();
				break;
		}

	}

}
