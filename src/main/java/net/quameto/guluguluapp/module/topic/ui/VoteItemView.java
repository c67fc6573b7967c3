/*
 * Builds one vote row in code: an option title on the left, a square marker on the right, an
 * optional count beside the marker and an optional thin bottom divider. bindOptionVote puts a
 * single or multiple choice icon in the marker. bindPercent adds the count and replaces the icon
 * with percentage text. Each bind call adds new children and none are removed.
 */
package net.quameto.guluguluapp.module.topic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.topic.bean.Item;
import net.quameto.guluguluapp.ui.faceview.FaceTextView;

public class VoteItemView extends RelativeLayout {

	/**
	 * Fixed child ids that layout rules refer to, such as the count placed LEFT_OF 62.
	 */
	private final int idTitle = 61;
	private final int idVoteImage = 62;
	private final int idDivider = 63;
	private final int idCount = 64;
	private Context context;
	private FaceTextView titleView;
	private TextView voteImageView;
	private TextView countView;
	private int voteType = 0; // 0 为默认投票类型
	private View dividerView;

	public VoteItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
	}

	/**
	 * This voteType only picks the count style in addCount. bindOptionVote takes its own voteType
	 * for the icon.
	 */
	public VoteItemView(Context context, int voteType) {
		super(context);
		this.voteType = voteType;
		setContext(context);

	}

	/**
	 * 添加分隔线
	 */
	private void addDivider() {
		dividerView = new View(context);
		// The view is added before its params are read. addView without params gives default
		// RelativeLayout.LayoutParams, which the cast relies on, and before addView they would be
		// null.
		this.addView(dividerView);
		int a10 = (int) getResources().getDimension(R.dimen.a_10);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dividerView
				.getLayoutParams();
		// Integer division: 1px when a10 is 10 to 19, and 0px below 10.
		params.height = a10 / 10;
		params.width = LayoutParams.MATCH_PARENT;
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		dividerView.setId(idDivider);
		dividerView.setBackgroundResource(R.color.white);
	}

	/**
	 * 设置投票图标
	 * 
	 * @param voteType
	 *            0为单选；1为多选
	 */
	private void setVoteIcon(int voteType) {
		// Only 0 gives the single-choice icon. Any other value gives the multiple-choice icon.
		if (voteType == 0) {
			voteImageView
					.setBackgroundResource(R.drawable.toupiao_danxuan1);
		} else {
			voteImageView
					.setBackgroundResource(R.drawable.toupiao_duoxuan1);
		}
	}

	private void setContext(Context context) {
		this.context = context;
	}

	/**
	 * 显示比率
	 * 
	 * @param percent
	 */
	private void showPercent(String percent) {
		voteImageView.setBackgroundResource(android.R.color.transparent);
		voteImageView.setText(percent);
	}

	private void addTitle(Item item) {
		titleView = new FaceTextView(context);
		this.addView(titleView);
		int a10 = (int) getResources().getDimension(R.dimen.a_10);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView
				.getLayoutParams();
		params.width = LayoutParams.WRAP_CONTENT;
		params.height = 10 * a10;
		params.leftMargin = 2 * a10;
		titleView.setLayoutParams(params);
		titleView.setId(idTitle);
		titleView.setTextAppearance(context, R.style.a30a);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.setText(item.getTitle());
	}

	private void addCount(Item item) {
		countView = new TextView(context);
		this.addView(countView);
		int a10 = (int) getResources().getDimension(R.dimen.a_10);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) countView
				.getLayoutParams();
		params.width = LayoutParams.WRAP_CONTENT;
		params.height = 10 * a10;
		params.rightMargin = a10;
		params.addRule(RelativeLayout.LEFT_OF, idVoteImage);
		countView.setLayoutParams(params);
		countView.setId(idCount);
		countView
				.setTextAppearance(context, voteType == 1 ? R.style.huodong_vote_count : R.style.a24);
		countView.setGravity(Gravity.CENTER_VERTICAL);
		// Shows the count followed by 票; for example, 12 votes read 12票.
		countView.setText(item.voteCount + "票");
	}

	private void addVoteImage(Item item) {
		voteImageView = new TextView(context);
		this.addView(voteImageView);
		int a10 = (int) getResources().getDimension(R.dimen.a_10);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) voteImageView
				.getLayoutParams();
		params.width = (int) (3.6f * a10);
		params.height = params.width;
		params.rightMargin = 2 * a10;
		// With a10 = 10 the marker is 36px square with a 32px top margin, which centres it in the
		// 100px-high title row.
		params.topMargin = (int) (6.4f * a10 / 2);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		voteImageView.setId(idVoteImage);
	}

	public void bindOptionVote(int voteType, Item item, int hasLastDivider) {
		addTitle(item);
		addVoteImage(item);
		setVoteIcon(voteType);
		// A divider is added only when hasLastDivider equals 1.
		if (hasLastDivider == 1) {
			addDivider();
		}
	}

	public void bindPercent(Item item, String percent, int hasLastDivider) {
		addTitle(item);
		addCount(item);
		addVoteImage(item);
		// The marker's square size becomes wrap content to fit the text. percent arrives without
		// the sign, so 45 shows as 45%.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) voteImageView
				.getLayoutParams();
		params.width = LayoutParams.WRAP_CONTENT;
		params.height = LayoutParams.WRAP_CONTENT;
		showPercent(percent + "%");
		if (hasLastDivider == 1) {
			addDivider();
		}
	}

	public TextView getVoteImageView() {
		return voteImageView;
	}
}
