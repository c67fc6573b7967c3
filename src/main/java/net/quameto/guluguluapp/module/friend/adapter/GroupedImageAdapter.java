/*
 * Shows images grouped under string titles in an ExpandableListView, with one child row per group:
 * a four-column grid holding all of that group's images. setGroupData stores the titles and a map
 * from title to images, expands the groups and refreshes the list. getChildView builds or reuses a
 * MyGridView backed by an ImageGridAdapter. bindChildGrid then gives the grid a height from its
 * row count, along with the images and the shared click listener. Group headers come from the base
 * adapter and are restyled with a black background.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.adapter.BaseCircleGroupAdapter;
import net.quameto.guluguluapp.module.circle.ui.GroupItemView;
import net.quameto.guluguluapp.ui.MyGridView;
import net.quameto.guluguluapp.ui.showimage.ImageInfo;
import net.quameto.guluguluapp.util.ScreenUtils;

public class GroupedImageAdapter extends BaseCircleGroupAdapter<ImageInfo> {
    private View.OnClickListener clickListener;
    /**
     * Gap between grid cells, also used as the grid's left and right padding and added to each
     * row's height.
     */
    int itemSpacing = ScreenUtils.dpToPx(10.0F);
    /**
     * Bottom padding under each group title.
     */
    int itemPadding = ScreenUtils.dpToPx(6.0F);

    public GroupedImageAdapter(Context context) {
        super(context);
    }
    private void bindChildGrid(int groupPosition, int childPosition, MyGridView childGrid) {

        // Each group's images are found by its title, through the groups list and the children
        // map.
        List<ImageInfo> images =  childrenMap.get(groups.get(groupPosition));

        ImageGridAdapter gridAdapter = (ImageGridAdapter) childGrid.getAdapter();
        // One grid row is one cell plus one spacing gap.
        int itemHeight = gridAdapter.getItemSize() + itemSpacing;
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) childGrid.getLayoutParams();

        int height = itemHeight;
        if (images.size() != 0) {
            // Rows are the image count over four columns, rounded up; for example 9 images give
            // ceil(2.25) = 3 rows, so the height is 3 * itemHeight. An empty group keeps a single
            // row's height.
            height = (int) (itemHeight * Math.ceil(1.0f * images.size() / 4));
        }
        // 此处动态计算gridview的高度
        params.width = AbsListView.LayoutParams.MATCH_PARENT;

        params.height = height;
        childGrid.setLayoutParams(params);
        // 项内容绑定
        gridAdapter.setImages(images);
        gridAdapter.setItemClickListener(clickListener);

    }
    
    public void setItemClickListener(View.OnClickListener clickListener){
    	this.clickListener = clickListener;
    }

    /**
     * groups gives the display order of titles, and children maps each title to its images.
     */
    public void setGroupData(final ExpandableListView view, List<String> groups, HashMap<String, List<ImageInfo>> children) {
        this.groups = groups;
        this.childrenMap = children;
        if (groups != null && children != null) {
            // 展开每一个分组
            for (int i = 0; i < children.size(); i++) {
                // Expands indexes 0 to children.size() - 1, which matches the groups only when the
                // map has one entry per group.
                view.expandGroup(i);
            }
        }
        
        // The list is refreshed even when groups or children is null.
        notifyDataSetChanged();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    	MyGridView childGrid;
        // A grid is configured only when first created; a recycled grid keeps its settings and
        // adapter and is only rebound.
        if (convertView == null) {
            childGrid = new MyGridView(context);
            childGrid.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            childGrid.setHorizontalSpacing(itemSpacing);
            childGrid.setVerticalSpacing(itemSpacing);
            childGrid.setSelector(R.color.transparent);
            // Four columns must match the divisor of four in bindChildGrid and the cell size in
            // ImageGridAdapter.
            childGrid.setNumColumns(4);
            childGrid.setDrawSelectorOnTop(true);
            childGrid.setAdapter(new ImageGridAdapter());
            childGrid.setPadding(itemSpacing, 0, itemSpacing, 0);

        } else {
            childGrid = (MyGridView) convertView;
        }
        bindChildGrid(groupPosition, childPosition, childGrid);

        return childGrid;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has one child, the grid holding all its images.
        return 1;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The base adapter builds the header view, which is cast to GroupItemView before it is
        // restyled.
        GroupItemView groupView = (GroupItemView) super.getGroupView(groupPosition, isExpanded, convertView, parent);
        groupView.setLayoutBackground(R.color.black);
        groupView.setBackgroundResource(R.color.black);
        groupView.setMargins(itemSpacing, itemSpacing);
        groupView.setTitleTextViewColor (R.color.cl_e7);
        groupView.getTitleTextView().setPadding(0,0,0,itemPadding);
        return groupView;
    }
    

}
