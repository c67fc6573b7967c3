/*
 * Holds the views of one score row for ScoreAdapter and sets up the avatar corners and the star
 * rating widget once, when the row is inflated.
 */
package net.quameto.guluguluapp.module.huodong.adapter;

import android.view.View;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.ui.StarRating;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;

class ScoreViewHolder {
	final ScoreAdapter owner;

	public ScoreViewHolder(ScoreAdapter owner, View view) {
		this.owner = owner;
		
		// The corner radius is set here once per inflated row, not on every bind.
		avatarView = (RoundedImageView) view.findViewById(R.id.item_score_user_image);
		avatarView.setCornerRadius(R.dimen.a_5);
		
		nameText = (TextView) view.findViewById(R.id.item_score_user_name);
		contentText = (TextView) view.findViewById(R.id.item_score_content_text);
		timeText = (TextView) view.findViewById(R.id.item_score_time_text);
		// The star images and layout parameters are set up once here, so ScoreAdapter only sets
		// the rating on each bind.
		ratingBar = (StarRating) view.findViewById(R.id.rating_bar);
		ratingBar.setStarImages(R.drawable.pingfen_lit_normal, R.drawable.pingfen_lit_good, R.drawable.pingfen_lit_bad, -1, -1);
		ratingBar.setStarLayoutParams(24, 23, 6);
	}

	RoundedImageView avatarView;
	TextView nameText;
	TextView contentText;
	TextView timeText;
	StarRating ratingBar;
}
