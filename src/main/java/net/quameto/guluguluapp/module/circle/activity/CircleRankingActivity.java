/*
 * A category screen for ranking lists. It adds a header with two entries above the category list
 * and loads categories from the private-circle interest endpoint. onGroupClicked puts a
 * whole-category ranking entry in front of each group's children. onChildSelected then opens the
 * ranking detail, passing 1 for the first child and 2 for the others.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.module.circle.bean.CircleChildrenCategoryModel;

public class CircleRankingActivity extends CircleCategoryActivity{
	
	/**
	 * 增加顶部图片的标题
	 */
	private void addHeaderViews() {
		View headerView = LayoutInflater.from(this).inflate(R.layout.item_circleranking_headerview_yoyo, null);
		View allRankingView = headerView.findViewById(R.id.all_ranking_view);
		View newRankingView = headerView.findViewById(R.id.new_ranking_view);

		// Type 0 labels the overall ranking entry and any other type labels the new ranking entry.
		// Both use the same image.
		bindHeaderItem(allRankingView, 0);
		bindHeaderItem(newRankingView, 1);
		listView.addHeaderView(headerView);
		allRankingView.setOnClickListener(new OverallRankingClickListener(this));
		newRankingView.setOnClickListener(new NewRankingClickListener(this));
	}


	/**
	 * 绑定头部图片标题的内容
	 */
	private void bindHeaderItem(View view, int type) {
		TextView textView = (TextView) view.findViewById(R.id.textview);
		if (type == 0) {
			textView.setText(getString(R.string.gulu_all_ranking_list));
		}else {
			textView.setText(getString(R.string.new_gulu_ranking_list));
		}

		((ImageView) view.findViewById(R.id.imageview)).setImageResource(R.drawable.rukou);
	}

	@Override
	protected void bindData() {
		// The header is added before super.bindData runs.
		addHeaderViews();
		super.bindData();
		setTitle(getString(R.string.gulu_ranking_list));
	}

	@Override
	protected String getRequestUrl() {
		return ApiConfig.getCircleInterestByPrivateCircle();
	}

	@Override
	protected void onChildSelected(int position, CircleChildrenCategoryModel child) {
		// Position 0, which after onGroupClicked is the inserted whole-category entry, passes 1;
		// every other child passes 2.
		if (position == 0) {
			CircleRankingDetailActivity.launchWithCount(this, "", child.id, child.name,22,1,child.circleCount);
		} else {
			CircleRankingDetailActivity.launchWithCount(this, "", child.id, child.name,22,2,child.circleCount);
		}
	}

	@Override
	public void onGroupClicked() {
		// Inserts one entry per category at the head of its children. It copies the category id
		// and count, appends "榜" to the name and sets the icon URL to "-1".
		int groupSize = categories.size();
		for (int i = 0; i < groupSize; i++) {
			CircleChildrenCategoryModel childDefaultCategory = new CircleChildrenCategoryModel();
			childDefaultCategory.name = categories.get(i).name+"榜";
			childDefaultCategory.id = categories.get(i).id;
			childDefaultCategory.circleCount =categories.get(i).circleCount;
			childDefaultCategory.iconUrl = "-1";
			categories.get(i).getChildrenCategory().add(0,childDefaultCategory);
		}
	}
}
