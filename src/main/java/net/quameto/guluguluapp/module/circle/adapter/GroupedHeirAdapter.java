/*
 * Grouped list for choosing a single heir, where each child row shows a member with a radio-style
 * right button whose drawable follows the model's selected flag. Tapping the button goes through
 * GroupedHeirSelectListener to onItemSelected. That method flips the selected flags, swaps the
 * drawables on the new and previous views, and notifies the SelectHeirListener. Tapping elsewhere
 * on the row opens the member's personal zone. selectedItem and selectedView track the current
 * choice and are shared across all groups.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.bean.SelectHeirModel;
import net.quameto.guluguluapp.module.circle.ui.GroupItemView;
import net.quameto.guluguluapp.ui.UserItemView;
import net.quameto.guluguluapp.util.DisplayUtil;

public class GroupedHeirAdapter extends BaseCircleGroupAdapter<SelectHeirModel> {

    private SelectHeirModel selectedItem;
    private View selectedView;
    private SelectHeirListener listener;

    private void bindHeirView(int groupPosition, int childPosition, UserItemView child) {

        // Children are found by the group's key string, groups.get(groupPosition), in childrenMap.
        List<SelectHeirModel> list = childrenMap.get(groups.get(groupPosition));
        SelectHeirModel selectHeirModel = list.get(childPosition);
        child.setAvatar(selectHeirModel.portraitUrl);
        child.setUserName(selectHeirModel.nickname);
        child.setTitle(selectHeirModel.nickname);
        child.addRightContainerWithButton();

        // 0 shows the unselected drawable toupiao_danxuan1; any other value shows
        // toupiao_danxuan2.
        if (selectHeirModel.selected == 0) {
            child.getRightBtn().setBackgroundResource(R.drawable.toupiao_danxuan1);
        } else {
            child.getRightBtn().setBackgroundResource(R.drawable.toupiao_danxuan2);
        }

        int count = list.size();
        // The last child of its group hides the divider. In a group of 4, only childPosition 3
        // hides it.
        if ((count - 1) == childPosition) {
            child.setDividerLineVisible(false);
        } else {
            child.setDividerLineVisible(true);
        }

        child.getRightBtn().setText("");
        // The listener goes on the right container, not the button, which is why onItemSelected
        // unwraps a RelativeLayout.
        child.getRightView().setOnClickListener(new GroupedHeirSelectListener(this, selectHeirModel));
        child.setSecondLineText(selectHeirModel.getSecondText());
    }

    /**
     * Does nothing at all unless a SelectHeirListener is set. When the tapped view is a
     * RelativeLayout, the drawable is applied to its first child, the button.
     */
    public void onItemSelected(View selectedView, SelectHeirModel heirModel, boolean needCallback) {

        View allbackView = selectedView;
        if (selectedView instanceof RelativeLayout)
            allbackView = ((RelativeLayout)selectedView).getChildAt(0);

        if (null != listener) {
            // A different item was chosen. The callback gets false, the new item is marked 1 and
            // the previous one 0. The previous view's drawable is reset directly, or the whole
            // list is redrawn when that view is unknown. Example: A is selected and B is tapped;
            // then B.selected=1, A.selected=0, and selectedItem becomes B.
            if(heirModel != this.selectedItem) {//另选一个
                if (needCallback)
                    listener.onHeirSelected(selectedView, heirModel, false);
                heirModel.selected = 1;
                allbackView.setBackgroundResource(R.drawable.toupiao_danxuan2);
                if (this.selectedItem != null) {
                    this.selectedItem.selected = 0;
                    if (this.selectedView != null)
                        this.selectedView.setBackgroundResource(R.drawable.toupiao_danxuan1);
                    else notifyDataSetChanged();
                }
                this.selectedItem = heirModel;
                this.selectedView = allbackView;
            }
            else {//同一个的选择或非选择
                if (needCallback)
                    listener.onHeirSelected(selectedView, heirModel, true);
                if (heirModel.selected == 0) {
                    heirModel.selected = 1;
                    allbackView.setBackgroundResource(R.drawable.toupiao_danxuan2);
                } else {
                    heirModel.selected = 0;
                    if (this.selectedView != null)
                        this.selectedView.setBackgroundResource(R.drawable.toupiao_danxuan1);
                    else notifyDataSetChanged();
                }
            }
        }

    }

    public void setOnSelectListener(SelectHeirListener listener) {
        this.listener = listener;
    }

    /**
     * selectedView is cleared because the preset item's view is not known yet, so the next change
     * falls back to notifyDataSetChanged.
     */
    public void setSelectedItem(SelectHeirModel item) {
        selectedItem = item;
        selectedView = null;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        View base = null;
        if (convertView == null) {
            UserItemView userItemView = new UserItemView(context);
            base = userItemView;
            // 15dp side padding and the divider are set only on newly created rows; bindHeirView
            // later sets the divider's visibility for each row.
            base.setPadding(DisplayUtil.dpToPx(15.0F), 0, DisplayUtil.dpToPx(15.0F), 0);

            userItemView.showDividerLine();
            userItemView.setDividerLineVisible(View.VISIBLE);
        } else {
            base = convertView;
        }
        bindHeirView(groupPosition, childPosition, (UserItemView) base);
        // The row click opens the member's zone; selection happens only through the right
        // container's listener.
        base.setOnClickListener(new GroupedHeirClickListener(this, groupPosition, childPosition));

        return base;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupItemView groupView = (GroupItemView) super.getGroupView(groupPosition, isExpanded, convertView, parent);
        // Every group header gets 15dp margins on top of the base group view.
        groupView.setMargins(DisplayUtil.dpToPx(15.0F), DisplayUtil.dpToPx(15.0F));
        return groupView;
    }

    public GroupedHeirAdapter(Context context, List<String> list, HashMap<String, List<SelectHeirModel>> map) {
        super(context, list, map);
    }


}
