/*
 * Caches the child views of one topic row in CircleMainAdapter and sizes them at construction.
 * This row has the same top, digest and myself markers as the activity row. It also has a picture,
 * a two-line title, user name and comment labels, a video icon and a send-failure view. All fields
 * except arrowText and manageView are package-visible for the adapter to fill.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.ui.ManageView;
import net.quameto.guluguluapp.module.topic.ui.SendFailView;
import net.quameto.guluguluapp.ui.mytextview.EndSplitTextView;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;
import net.quameto.guluguluapp.util.ScreenUtils;

class CircleTopicHolder {
	final CircleMainAdapter parent;
	
	ImageView topImage;
	ImageView digestImage;
	ImageView myselfImage;
	RoundedImageView topicPoster;
	EndSplitTextView titleText;
	TextView userNameText;
	TextView commentText;
	private TextView arrowText;
	ImageView videoIcon;
	private ManageView manageView;
	View bottomView;
	RelativeLayout lineLayout;
	View topicManageLayout;
	SendFailView sendFailView;
	
	public CircleTopicHolder(CircleMainAdapter parent, View view) {
		this.parent = parent;
		topImage = (ImageView) view.findViewById(R.id.img_circle_info_top);
		myselfImage = (ImageView)view.findViewById(R.id.img_circle_info_myself);
		digestImage = (ImageView)view.findViewById(R.id.img_circle_info_digest);
		topicPoster = (RoundedImageView) view.findViewById(R.id.img_circle_info_topic_pic);
		// The picture is given a 10-pixel corner radius once, here, instead of on each bind.
		topicPoster.setCornerRadius(10f);
		
		titleText = (EndSplitTextView) view.findViewById(R.id.txt_circle_info_topic_title);
		titleText.setMaxLines(2);
		// The title may wrap to two lines, capped at the short side minus 110dp. With a 720px
		// short side at density 2, that is 720 − 220 = 500px, in either orientation.
		titleText.setMaxWidth(ScreenUtils.getShortSide() - ScreenUtils.dpToPx(110f));
		
		commentText = (TextView) view.findViewById(R.id.txt_circle_info_topic_comment);
		userNameText = (TextView) view.findViewById(R.id.txt_circle_info_topic_user_name);
		manageView = (ManageView) view.findViewById(R.id.manage_view);
		bottomView = view.findViewById(R.id.bottom_view);
		topicManageLayout = view.findViewById(R.id.topic_manage_view);
		arrowText = (TextView)view.findViewById(R.id.manage_arrow_imageview);
		sendFailView = (SendFailView) view.findViewById(R.id.send_hint_view);
		videoIcon = (ImageView) view.findViewById(R.id.videoicon_imageview);
		// Sizes are set with COMPLEX_UNIT_PX from dp conversions, so the 18dp title and the 13dp
		// labels are not scaled by the user's font setting.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.dpToPx(18f));
		userNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.dpToPx(13f));
		commentText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.dpToPx(13f));
		arrowText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.dpToPx(13f));
		lineLayout =(RelativeLayout) view.findViewById(R.id.line_view);
		// The adapter's showView is applied to the line layout while the holder is being built.
		parent.showView(lineLayout);
	}
}
