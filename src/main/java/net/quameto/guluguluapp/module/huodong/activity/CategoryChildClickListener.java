/*
 * Forwards a tap on a child row of the category expandable list to CategoryListActivity, first
 * looking up the child model in the activity's categories by group and child index.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.view.View;
import android.widget.ExpandableListView;

import net.quameto.guluguluapp.module.circle.bean.CircleChildrenCategoryModel;

class CategoryChildClickListener implements ExpandableListView.OnChildClickListener {

    final CategoryListActivity activity;

    CategoryChildClickListener(CategoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent,
                                View v, int groupPosition, int childPosition, long id) {
        // Both positions index straight into activity.categories, so the adapter must show that
        // same list in the same order or the wrong model is picked.
        CircleChildrenCategoryModel childrenCategoryModel = activity.categories
                .get(groupPosition).getChild().get(childPosition);
        activity.onChildSelected(groupPosition, childPosition, childrenCategoryModel);
        // Returning true marks the click as handled.
        return true;
    }
}
