/*
 * Routes a tap on a child row to the activity. It looks up the child model in categories by group
 * and child position, then passes it with the child position to onChildSelected. It returns true
 * so the list treats the click as handled.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.view.View;
import android.widget.ExpandableListView;

import net.quameto.guluguluapp.module.circle.bean.CircleChildrenCategoryModel;

class CircleCategoryChildClickListener implements ExpandableListView.OnChildClickListener {
    final CircleCategoryActivity activity;

    CircleCategoryChildClickListener(CircleCategoryActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        CircleChildrenCategoryModel selectedCategory = this.activity.categories
                .get(groupPosition).getChildrenCategory().get(childPosition);
        this.activity.onChildSelected(childPosition, selectedCategory);
        return true;
    }
}
