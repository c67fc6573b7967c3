/*
 * Builds the bottom bar of a topic post inside a RelativeLayout and switches it between several
 * layouts. One layout is a counts row for members, posts and activity; another is a full bar with
 * a like/comment stats line, a like button, a comment button and a pointer arrow; others keep only
 * parts of these. Child views are created lazily, cached in fields and reused. Each layout method
 * clears the layout first and then re-adds the cached children. Siblings find each other through
 * fixed numeric ids (60–66), used in RelativeLayout rules and in findViewById. The data setters
 * rebuild the matching layout before they write any text.
 */
package net.quameto.guluguluapp.module.topic.ui;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.ViewUtil;

/**
 * 话题页底部组件
 */
public class TopicPostBottomView extends RelativeLayout {
	private Context context;
	// 赞和评论数
	private TextView statsTextView;
	// 成员数
	private TextView memberCountView;
	// 帖子数
	private TextView postCountView;
	// 活跃度
	private TextView activityCountView;
	// 评论
	private TextView commentTextView;
	// 赞
	TextView loveTextView;

	// 箭头
	private ImageView arrowImageView;

	View.OnClickListener leftOnClickListener;
	View.OnClickListener right1OnClickListener;
	View.OnClickListener right2OnClickListener;

	/**
	 * Last like state passed to updateLoveStats or layoutLoveWithEditor; the value 1 selects the
	 * held like icon and any other value selects the plain one.
	 */
	int loveState = 0;

	public TopicPostBottomView(Context context) {
		super(context);
		setContext(context);
	}

	public TopicPostBottomView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		setContext(context);
	}

	private void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Creates the stats text (id 60) once, vertically centred, with a left padding of ten a_10
	 * units. Later calls only re-add the cached view, so the caller must clear the layout first,
	 * because addView throws for a view that still has a parent.
	 */
	private void addStatsView() {
		if (statsTextView == null) {
			statsTextView = new TextView(context);
			int rightMargin = (int) getResources().getDimension(R.dimen.a_10);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(CENTER_VERTICAL);
			statsTextView.setLayoutParams(layoutParams);
			statsTextView.setId(60);
			statsTextView.setTextAppearance(context, R.style.a26a);
			int padding = rightMargin * 10;
			statsTextView.setPadding(padding, 0, 0, 0);
			statsTextView.setGravity(Gravity.CENTER);
		}
		this.addView(statsTextView);
	}

	private void addLoveView() {
		// 赞 评论
		int leftAndRightPadding = 0;
		if (loveTextView == null) {
			loveTextView = new TextView(context);
			int rightMargin = (int) getResources().getDimension(R.dimen.a_10);
			// Fixed box of 10 × 6 a_10 units; for example, if a_10 resolves to 10px the button is
			// 100 × 60px.
			LayoutParams layoutParams = new LayoutParams(rightMargin * 10, rightMargin * 6);
			layoutParams.addRule(CENTER_VERTICAL);
			// LEFT_OF 62 anchors the like button to the comment button's left edge, so every
			// caller adds the comment view alongside it.
			layoutParams.addRule(LEFT_OF, 62);
			loveTextView.setLayoutParams(layoutParams);
			ViewUtil.setCompoundDrawableWithPadding(loveTextView, getResources().getDrawable(R.drawable.huati_zhan), 0);
			loveTextView.setId(61);
			loveTextView.setTextAppearance(context, R.style.a30c);
			loveTextView.setGravity(Gravity.CENTER);
			leftAndRightPadding = rightMargin;
			loveTextView.setPadding(leftAndRightPadding, 0, leftAndRightPadding, 0);
			loveTextView.setText("赞");
			loveTextView.setGravity(Gravity.CENTER);
			// A like click goes to the vote listener, which is given this bar.
			final TopicBottomVoteClickListener al = new TopicBottomVoteClickListener(this);
			loveTextView.setOnClickListener(al);
		}
		this.addView(loveTextView);
		if (DebugLogcat.DEBUG) {
		}
	}

	private void addArrowView() {
		int wh = 0;
		LayoutParams wlayoutParams = null;
		if (arrowImageView == null) {
			arrowImageView = new ImageView(context);
			wh = (int) getResources().getDimension(R.dimen.a_10);
			// The arrow is 2 × 1.4 units and bottom-aligned; callers set its horizontal place
			// later through leftMargin.
			wlayoutParams = new LayoutParams(wh * 2, (int) (wh * 1.4));
			wlayoutParams.addRule(ALIGN_PARENT_BOTTOM);
			arrowImageView.setLayoutParams(wlayoutParams);
			arrowImageView.setId(66);
			arrowImageView.setImageResource(R.drawable.huati_pinglunjianjiao);
		}

		this.addView(arrowImageView);
	}

	private void addCommentView() {
		if (commentTextView == null) {
			commentTextView = new TextView(context);
			initCommentView();
		}
		this.addView(commentTextView);
	}

	/**
	 * Setup for a comment button first created by addCommentView: full styling plus the secondary
	 * listener. A button first created by updateStatsAndArrow gets the primary listener instead,
	 * and because the view is cached, the first listener stays for all later layouts.
	 */
	private void initCommentView() {
		layoutCommentView();
		TopicBottomSecondaryClickListener pcl = new TopicBottomSecondaryClickListener(this);
		commentTextView.setOnClickListener(pcl);
	}

	/**
	 * Gives the comment button its standard look: 10 × 6 units, right-aligned, comment icon,
	 * transparent background and the text 评. layoutCommentWithLove calls it again to undo the
	 * icon-only look.
	 */
	private void layoutCommentView() {
		int wh = (int) getResources().getDimension(R.dimen.a_10);
		LayoutParams layoutParams = new LayoutParams(wh * 10, wh * 6);
		layoutParams.leftMargin = wh;
		layoutParams.addRule(ALIGN_PARENT_RIGHT);
		layoutParams.addRule(CENTER_VERTICAL);

		commentTextView.setLayoutParams(layoutParams);
		commentTextView.setId(62);

		commentTextView.setTextAppearance(context, R.style.a30c);
		commentTextView.setGravity(Gravity.CENTER);
		int cw = wh;
		commentTextView.setPadding(cw, 0, cw, 0);
		ViewUtil.setCompoundDrawableWithPadding(commentTextView, getResources().getDrawable(R.drawable.huati_pinglun), 0);
		commentTextView.setBackgroundResource(android.R.color.transparent);
		commentTextView.setText("评");
		commentTextView.setGravity(Gravity.CENTER);
	}

	private void addMemberCountView() {
		if (memberCountView == null) {
			memberCountView = new TextView(context);
			int wh = (int) getResources().getDimension(R.dimen.a_10);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, wh * 4);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

			memberCountView.setLayoutParams(layoutParams);
			ViewUtil.setCompoundDrawableWithPadding(memberCountView, getResources().getDrawable(R.drawable.huati_chengyuan), wh);
			memberCountView.setId(63);
			memberCountView.setTextAppearance(context, R.style.a30b);
			final float coeff = 5.8f;
			// Left padding of 5.8 units; with a_10 at 10px this is (int) 58.0 = 58px.
			int l = (int) (wh * coeff);
			memberCountView.setPadding(l, 0,
					0, 0);
			memberCountView.setGravity(Gravity.CENTER);
		}
		this.addView(memberCountView);
		memberCountView.setIncludeFontPadding(false);
	}

	private void addPostCountView() {
		if (postCountView == null) {
			postCountView = new TextView(context);
			int wh = (int) getResources().getDimension(R.dimen.a_10);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, wh * 4);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			postCountView.setLayoutParams(layoutParams);
			ViewUtil.setCompoundDrawableWithPadding(postCountView, getResources().getDrawable(R.drawable.huati_fayanshu), wh);
			postCountView.setId(64);
			postCountView.setTextAppearance(context, R.style.a30b);
			postCountView.setGravity(Gravity.CENTER);
		}
		this.addView(postCountView);
		postCountView.setIncludeFontPadding(false);

	}

	private void addActivityCountView() {
		if (activityCountView == null) {
			activityCountView = new TextView(context);
			int wh = (int) getResources().getDimension(R.dimen.a_10);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, wh * 4);
			// Placed by a fixed left margin of 54 units and not by a relative rule, so its
			// position does not depend on the widths of the other two counters.
			layoutParams.leftMargin = wh * 54;
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			activityCountView.setLayoutParams(layoutParams);
			ViewUtil.setCompoundDrawableWithPadding(activityCountView, getResources().getDrawable(R.drawable.huati_huoyuedu), wh);
			activityCountView.setId(65);
			activityCountView.setTextAppearance(context, R.style.a30b);
			activityCountView.setGravity(Gravity.CENTER);

			activityCountView.setIncludeFontPadding(false);
		}
		this.addView(activityCountView);

	}

	/**
	 * Reduces the bar to the stats text and an icon-only comment button. The method clears the
	 * compound icon and text, applies the selector background and resizes the button to a_47 ×
	 * a_32. These changes stay on the cached button until layoutCommentView runs again.
	 */
	public void showCommentOnly() {
		this.removeAllViews();
		addStatsView();
		addCommentView();
		commentTextView.setCompoundDrawables(null, null, null, null);
		commentTextView.setBackgroundResource(R.drawable.guanli_icon_selector_xml);
		commentTextView.setText("");
		LayoutParams layoutParams = (LayoutParams) commentTextView.getLayoutParams();
		int width = (int) context.getResources().getDimension(R.dimen.a_47);
		layoutParams.width = width;
		int height = (int) context.getResources().getDimension(R.dimen.a_32);
		layoutParams.height = height;

		invalidate();
	}

	/**
	 * The stats text and arrow are added only when at least one count is non-zero, which lets the
	 * else branch below use them without null checks.
	 */
	public void updateStatsAndArrow(int total, final int aList) {
		this.removeAllViews();
		if (total != 0 || aList != 0) {
			addStatsView();
			addArrowView();
		}
		// Builds an icon-only button only if none exists yet; an existing comment button keeps its
		// earlier size, icon and listener.
		if (commentTextView == null) {
			commentTextView = new TextView(context);
			int wh = (int) getResources().getDimension(R.dimen.a_10);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// With wh at 10px this gives (int) 47.0 × (int) 32.0 = 47 × 32px.
			layoutParams.width = (int) (wh * 4.7);
			layoutParams.height = (int) (wh * 3.2);
			layoutParams.leftMargin = wh;
			layoutParams.addRule(ALIGN_PARENT_RIGHT);
			layoutParams.addRule(CENTER_VERTICAL);
			commentTextView.setLayoutParams(layoutParams);
			commentTextView.setId(62);
			commentTextView.setPadding(0, 0, 0, 0);
			commentTextView.setText("");
			commentTextView.setBackgroundResource(R.drawable.guanli_icon_selector_xml);
			ViewUtil.setupIconButton(commentTextView);
			TopicBottomPrimaryClickListener pcl = new TopicBottomPrimaryClickListener(this);
			commentTextView.setOnClickListener(pcl);
		}
		this.addView(commentTextView);

		if (total == 0 && aList == 0) {
			if (statsTextView != null)
				this.removeView(statsTextView);
			// 箭头
			if (arrowImageView != null) {
				arrowImageView.setVisibility(View.GONE);
			}
		} else {
			// For example, total 5 and aList 3 give "5赞 · 3评论".
			statsTextView.setText(String.valueOf(total) + "赞 · " + aList + "评论");
			Paint paint = new Paint();
			paint.setTextSize(getResources().getDimension(R.dimen.t_26));
			String text = statsTextView.getText().toString();
			// Splitting on " · " keeps "5赞". The arrow's left margin becomes a_90, plus that
			// text's width at size t_26, minus the width of one "·". As a result the arrow follows
			// the end of the like count as its digits grow.
			String likesText = text.split(" · ")[0];
			float likesTextWidth = paint.measureText(likesText);
			float arrowMargin = getResources().getDimension(R.dimen.a_90);
			arrowMargin += likesTextWidth;
			arrowMargin -= paint.measureText("·");
			LayoutParams llp = (LayoutParams) arrowImageView.getLayoutParams();
			llp.leftMargin = (int) arrowMargin;

			// 箭头
			if (arrowImageView != null) {
				arrowImageView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * layoutCounts must run first because it creates the three counters; mc, rc and vc go to the
	 * member, post and activity counters in that order.
	 */
	public void setCounts(int mc, int rc, int vc) {
		layoutCounts();
		memberCountView.setText(mc + "");
		postCountView.setText(rc + "");
		activityCountView.setText(vc + "");

	}

	public void updateLoveStats(int total, int commentCount, int loveState, int loveIconId) {
	    this.loveState = loveState;
		// layoutFullBar creates every child, including the arrow and like button, so the code
		// below uses them without null checks.
		layoutFullBar();
		if (total == 0 && commentCount == 0) {
			if (statsTextView != null)
				this.removeView(statsTextView);
			// 箭头
			arrowImageView.setVisibility(View.GONE);
		} else {
			statsTextView.setText(String.valueOf(total) + "赞 · " + commentCount + "评论");

			// Restores a26a on the shared stats view, which layoutLoveWithEditor may have set to
			// a30c.
			statsTextView.setTextAppearance(context, R.style.a26a);
			Paint paint = new Paint();
			paint.setTextSize(getResources().getDimension(R.dimen.t_26));
			String text = statsTextView.getText().toString();
			// Splits on the bare "·", so "5赞 · 3评论" yields "5赞 " with its trailing space. The
			// margin starts from a_93 and subtracts no dot width, unlike updateStatsAndArrow.
			String likesText = text.split("·")[0];
			float likesTextWidth = paint.measureText(likesText);
			float arrowMargin = getResources().getDimension(R.dimen.a_93);
			arrowMargin += likesTextWidth;

			LayoutParams llp = (LayoutParams) arrowImageView.getLayoutParams();
			llp.leftMargin = (int) arrowMargin;

			// 箭头
			arrowImageView.setVisibility(View.VISIBLE);
		}
		loveTextView.setText("赞");
		if(loveState == 1) {
		    ViewUtil.setCompoundDrawableWithPadding(loveTextView, getResources().getDrawable(R.drawable.huati_zhan_hold), 0);
		} else {
            ViewUtil.setCompoundDrawableWithPadding(loveTextView, getResources().getDrawable(R.drawable.huati_zhan), 0);
        }

	}

	/**
	 * Adds the comment and like buttons first. The stats text is added only when editor is 1, and
	 * then shows show_editor with the tertiary listener. The arrow is added only when showVote is
	 * true, at a fixed margin of 7 units.
	 */
	public void layoutLoveWithEditor(int editor, int loveState, boolean showVote, int total) {
		this.loveState = loveState;
		this.removeAllViews();
		addCommentView();
		addLoveView();
		int cw = (int) getResources().getDimension(R.dimen.a_10);
		loveTextView.setText("赞");
		
		if(loveState == 1) {
          ViewUtil.setCompoundDrawableWithPadding(loveTextView, getResources().getDrawable(R.drawable.huati_zhan_hold), 0);
		} else {
          ViewUtil.setCompoundDrawableWithPadding(loveTextView, getResources().getDrawable(R.drawable.huati_zhan), 0);
        }
		if (editor == 1) {
			addStatsView();
			statsTextView.setText(getResources().getString(R.string.show_editor));
			statsTextView.setTextAppearance(context, R.style.a30c);
			TopicBottomTertiaryClickListener tbcl = new TopicBottomTertiaryClickListener(this);
			// This listener and the a30c appearance stay on the cached stats view when later
			// layouts reuse it.
			statsTextView.setOnClickListener(tbcl);
		}

		if (showVote) {
			addArrowView();
			arrowImageView.setVisibility(View.VISIBLE);
			LayoutParams lparams = (LayoutParams) arrowImageView.getLayoutParams();
			lparams.leftMargin = cw * 7;

		}
	}

	/**
	 * Makes the same icon choice as loveState but for any TextView: iconId 1 selects the held like
	 * icon.
	 */
	public void setLoveIcon(TextView tv, int iconId) {
		int wh = (int) getResources().getDimension(R.dimen.a_10);
		if(iconId == 1) {
          ViewUtil.setCompoundDrawableWithPadding(tv, getResources().getDrawable(R.drawable.huati_zhan_hold), 0);
		} else {
			ViewUtil.setCompoundDrawableWithPadding(tv, getResources().getDrawable(R.drawable.huati_zhan), 0);
		}
	}

	public void layoutFullBar() {
		removeAllViews();
		addStatsView();
		addCommentView();
		addLoveView();
		// The arrow is added last, so it is drawn above the other children.
		addArrowView();
	}

	public void layoutCommentWithLove() {
		removeAllViews();
		addStatsView();
		addCommentView();
		addLoveView();
		// Re-applies the standard comment look, because a cached button may still carry the
		// icon-only size and background.
		layoutCommentView();
	}

	public void layoutCounts() {
		removeAllViews();
		addMemberCountView();
		addPostCountView();
		addActivityCountView();
	}

	public TextView getCommentTextView() {
		return commentTextView;
	}

	public OnClickListener getLeftOnClickListener() {
		return leftOnClickListener;
	}

	// Only shifts the passed-in y when this view starts above the window's top edge.
	@Override
	public void getLocationInWindow(int[] location) {
		int[] oGlobal = new int[2];
		super.getLocationInWindow(oGlobal);

		// For example, with this view at window y -40 and location[1] at 300, location[1] becomes
		// 260; at y 0 or more, nothing changes.
		if (oGlobal[1] < 0) {
			location[1] = (location[1] + oGlobal[1]);
		}
	}

	public TextView getLoveTextView() {
		return loveTextView;
	}

	public void setArrowImageViewVisibility(int visibility) {
		if (arrowImageView != null)
			arrowImageView.setVisibility(visibility);
	}

	public void setArrowImageVisibility(boolean b) {

		if (b) {
			// The id 66 lookup stops the arrow being added twice; when it is already attached,
			// this branch leaves its visibility and margin unchanged.
			if (this.findViewById(66) == null) {
				addArrowView();
				int cw = (int) getResources().getDimension(R.dimen.a_10);
				LayoutParams lparams = (LayoutParams) arrowImageView.getLayoutParams();
				lparams.leftMargin = cw * 8;
				arrowImageView.setVisibility(View.VISIBLE);
			}
		} else {
			if (arrowImageView != null)
				arrowImageView.setVisibility(View.GONE);
		}
	}

	public void setLeftOnClickListener(OnClickListener OnClickListener) {
		this.leftOnClickListener = OnClickListener;
	}

	public void setRight1OnClickListener(OnClickListener right1OnClickListener) {
		this.right1OnClickListener = right1OnClickListener;
	}

	public void setRight2OnClickListener(OnClickListener right2OnClickListener) {
		this.right2OnClickListener = right2OnClickListener;
	}

}
