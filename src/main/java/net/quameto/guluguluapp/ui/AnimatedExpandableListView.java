/*
 * Expands and collapses groups of an ExpandableListView through an AnimatedExpandableListAdapter,
 * which setAdapter requires and then links back to this view. Both animated calls first look for
 * the group's row among the attached children. When that row is off screen or already reaches the
 * list bottom, they fall back to a plain expand or collapse; otherwise they prime the adapter
 * before changing state. setAdapter must run before either call, because both read the adapter
 * field.
 */
package net.quameto.guluguluapp.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class AnimatedExpandableListView extends ExpandableListView {
    private static final String tag = AnimatedExpandableListAdapter.class.getSimpleName();

    private AnimatedExpandableListAdapter adapter;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("NewApi")
    public boolean expandGroupWithAnimation(int groupPosition) {
        // On API 14 and later the last group uses the platform's own animated expand instead of
        // the adapter.
        boolean isLast = (groupPosition == adapter.getGroupCount() - 1);
        if (isLast && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return expandGroup(groupPosition, true);
        }

        // A value of -1 means the group has no row in the flattened list, so the visibility checks
        // below are skipped.
        int groupFlatPosition = getFlatListPosition(getPackedPositionForGroup(groupPosition));

        if (groupFlatPosition != -1) {
            // Flat position minus first visible position gives the index among the attached child
            // views; for example, flat 12 with first visible 10 is child 2.
            int childIndex = groupFlatPosition - getFirstVisiblePosition();
            // The group view reaches the bottom of the list: expand without animation
            if (childIndex >= 0 && childIndex < getChildCount()
                    && getChildAt(childIndex).getBottom() >= getBottom()) {
                adapter.clearMeasuredHeight(groupPosition);
                return expandGroup(groupPosition);
            }
        }

        // The adapter gets the group's state before expandGroup, so that state is already in place
        // when the list rebuilds its rows.
        adapter.setAnimatedExpanded(groupPosition, 0);
        return expandGroup(groupPosition);
    }

    public boolean collapseGroupWithAnimation(int groupPosition) {

        int groupFlatPosition = getFlatListPosition(getPackedPositionForGroup(groupPosition));
        if (groupFlatPosition != -1) {
            int cpos = groupFlatPosition - getFirstVisiblePosition();
            // The row is not attached (scrolled away), so the group collapses with no animation.
            if (cpos < 0 || cpos >= getChildCount()) {
                return collapseGroup(groupPosition);
            }
            if (getChildAt(cpos).getBottom() >= getBottom()) {
                return collapseGroup(groupPosition);
            }
        }

        // If the first visible row is a child of this same group, its child index goes to the
        // adapter; for a group row (child -1) or another group, 0 is passed.
        long firstChildPosition = getExpandableListPosition(getFirstVisiblePosition());
        int gpos = getPackedPositionGroup(firstChildPosition);
        int cpos2 = getPackedPositionChild(firstChildPosition);
        if (cpos2 == -1 || gpos != groupPosition) {
            cpos2 = 0;
        }
        adapter.animateCollapse(groupPosition, cpos2);
        // The change is driven by notifyDataSetChanged rather than collapseGroup, so the return
        // value is the group's expanded state right after the call, not a collapse result.
        adapter.notifyDataSetChanged();
        return isGroupExpanded(groupPosition);
    }

    public int getAnimationDuration() {
        return 300;
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // super.setAdapter has already run by the time this check throws, and a null adapter fails
        // with a NullPointerException from toString instead.
        if (!(adapter instanceof AnimatedExpandableListAdapter)) {
            throw new ClassCastException(adapter.toString()
                    + " must implement AnimatedExpandableListAdapter");
        }

        this.adapter = (AnimatedExpandableListAdapter) adapter;
        this.adapter.setListView(this);
    }

}
