/*
 * Expandable-list adapter base that replaces a group's children with one placeholder view while
 * that group animates. Each group has a GroupState record, kept in a SparseArray and created on
 * first access. setAnimatedExpanded or animateCollapse set that record, and resetGroup clears its
 * isExpanded flag. While isExpanded is set, getChildrenCount reports height + 1, and getChildView
 * returns a DividerStackView holding the real children from index height onward, animated by a
 * HeightAnimation. Subclasses supply real views and counts, and setListView must run before any
 * animation, since the duration is read from the list view.
 */
package net.quameto.guluguluapp.ui;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

public abstract class AnimatedExpandableListAdapter
  extends BaseExpandableListAdapter
{
  private AnimatedExpandableListView listView;
  /**
   * Keyed by group position; entries are only added, never removed, so state for a group persists
   * until its flags are changed.
   */
  private SparseArray<GroupState> groupStates = new SparseArray<>();
  
  /**
   * Creates and stores a default GroupState on first access, so callers never receive null.
   */
  private GroupState getGroupState(int groupPos)
  {
    GroupState state = groupStates.get(groupPos);
    if (state == null)
    {
      state = new GroupState();
      groupStates.put(groupPos, state);
    }
    return state;
  }
  
  /**
   * Flags the group for an expand animation; subChildCount becomes the index of the first child
   * placed into the animated stack.
   */
  void setAnimatedExpanded(int groupPos, int subChildCount)
  {
    GroupState state = getGroupState(groupPos);
    state.isExpanded = true;
    state.height = subChildCount;
    state.isAnimating = true;
  }
  
  void setListView(AnimatedExpandableListView view)
  {
    this.listView = view;
  }
  
  /**
   * Static forwarders that let other classes call the package-private setters on a given adapter
   * instance.
   */
  static void callSetAnimatedExpanded(AnimatedExpandableListAdapter adapter, int groupPos, int subChildCount)
  {
    adapter.setAnimatedExpanded(groupPos, subChildCount);
  }
  
  static void callSetListView(AnimatedExpandableListAdapter adapter, AnimatedExpandableListView view)
  {
    adapter.setListView(view);
  }
  
  /**
   * Same fields as setAnimatedExpanded, but isAnimating stays false, which makes getChildView run
   * the collapse animation instead of the expand.
   */
  final void animateCollapse(int groupPos, int subChildCount)
  {
    GroupState state = getGroupState(groupPos);
    state.isExpanded = true;
    state.height = subChildCount;
    state.isAnimating = false;
  }
  
  /**
   * Setting -1 forces the next collapse to re-measure the stack height instead of reusing the
   * stored one.
   */
  public void clearMeasuredHeight(int groupPos)
  {
    getGroupState(groupPos).expandedGroup = -1;
  }
  
  public abstract View getRealChildView(int groupPos, int childPos, boolean isLastChild, View convertView, ViewGroup parent);
  
  public abstract int getRealChildrenCount(int groupPos);
  
  public int getSubChildType(int groupPos, int realChildPos)
  {
    return 0;
  }
  
  /**
   * Type 0 is reserved for the stack view; subclass types are shifted up by one so they never
   * collide with it.
   */
  public final int getChildType(int groupPos, int childPos)
  {
    GroupState state = getGroupState(groupPos);
    if (state.isExpanded) {
      return 0;
    }
    return getSubChildType(groupPos, childPos) + 1;
  }
  
  /**
   * One extra type for the stack view; with the default getCustomChildTypeCount of 1 this returns
   * 2.
   */
  public final int getChildTypeCount()
  {
    return getCustomChildTypeCount() + 1;
  }
  
  public final View getChildView(int groupPos, int childPos, boolean isLastChild, View convertView, ViewGroup parent)
  {
    GroupState state = getGroupState(groupPos);
    if (state.isExpanded)
    {
      View view = convertView;
      // A recycled view of another kind cannot serve as the stack, so a new one is created at zero
      // height.
      if (!(convertView instanceof DividerStackView))
      {
        view = new DividerStackView(parent.getContext());
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
      }
      // Positions before height are shown as zero-height rows; only position height builds and
      // animates the stack.
      if (childPos < state.height)
      {
        view.getLayoutParams().height = 0;
        return view;
      }
      ExpandableListView expListView = (ExpandableListView)parent;
      DividerStackView stack = (DividerStackView)view;
      stack.clearViews();
      stack.setDivider(expListView.getDivider(), parent.getMeasuredWidth(), expListView.getDividerHeight());
      // Children are measured at the list's exact width and an unbounded height to get their
      // natural heights.
      int childWidth = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
      int childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
      int totalChildHeight = 0;
      int groupHeight = parent.getHeight();
      int childrenCount = getRealChildrenCount(groupPos);
      for (int i = state.height; i < childrenCount; i++)
      {
        View childView = getRealChildView(groupPos, i, i == childrenCount - 1, null, parent);
        childView.measure(childWidth, childHeightSpec);
        totalChildHeight += childView.getMeasuredHeight();
        // Children are no longer built once the sum reaches the list height. For example, with
        // height 0 and ten children, reaching 400 px at i = 3 adds 400 / 4 * 6 = 600, giving 1000
        // px in total.
        if (totalChildHeight >= groupHeight)
        {
          stack.addChild(childView);
          // Estimate the remaining children from the average height measured so far
          totalChildHeight += totalChildHeight / (i + 1) * (childrenCount - i - 1);
          break;
        }
        stack.addChild(childView);
      }
      // The tag records which animation already runs on this stack (1 for expand, 2 for collapse,
      // 0 for none), so rebinding the row does not restart the animation.
      Object tag = stack.getTag();
      int tagState;
      if (tag == null) {
        tagState = 0;
      } else {
        tagState = ((Integer)tag).intValue();
      }
      // Expand grows the stack from 0 to the measured total; RemoveAnimationListener is given the
      // group position and the stack.
      if (state.isAnimating && tagState != 1)
      {
        HeightAnimation animation = new HeightAnimation(stack, 0, totalChildHeight, state);
        animation.setDuration(this.listView.getAnimationDuration());
        animation.setAnimationListener(new RemoveAnimationListener(this, groupPos, stack));
        stack.startAnimation(animation);
        stack.setTag(Integer.valueOf(1));
        return view;
      }
      if (!state.isAnimating && tagState != 2)
      {
        // The collapse start height is measured once and kept in expandedGroup until
        // clearMeasuredHeight resets it to -1.
        if (state.expandedGroup == -1) {
          state.expandedGroup = totalChildHeight;
        }
        HeightAnimation collapseAnimation = new HeightAnimation(stack, state.expandedGroup, 0, state);
        collapseAnimation.setDuration(this.listView.getAnimationDuration());
        collapseAnimation.setAnimationListener(new CollapseAnimationListener(this, groupPos, expListView, state, stack));
        stack.startAnimation(collapseAnimation);
        stack.setTag(Integer.valueOf(2));
      }
      return view;
    }
    // Groups not in the animation state bind their real child views unchanged.
    return getRealChildView(groupPos, childPos, isLastChild, convertView, parent);
  }
  
  public final int getChildrenCount(int groupPos)
  {
    GroupState groupState = getGroupState(groupPos);
    if (groupState.isExpanded) {
      // height zero-height rows plus the single stack row; for example, height 2 gives 3.
      return groupState.height + 1;
    }
    return getRealChildrenCount(groupPos);
  }
  
  public int getCustomChildTypeCount()
  {
    return 1;
  }
  
  /**
   * Only the flag that routes children through the stack path is cleared; height, isAnimating and
   * expandedGroup keep their values.
   */
  final void resetGroup(int groupPos)
  {
    getGroupState(groupPos).isExpanded = false;
  }
}
