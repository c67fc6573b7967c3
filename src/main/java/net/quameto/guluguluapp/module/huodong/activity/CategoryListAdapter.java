/*
 * Binds the two-level category tree held in the activity's categories list to an animated
 * expandable list, with one group row per category and one child row per subcategory. Every count,
 * lookup and row view reads that list directly. Changes to it show only after the list is redrawn.
 * Group rows switch between showing a circle count with an add icon and hiding the count with a
 * delete icon. Child rows hide their delete icon when the hosting activity's categoryType is 2.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.bean.CircleChildrenCategoryModel;
import net.quameto.guluguluapp.ui.AnimatedExpandableListAdapter;
import net.quameto.guluguluapp.util.ScreenUtils;

public class CategoryListAdapter extends AnimatedExpandableListAdapter {

	/**
	 * Host activity whose public categories list is the only data source for all counts, items and
	 * rows.
	 */
	final CategoryListActivity activity;

	public CategoryListAdapter(CategoryListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getRealChildrenCount(int groupPosition) {
		// Counts a group's children as the size of its category's child list.
		return activity.categories.get(groupPosition).getChild().size();
	}

	@Override
	public View getRealChildView(int groupPosition, int childPosition,
								 boolean isLastChild, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and ignores the passed-in convertView, so no recycled
		// row keeps text or visibility from an earlier bind.
		convertView = LayoutInflater.from(activity).inflate(R.layout.item_circle_category_child_yoyo, null);
		TextView categoryNameView = (TextView) convertView.findViewById(R.id.textview);
		TextView categoryNumView = (TextView) convertView
				.findViewById(R.id.textview2);
		ImageView delImgView = (ImageView) convertView
				.findViewById(R.id.imageview);
		// Reads categoryType from the parent's context cast to CategoryListActivity, which assumes
		// the list is hosted by that activity.
		if (parent != null && parent.getContext() != null
				&& ((CategoryListActivity) parent.getContext()).categoryType == 2) {
			delImgView.setVisibility(View.GONE);
		}
		CircleChildrenCategoryModel childrenCategory = activity.categories
				.get(groupPosition).getChild().get(childPosition);
		categoryNameView.setText(childrenCategory.name);
		// A zero count leaves the layout's own text in place; for example, circleCount 5 gives
		// "(\t5\t)\t".
		if (childrenCategory.circleCount != 0) {
			categoryNumView.setText("(\t" + childrenCategory.circleCount + "\t)\t");
		}
		categoryNumView.setVisibility(View.VISIBLE);// 全部显示数目

		View lineView = convertView.findViewById(R.id.line_view);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lineView.getLayoutParams();
		// The divider under the last child of a group starts further left. With three children,
		// childPosition 2 gets the a_20 margin and positions 0 and 1 get a_110.
		if (childPosition == activity.categories.get(groupPosition).getChild()
				.size() - 1) {
			layoutParams.leftMargin = (int) activity.getResources().getDimension(R.dimen.a_20);
		} else {
			layoutParams.leftMargin = (int) activity.getResources().getDimension(R.dimen.a_110);
		}
		return convertView;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return activity.categories.get(groupPosition).getChild().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are just their positions within the group.
		return childPosition;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return activity.categories.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return activity.categories.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group ids are their positions, and these are the ids hasStableIds reports as stable.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(activity).inflate(R.layout.item_circle_category_group_yoyo, null);
		// Each group row gets a fixed height of 60 dp, converted to pixels, across the full width.
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(60.0F));
		convertView.setLayoutParams(param);
		param.height = ScreenUtils.dpToPx(60.0F);
		TextView categoryNameView = (TextView) convertView.findViewById(R.id.textview);
		categoryNameView.setText(activity.categories.get(groupPosition).name);
		TextView categoryNumView = (TextView) convertView.findViewById(R.id.textview2);
		ImageView delImgView = (ImageView) convertView.findViewById(R.id.imageview);
		// isSelected 0 shows the count and the add icon; any other value hides the count and shows
		// the delete icon.
		if (activity.categories.get(groupPosition).isSelected == 0) {
			categoryNumView.setVisibility(View.VISIBLE);// 主分类显示数目
			if (activity.categories.get(groupPosition).circleCount != 0) {
				categoryNumView.setText("(\t" + activity.categories.get(groupPosition).circleCount
						+ "\t)\t");
			}
			delImgView.setImageResource(R.drawable.quanzipaihang_add);
		} else {
			categoryNumView.setVisibility(View.GONE); // 主分类不显示数目
			delImgView.setImageResource(R.drawable.quanzipaihang_del);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
