/*
 * Supplies the two-level category list for the category screen. Every group and child is read
 * straight from the activity's categories list, so that list must be filled before the adapter is
 * set and kept in step while it is shown. Groups show a name, a circle count and an add or delete
 * icon chosen by the group's isSelected flag. Children show a name, a count, an icon and a divider
 * whose indent marks the last child. Rows are inflated fresh on each call, and ids are plain
 * positions.
 */
package net.quameto.guluguluapp.module.circle.activity;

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
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;

public class CircleCategoryAdapter extends AnimatedExpandableListAdapter  {
    final CircleCategoryActivity activity;

    public CircleCategoryAdapter(CircleCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        return this.activity.categories.get(groupPosition)
                .getChildrenCategory().size();
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, so no state from an
        // earlier row carries over.
        View view = LayoutInflater.from(this.activity).inflate(
                R.layout.item_circle_category_child_yoyo, null);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        TextView tcount = (TextView) view.findViewById(R.id.textview2);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
        CircleChildrenCategoryModel child = this.activity.categories
                .get(groupPosition).getChildrenCategory().get(childPosition);
        textView.setText(child.name);
        // A zero count leaves the layout's text unchanged. A count of 5 renders as an opening
        // bracket, a tab, 5, a tab, a closing bracket and a tab.
        if (child.circleCount != 0) {
            tcount.setText("(\t" + child.circleCount + "\t)\t");
        }
        tcount.setVisibility(View.VISIBLE);
        // Only a first child whose iconUrl is "-1" gets the local default drawable. Every other
        // child, including a later one with "-1", is loaded through loadBigImage with a loading
        // placeholder.
        if (childPosition == 0 && "-1".equals(child.iconUrl)) {
            imageView.setImageDrawable(this.activity.getResources().getDrawable(
                    R.drawable.paihangbang_default));
        } else {
            MultimediaUtil.loadBigImage(child.iconUrl,
                    imageView, R.drawable.fenleiloading);
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
                .findViewById(R.id.line_view).getLayoutParams();
        // The last child's divider gets the a_20 left margin and every other child's gets a_110.
        // For example, with three children only childPosition 2 uses a_20.
        if (childPosition == this.activity.categories
                .get(groupPosition).getChildrenCategory().size() - 1) {
            params.leftMargin = (int) this.activity.getResources().getDimension(R.dimen.a_20);
        } else {
            params.leftMargin = (int) this.activity.getResources()
                    .getDimension(R.dimen.a_110);
        }
        return view;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.activity.categories.get(groupPosition)
                .getChildrenCategory().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.activity.categories.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.activity.categories.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(this.activity).inflate(
                R.layout.item_circle_category_group_yoyo, null);
        // Each group row is given a fixed height of 60dp, whatever the layout file sets.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(60.0F));
        view.setLayoutParams(params);
        params.height = ScreenUtils.dpToPx(60.0F);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setText(this.activity.categories.get(groupPosition).name);
        TextView tcount = (TextView) view.findViewById(R.id.textview2);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        // isSelected 0 marks a collapsed group, which shows its count and the add icon. Any other
        // value, which the group click listener sets to 1 on expand, hides the count and shows the
        // delete icon.
        if (this.activity.categories.get(groupPosition).isSelected == 0) {
            tcount.setVisibility(View.VISIBLE);
            if (this.activity.categories.get(groupPosition).circleCount != 0) {
                tcount.setText("(\t"
                        + this.activity.categories.get(groupPosition).circleCount
                        + "\t)\t");
            }
            imageView.setImageResource(R.drawable.quanzipaihang_add);
        } else {
            tcount.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.quanzipaihang_del);
        }
        return view;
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
