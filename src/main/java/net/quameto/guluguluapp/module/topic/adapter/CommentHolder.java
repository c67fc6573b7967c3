/*
 * Extends the shared collection-row holder with the comment's reply text view and its voice
 * playback view.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.topic.ui.PlayVoiceView2;
import net.quameto.guluguluapp.ui.mytextview.ColorEndSpliteTextView;
import net.quameto.guluguluapp.util.ScreenUtils;

public class CommentHolder  extends CollectionHolder{
    final CollectionAdapter commentAdapter;
	public ColorEndSpliteTextView replyText;
	public PlayVoiceView2 voiceView;
	
	public CommentHolder(CollectionAdapter adapter, View convertView) {
		super(adapter, convertView);
		this.commentAdapter = adapter;
		replyText = (ColorEndSpliteTextView) convertView.findViewById(R.id.reply_textview);
		// The width cap is the screen's short side minus 80dp, so the limit is the same in
		// portrait and landscape.
		replyText.setMaxWidth(ScreenUtils.getShortSide() - ScreenUtils.dpToPx(80.0F));
		voiceView = (PlayVoiceView2) convertView.findViewById(R.id.activity_view);
		
	}

}
