/*
 * Holds the child views of one comment row so getView can rebind a recycled row without repeated
 * findViewById lookups. The adapter stores it as the row's tag and keeps the selected holder so it
 * can show or hide that row's manage label.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.quameto.guluguluapp.module.topic.ui.PlayVoiceView2;
import net.quameto.guluguluapp.ui.mytextview.ColorEndSpliteTextView;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;

public class CommentViewHolder {
    View lineView;
    TextView manageTextView;
    TextView timeTextView;
    View otherClickedView;
    ImageView commentImageView;
    PlayVoiceView2 activityView;
    TextView nameTextView;
    ColorEndSpliteTextView replyTextView;
    RoundedImageView headImageView;
    final TopicCommentAdapter adapter;

    CommentViewHolder(TopicCommentAdapter adapter) {
        this.adapter = adapter;
    }
}
