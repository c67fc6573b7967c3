/*
 * Shows a list of scores, one row per ScoreBean, with an avatar, nickname, star rating,
 * emoji-parsed content and creation time. getView inflates a row only when no convertView is
 * given, and otherwise reuses the ScoreViewHolder kept in the view's tag. bindScore then fills the
 * row from the bean at that position.
 */
package net.quameto.guluguluapp.module.huodong.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.huodong.bean.ScoreBean;
import net.quameto.guluguluapp.ui.faceview.EmojiSpanHelper;
import net.quameto.guluguluapp.util.AppPrefs;
import net.quameto.guluguluapp.util.MultimediaUtil;

public class ScoreAdapter extends BaseAdapter {
	private Context context;
	private List<ScoreBean> scores;
	
	/**
	 * The text size preference is read once, when the adapter is created, so a later change shows
	 * only in a new adapter.
	 */
	int fontSize = AppPrefs.getTextType();

	public ScoreAdapter(Context context, List<ScoreBean> scores) {
		this.context = context;
		this.scores = scores;
	}

	@Override
	public int getCount() {
		return scores.size();
	}

	@Override
	public Object getItem(int position) {
		return scores.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ScoreViewHolder holder = null;

		if (convertView == null) {
			view = View.inflate(context, R.layout.item_score_yoyo, null);
			holder = new ScoreViewHolder(this, view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ScoreViewHolder) view.getTag();
		}

		bindScore(holder, position);
		return view;
	}

	private void bindScore(ScoreViewHolder holder, int position) {
		ScoreBean score = scores.get(position);

		// avatar
		String portraitUrl = score.getPortraitUrl();
		// With no portrait URL the image call is skipped, so a recycled row keeps the avatar it
		// showed before.
		if (!TextUtils.isEmpty(portraitUrl)) {
			MultimediaUtil.loadImage(portraitUrl, holder.avatarView,
					R.drawable.quanziyonghu_xiao);
		}

		// name
		holder.nameText.setText(score.getNickname());

		// star
		holder.ratingBar.setRating(score.getScore());

		// content
		// parse special sign text
		CharSequence emojiContent = EmojiSpanHelper.buildSpannable(context, score.getContent());
		// The size is set on every bind, so each recycled row follows the adapter's font
		// preference.
		holder.contentText.setTextSize(fontSize);
		holder.contentText.setText(emojiContent);

		// time
		holder.timeText.setText(score.getCreatetime());
	}
}
