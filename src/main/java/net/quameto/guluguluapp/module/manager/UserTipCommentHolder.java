/*
 * Caches the views of a comment tip row, namely the author avatar, name and time, the reply text,
 * the voice bubble and the other ids, looking each one up once when the row is inflated.
 * UserTipAdapter.bindCommentView fills them on each bind. replyText is configured here at once, so
 * the layout must contain reply_textview.
 */
package net.quameto.guluguluapp.module.manager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.topic.ui.PlayVoiceView2;
import net.quameto.guluguluapp.ui.mytextview.ColorEndSpliteTextView;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;
import net.quameto.guluguluapp.util.ScreenUtils;

public class UserTipCommentHolder extends UserTipBaseHolder{
	final UserTipAdapter ownerAdapter;
	public View otherClickedView;
	public PlayVoiceView2 voiceView;
	public ImageView commentImage;
	public RoundedImageView headImage;
	public TextView nameText;
	public TextView timeText;
	public ColorEndSpliteTextView replyText;
	
	public UserTipCommentHolder(UserTipAdapter adapter,View convertView){
		super(adapter, convertView);
		this.ownerAdapter = adapter;
		commentImage = (ImageView) convertView.findViewById(R.id.comment_imageview);
		headImage = (RoundedImageView) convertView.findViewById(R.id.head_imageview);
		nameText = (TextView) convertView.findViewById(R.id.name_textview);
		timeText = (TextView) convertView.findViewById(R.id.time_textview);
		replyText = (ColorEndSpliteTextView) convertView.findViewById(R.id.reply_textview);
		// Caps the reply width at the screen's short side minus 75 dp, so the cap stays the same
		// in either orientation.
		replyText.setMaxWidth(ScreenUtils.getShortSide() - ScreenUtils.dpToPx(75));
		// The voice bubble is found under the activity_view id.
		voiceView = (PlayVoiceView2)convertView.findViewById(R.id.activity_view);
		otherClickedView = convertView.findViewById(R.id.other_clicked_view);
	}
}
