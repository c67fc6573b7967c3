/*
 * Shows the like and comment section under a topic post. It has a like row (an icon plus the
 * joined nicknames on a shaded background), a block of second-level comments and an optional "more
 * comments" line. Cached children are placed by fixed ids 71–75 through BELOW rules, so the
 * comment block and the more line stack under the like text. setCommentsData and
 * setCommentsWithTotal clear and rebuild the section, while setLoveData and the String
 * setLoveTextView update the like row in place.
 */
package net.quameto.guluguluapp.module.topic.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.topic.bean.Score;
import net.quameto.guluguluapp.module.topic.bean.TopicComment;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.ui.faceview.FaceTextView;
import net.quameto.guluguluapp.ui.mytextview.EndSplitTextView;
import net.quameto.guluguluapp.util.ScreenUtils;

public class TopicPostCommentView extends RelativeLayout {

	private Context context;

	private EndSplitTextView loveTextView;

	private FaceTextView moreCommentsTextView;

	private ImageView loveIconView;

	private ImageView commentIconView;
	
	private SecondCommentsView secondCommentsView;

	public TopicPostCommentView(Context context) {
		super(context);
		setContext(context);
	}

	public TopicPostCommentView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		setContext(context);
	}

	private void addLoveIcon() {
		// 赞 评论
		if (loveIconView == null) {
			loveIconView = new ImageView(context);
			int wh = (int) getResources().getDimension(R.dimen.a_10);
			final float loveIconWidth = wh * 4;
			LayoutParams layoutParams = new LayoutParams((int) loveIconWidth, (int) loveIconWidth);
			layoutParams.leftMargin = wh * 5;
			layoutParams.topMargin = (int) (wh * 1.5);
			layoutParams.bottomMargin = (int) (wh * 1.5);
			loveIconView.setLayoutParams(layoutParams);
			loveIconView.setId(71);

			loveIconView.setScaleType(ImageView.ScaleType.FIT_XY);
			loveIconView.setImageResource(R.drawable.huati_zhan);
		}
		// Removing first lets this run while the icon is still attached, as setLoveData does
		// without clearing the layout; otherwise addView would throw because the view has a
		// parent.
		if (loveIconView != null)
			removeView(loveIconView);
		addView(loveIconView);
	}

	private void setContext(Context context) {
		this.context = context;
	}

	private void addCommentIcon() {
		if (commentIconView == null) {
			commentIconView = new ImageView(context);

			int wh = (int) getResources().getDimension(R.dimen.a_10);
			final float loveIconWidth = wh * 4;
			LayoutParams layoutParams = new LayoutParams((int) loveIconWidth, (int) loveIconWidth);
			layoutParams.leftMargin = wh * 5;
			layoutParams.topMargin = (int) (wh * 0.7);
			// BELOW 73 places the icon under the like text; when no like text is attached,
			// RelativeLayout ignores the missing anchor and the icon sits at the top.
			layoutParams.addRule(BELOW, 73);
			commentIconView.setLayoutParams(layoutParams);
			commentIconView.setId(72);

			commentIconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			commentIconView.setImageResource(R.drawable.huati_pinglun);
		}
		if (commentIconView != null)
			removeView(commentIconView);
		addView(commentIconView);
	}

	private void layoutComments(int max, List<Score> loves, List<TopicComment> comments) {
		this.removeAllViews();
		// With neither likes nor comments, the view is left empty.
		if ((loves == null || loves.size() == 0) && (comments == null || comments.size() == 0)) {
			return;
		}

		int cw = (int) getResources().getDimension(R.dimen.a_10);

		if (loves != null && loves.size() > 0) {
			addLoveIcon();
			addLoveText();

			// Switches the like text from the single-line, 7-unit-high row built by addLoveText to
			// wrapping content with a minimum height of a_70.
			LayoutParams layoutParams = (LayoutParams) loveTextView.getLayoutParams();
			layoutParams.height = LayoutParams.WRAP_CONTENT;
			loveTextView.setSingleLine(false);
			loveTextView.setPadding((int) (cw * 1.5), (int) (cw * 1.5), (int) (cw * 1.5), (int) (cw * 1.5));
			loveTextView.setMinimumHeight((int) getResources().getDimension(R.dimen.a_70));

			// A max of 0 limits the names to two lines with an ellipsis; any other value removes
			// the limit.
			if (max == 0) {
				loveTextView.setMaxLines(2);
				loveTextView.setEllipsize(TextUtils.TruncateAt.END);
			} else {
				loveTextView.setMaxLines(Integer.MAX_VALUE);
				loveTextView.setEllipsize(TextUtils.TruncateAt.END);

			}
			setLoveTextView(loves);
		}

		if (comments != null && comments.size() > 0) {
			this.addSecondComments();
			this.addCommentIcon();

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commentIconView.getLayoutParams();
			// Replaces the 0.7-unit top margin set in addCommentIcon with 10dp.
			layoutParams.topMargin = ScreenUtils.dpToPx(10.0F);
			commentIconView.setImageResource(R.drawable.huati_pinglun);
			
			secondCommentsView.setComments(comments);
            LayoutParams lp = (LayoutParams) secondCommentsView.getLayoutParams();
			// A 1dp gap separates the comment block from the like text only when likes are shown.
			if(loves != null && loves.size() > 0) {
    			lp.topMargin = ScreenUtils.dpToPx(1.0F);
			}else{
                lp.topMargin = 0;
			}
		}
	}

	private void addLoveText() {
		int leftAndRightMargin = 0;
		if (loveTextView == null) {
			loveTextView = new EndSplitTextView(context);
			// Width is capped at the screen's short side minus 80dp.
			loveTextView.setMaxWidth(ScreenUtils.getShortSide() - ScreenUtils.dpToPx(80.0F));
			int wh = (int) getResources().getDimension(R.dimen.a_10);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, wh * 7);
			layoutParams.leftMargin = wh * 10;
			loveTextView.setLayoutParams(layoutParams);
			loveTextView.setId(73);
			loveTextView.setTextAppearance(context, R.style.a30c);
			loveTextView.setGravity(Gravity.CENTER_VERTICAL);

			loveTextView.setSingleLine(true);
			loveTextView.setEllipsize(TextUtils.TruncateAt.END);

			leftAndRightMargin = (int) (wh * 1.5);
			loveTextView.setPadding(leftAndRightMargin, 0, leftAndRightMargin, 0);
			loveTextView.setBackgroundResource(R.color.cl_e6);
			loveTextView.setIncludeFontPadding(false);
		}
		if (loveTextView != null)
			removeView(loveTextView);
		addView(loveTextView);
	}

	private void addSecondComments() {
		if (secondCommentsView == null) {
			secondCommentsView = new SecondCommentsView(context);
			int cw = (int) getResources().getDimension(R.dimen.a_10);
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.leftMargin = cw * 10;
			lp.addRule(BELOW, 73);
			secondCommentsView.setLayoutParams(lp);
			secondCommentsView.setId(74);
			secondCommentsView.setPadding(0, cw, 0, (int) (cw * 1.5));
			secondCommentsView.setBackgroundResource(R.color.cl_e6);
		}
		// The id 74 guard keeps an attached block in its current place in the child list and
		// avoids adding it twice.
		if (findViewById(74) == null)
			addView(secondCommentsView);
	}

	private void addMoreComments() {
		if (moreCommentsTextView == null) {
			moreCommentsTextView = new FaceTextView(context);

			int cw = (int) getResources().getDimension(R.dimen.a_10);
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, cw * 7);
			lp.leftMargin = cw * 10;
			// Sits under the comment block (id 74) with a 1dp gap.
			lp.addRule(BELOW, 74);
			lp.topMargin = ScreenUtils.dpToPx(1.0F);
			moreCommentsTextView.setLayoutParams(lp);
			moreCommentsTextView.setId(75);
			moreCommentsTextView.setTextAppearance(context, R.style.a30c);
			moreCommentsTextView.setBackgroundResource(R.color.cl_e6);
			moreCommentsTextView.setGravity(Gravity.CENTER);

			moreCommentsTextView.setSingleLine(true);
			moreCommentsTextView.setEllipsize(TextUtils.TruncateAt.END);
		}

		if (moreCommentsTextView != null)
			removeView(moreCommentsTextView);
		addView(moreCommentsTextView);
	}

	private void setLoveTextView(List<Score> loves) {
		// Joins the nicknames with "、", so A, B and C become "A、B、C". The list must not be empty,
		// since the first entry is read unconditionally; both callers check this.
		String names = loves.get(0).getNickname();
		for (int i = 1; i < loves.size(); i++) {
			names += "、" + loves.get(i).getNickname();
		}
		loveTextView.setColoredText(names, context.getResources().getColor(R.color.post_zan_username_text_color));
		loveTextView.setText(names);
	}

	public void setCommentsData(final int max, List<Score> loves, List<TopicComment> comments) {
		layoutComments(max, loves, comments);
	}

	public void setCommentsWithTotal(List<Score> loves, List<TopicComment> comments, int total) {
		int exceedCommentTotal = 0;

		// Always lays out with max 0, so the like names are limited to two lines.
		layoutComments(0, loves, comments);

		if(loveTextView != null) {
          loveTextView.setMaxLines(2);
          loveTextView.setEllipsize(TextUtils.TruncateAt.END);
		}
		// 超过三条的评论数
		if (total - 3 > 0) {
			// For example, a total of 5 gives 2 and the line "还有2条评论"; a total of 3 or less adds
			// no line.
			exceedCommentTotal = total - 3;
		}

		if (exceedCommentTotal > 0) {
			this.addMoreComments();
			moreCommentsTextView.setText("还有" + exceedCommentTotal + "条评论");
		}

	}

	// Only shifts the passed-in y when this view starts above the window's top edge.
	@Override
	public void getLocationInWindow(int[] location) {
		int[] oGlobal = new int[2];
		super.getLocationInWindow(oGlobal);

		if (oGlobal[1] < 0) {
			// For example, with this view at window y -40 and location[1] at 300, location[1]
			// becomes 260.
			location[1] = (location[1] + oGlobal[1]);
		}
	}

	public ListViewWithoutScroll getView() {

		return null;
	}

	public void setLoveData(List<Score> loves) {
		// Removes only the like icon and text; the comment block and the more line stay.
		if (loves == null || loves.size() == 0) {
			if (loveIconView != null)
				this.removeView(loveIconView);
			if (loveTextView != null)
				this.removeView(loveTextView);
		} else {
			addLoveIcon();
			addLoveText();
			setLoveTextView(loves);
		}
	}

	/**
	 * Does nothing until a layout call has created the like text.
	 */
	public void setLoveTextView(String spanStr) {
		if (loveTextView != null)
			loveTextView.setText(spanStr);
	}

}
