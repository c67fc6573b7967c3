/*
 * Caches the views of a topic tip row and fixes their sizes on creation: the title is limited to
 * two lines and to the screen's short side minus 110 dp. UserTipAdapter.bindTopicView fills the
 * views on each bind.
 */
package net.quameto.guluguluapp.module.manager;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.ui.mytextview.EndSplitTextView;
import net.quameto.guluguluapp.util.ScreenUtils;

public class UserTipTopicHolder extends UserTipBaseHolder{
	final UserTipAdapter ownerAdapter;
	public ImageView picImage;
	public EndSplitTextView titleText;
	public TextView commentText;
	public TextView userNameText;
	public ImageView videoIcon;
	
	public UserTipTopicHolder(UserTipAdapter adapter,View convertView){
		super(adapter, convertView);
		this.ownerAdapter = adapter;
		picImage = (ImageView) convertView.findViewById(R.id.img_circle_info_topic_pic);
		titleText = (EndSplitTextView) convertView.findViewById(R.id.txt_circle_info_topic_title);
		titleText.setMaxWidth(ScreenUtils.getShortSide() - ScreenUtils.dpToPx(110));
		titleText.setMaxLines(2);
		commentText = (TextView) convertView.findViewById(R.id.txt_circle_info_topic_comment);
		userNameText = (TextView) convertView.findViewById(R.id.txt_circle_info_topic_user_name);
		videoIcon = (ImageView) convertView.findViewById(R.id.videoicon_imageview);
		// Sizes are given in COMPLEX_UNIT_PX, so the system font scale is not applied to these
		// three texts.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(18));
		userNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(13));
		commentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(13));
	}
}
