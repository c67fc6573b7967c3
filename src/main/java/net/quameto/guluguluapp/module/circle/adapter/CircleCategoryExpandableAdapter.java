/*
 * Shows circle categories as an expandable list in which every group holds exactly one child: a
 * four-column grid of that group's subcategories. setGroupData stores the group names in order and
 * maps each name to its children. getChildView builds or reuses a grid, sizes it to fit and loads
 * the group's items through ChildCategoryAdapter. Taps in a grid come back through
 * CircleManageClickForwarder to onChildClick, which opens an activity chosen from circleType and
 * the tapped position.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.activity.FriendsJoinCirclesActivity2;
import net.quameto.guluguluapp.module.circle.activity.InviteJoinPrivateCircleActivity;
import net.quameto.guluguluapp.module.circle.activity.PrivateCircleActivity;
import net.quameto.guluguluapp.module.circle.activity.PublicCircleActivity;
import net.quameto.guluguluapp.module.circle.bean.CircleCategoryModel;
import net.quameto.guluguluapp.module.circle.bean.CircleChildrenCategoryModel;
import net.quameto.guluguluapp.module.circle.ui.GroupItemView;
import net.quameto.guluguluapp.ui.MyGridView;
import net.quameto.guluguluapp.util.ActivityLauncher;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * 类别界面ExpandableListView的Adapter（外层容器类型：ExpanableListView）
 *
 */
public class CircleCategoryExpandableAdapter extends BaseCircleGroupAdapter<CircleChildrenCategoryModel> {

    /**
     * Selects the routing in onChildClick; the value 1 gives the first group fixed entries.
     */
    private int circleType = 0;

    public CircleCategoryExpandableAdapter(Context context, List<CircleCategoryModel> groups, int circleType) {
        super(context);
        this.circleType = circleType;
        setGroupData(groups);
    }

    /**
     * childPosition is the cell index inside the group's grid, not an expandable-list child index.
     * With circleType 1, cells 0 and 1 of the first group and any later cell open three fixed
     * screens. Every other tap opens PublicCircleActivity titled "group/category", for example
     * "Sports/Running", and a category with an empty name does nothing.
     */
    void onChildClick(int groupPosition, int childPosition)
    {
        if (this.circleType == 1) {
            if (groupPosition == 0) {
                if (childPosition == 0) {
                    ActivityLauncher.startActivity(context, InviteJoinPrivateCircleActivity.class);
                } else if (childPosition == 1) {
                    FriendsJoinCirclesActivity2.start(context, ContentTextUtils.getStringById(R.string.family_join_in_gulu), YoYoEnum.CircleType.PRIVATE.value);
                } else {
                    ActivityLauncher.startActivity(context, PrivateCircleActivity.class);
                }
            } else {
                CircleChildrenCategoryModel cmodel = this.childrenMap.get(groups.get(groupPosition)).get(childPosition);
                if (!TextUtils.isEmpty(cmodel.name)) {
                    PublicCircleActivity.launch(context, cmodel.id, groups.get(groupPosition) + "/" + cmodel.name, circleType);
                }
            }
        } else {
            CircleChildrenCategoryModel cmodel = this.childrenMap.get(groups.get(groupPosition)).get(childPosition);
            if (!TextUtils.isEmpty(cmodel.name)) {
                PublicCircleActivity.launch(context, cmodel.id, groups.get(groupPosition) + "/" + cmodel.name, circleType);
            }
        }

    }

    /**
     * 设定子试图的属性以及现实的数据
     *
     * @param grid
     */
    private void bindChildGrid(final int groupPosition, final int childPosition, final MyGridView grid) {
        // Looks the children up by group name, so this group must have been stored by
        // setGroupData.
        List<CircleChildrenCategoryModel> list = childrenMap.get(groups.get(groupPosition)); // 获取到分组对应的子列表
        // Height is the cell size times rows, assuming 4 columns: 9 children with cells of 100 px
        // fill 3 rows and give 100*3 = 300 px. A partly filled last row counts as a full row.
        grid.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ((ChildCategoryAdapter) grid.getAdapter()).getItemSize() * ((list.size() + 3) / 4)));
        ((ChildCategoryAdapter) grid.getAdapter()).setCategories(list, groupPosition);// 给Adapter传送一组数据，让该ParentIndex下的子Grid显示出相应的圈圈
    }

    /**
     * 给列表赋值
     *
     * @param groupData
     */
    public void setGroupData(List<CircleCategoryModel> groupData) {

        // Creates the containers on the first call and clears them on later calls, so a refresh
        // keeps the same list and map instances.
        if (groups == null) {
            groups = new ArrayList<String>();
            childrenMap = new HashMap<String, List<CircleChildrenCategoryModel>>();
        } else {
            groups.clear();
            childrenMap.clear();
        }
        int groupSize = groupData.size();
        for (int i = 0; i < groupSize; i++) {
            // Names serve as map keys, so two groups with the same name both show the later
            // group's children.
            groups.add(groupData.get(i).name);
            childrenMap.put(groupData.get(i).name, groupData.get(i).getChildrenCategory());
        }
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        MyGridView grid;
        if (convertView == null) {
            grid = new MyGridView(context);
            grid.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            // Only new grids are configured here; a reused grid keeps its adapter and gets the new
            // group's data in bindChildGrid.
            Drawable selector = context.getResources().getDrawable(R.drawable.list_item_square_click_reflection_xml);
            grid.setSelector(selector);
            grid.setNumColumns(4); // 设置4列显示
            grid.setDrawSelectorOnTop(true);
            // setCategories replaces this initial group index on every bind.
            grid.setAdapter(new ChildCategoryAdapter(context, groupPosition));
            grid.setPadding(ScreenUtils.dpToPx(15.0F), 0, ScreenUtils.dpToPx(15.0F), 0);
        } else {
            grid = (MyGridView) convertView;
        }
        // 设定子项点击事件
        ((BaseCircleAdapter) grid.getAdapter()).setOnCircleManageClickInterface(new CircleManageClickForwarder(this));

        bindChildGrid(groupPosition, childPosition, grid);

        return grid;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1; // 每个Group下存在一个Child
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Relies on the base class returning a GroupItemView.
        GroupItemView view = (GroupItemView) super.getGroupView(groupPosition, isExpanded, convertView, parent);
        view.setMargins(ScreenUtils.dpToPx(15.0F), ScreenUtils.dpToPx(15.0F));
        view.setTitleTextViewColor(R.color.cl_99);
        return view;
    }
}
