/*
 * Finds and styles the views of one event row once, when PersonalJoinedAdapter inflates
 * item_personal_huodong. The holder is stored as the row's tag, and bindHuodongView fills its
 * fields on every later bind.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.ui.mytextview.EndSplitTextView;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;
import net.quameto.guluguluapp.util.ScreenUtils;

class HuodongViewHolder {
	EndSplitTextView titleView; // 标题
	RoundedImageView posterImage;
	TextView addressView; // 地址说明
	TextView timeView; // 时间
	TextView stateView; // 状态
	TextView joinCountView;// 参加数量
	TextView followCountView;// 关注数量
	TextView circleNameView;// 圈子名称

	final PersonalJoinedAdapter adapter;

	public HuodongViewHolder(PersonalJoinedAdapter adapter, View convertView) {
		this.adapter = adapter;
		posterImage = (RoundedImageView) convertView.findViewById(R.id.img_circle_info_huodong_poster);
		// The radius of 10 is passed as a float and is not converted from dp.
		posterImage.setCornerRadius(10.0F);
		titleView = (EndSplitTextView) convertView.findViewById(R.id.txt_circle_info_huodong_title);
		// The event title is held to one line, while topic titles get two.
		titleView.setMaxLines(1);
		// The title width is capped at the screen's short side minus 110 dp. For example, a 1080
		// px short side at density 3 gives 1080 - 330 = 750 px.
		titleView.setMaxWidth(ScreenUtils.getShortSide()-ScreenUtils.dpToPx(110.0F));
		timeView = (TextView) convertView.findViewById(R.id.txt_circle_info_huodong_time);
		addressView = (TextView) convertView.findViewById(R.id.txt_circle_info_huodong_address);
		stateView = (TextView) convertView.findViewById(R.id.txt_circle_info_huodong_state);
		
		// The shared row layout carries three marker images that this list always hides.
		convertView.findViewById(R.id.img_circle_info_top).setVisibility(View.GONE);
		convertView.findViewById(R.id.img_circle_info_myself).setVisibility(View.GONE);
		convertView.findViewById(R.id.img_circle_info_digest).setVisibility(View.GONE);
		 
		
		followCountView = (TextView) convertView.findViewById(R.id.personal_huodong_item_follow_count);
		joinCountView=(TextView) convertView.findViewById(R.id.personal_huodong_item_join_count);
		circleNameView = (TextView) convertView.findViewById(R.id.personal_huodong_item_circle_name);
		
		// Sizes are converted from dp and applied as raw pixels. They follow screen density but
		// not the user's font scale.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(18.0F));
		stateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(13.0F));
		timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(13.0F));
		addressView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(13.0F));
		followCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(14.0F));
		joinCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(14.0F));
		circleNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(14.0F));
	}
}
