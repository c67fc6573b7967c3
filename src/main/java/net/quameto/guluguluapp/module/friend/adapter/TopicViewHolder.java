/*
 * Finds and styles the views of one topic row once, when PersonalJoinedAdapter inflates
 * item_personal_topic. bindTopicView later fills these fields for each item.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.ui.mytextview.EndSplitTextView;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;
import net.quameto.guluguluapp.util.ScreenUtils;

class TopicViewHolder {
	EndSplitTextView titleView;
	RoundedImageView posterImage;
	TextView commentView;
	TextView userNameView;
	TextView timeView;
	TextView circleNameView;
	ImageView videoIcon;

	final PersonalJoinedAdapter adapter;

	public TopicViewHolder(PersonalJoinedAdapter adapter, View convertView) {
		this.adapter = adapter;
		posterImage = (RoundedImageView) convertView.findViewById(R.id.img_circle_info_topic_pic);
		// Same unscaled radius of 10 as the event poster.
		posterImage.setCornerRadius(10.0F);
		// The three marker images in the shared layout are always hidden in this list.
		convertView.findViewById(R.id.img_circle_info_top).setVisibility(View.GONE);
		convertView.findViewById(R.id.img_circle_info_myself).setVisibility(View.GONE);
		convertView.findViewById(R.id.img_circle_info_digest).setVisibility(View.GONE);
		
		titleView = (EndSplitTextView) convertView.findViewById(R.id.txt_circle_info_topic_title);
		// Topic titles may wrap to two lines, within the same width limit as event titles.
		titleView.setMaxLines(2);
		// With a 1080 px short side at density 3, this is 1080 - 110 × 3 = 750 px.
		titleView.setMaxWidth(ScreenUtils.getShortSide()-ScreenUtils.dpToPx(110.0F));
		commentView = (TextView) convertView.findViewById(R.id.txt_circle_info_topic_comment);
		userNameView = (TextView) convertView.findViewById(R.id.txt_circle_info_topic_user_name);
		timeView = (TextView) convertView.findViewById(R.id.personal_topic_item_time);
		circleNameView = (TextView) convertView.findViewById(R.id.personal_topic_item_circle_name);
		videoIcon = (ImageView) convertView.findViewById(R.id.videoicon_imageview);

		// Sizes go through dp-to-px and are set in pixels, so they ignore the user's font scale.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(18.0F));
		userNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(13.0F));
		commentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(13.0F));
		timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(14.0F));
		circleNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(14.0F));
	}
}
