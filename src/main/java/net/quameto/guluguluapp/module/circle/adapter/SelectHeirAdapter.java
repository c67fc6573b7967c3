/*
 * Flat list for choosing a single heir, where each row shows a member with a radio-style button
 * whose drawable follows the model's selected flag. Button taps go to HeirSelectListener, which
 * reads and updates selectedItem, selectedView and listener here. Tapping elsewhere on the row
 * opens the member's personal zone through HeirClickListener. setSelectedItem presets the choice
 * before the list is shown.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.bean.SelectHeirModel;
import net.quameto.guluguluapp.ui.UserItemView;
import net.quameto.guluguluapp.util.DisplayUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

public class SelectHeirAdapter extends BaseCircleAdapter<SelectHeirModel> {

    Context context;
    private int displayMode = 0;
    private int circleType = YoYoEnum.CircleType.PRIVATE.value;

    int padding = DisplayUtil.dpToPx(15.0F);
    /**
     * Package-private so HeirSelectListener can read and replace the current choice and its button
     * view.
     */
    SelectHeirModel selectedItem;
    View selectedView;
    /**
     * When null, HeirSelectListener ignores every button tap.
     */
    SelectHeirListener listener;

    /**
     * Reads from the flat list by childPosition; groupPosition is not used.
     */
    private void bindHeirView(int groupPosition, int childPosition, UserItemView child) {
        SelectHeirModel selectHeirModel = list.get(childPosition);

        child.setAvatar(selectHeirModel.portraitUrl);
        child.setUserName(selectHeirModel.nickname);
        child.setTitle(selectHeirModel.nickname);
        child.addRightButton();
        // 0 shows toupiao_danxuan1; any other value shows toupiao_danxuan2, set on every bind
        // because rows are recycled.
        if (selectHeirModel.selected == 0) {
            child.getRightBtn().setBackgroundResource(R.drawable.toupiao_danxuan1);
        } else {
            child.getRightBtn().setBackgroundResource(R.drawable.toupiao_danxuan2);
        }

        // Only the final row hides its divider; with 5 heirs, position 4.
        int count = list.size();
        if ((count - 1) == childPosition) {
            child.setDividerLineVisible(false);
        } else {
            child.setDividerLineVisible(true);
        }

        child.getRightBtn().setText("");
        // The listener goes on the button itself, so HeirSelectListener receives the button as the
        // clicked view.
        child.getRightBtn().setOnClickListener(new HeirSelectListener(this, selectHeirModel));

        child.setSecondLineText(selectHeirModel.getSecondText());
    }

    public void setOnSelectListener(SelectHeirListener listener) {
        this.listener = listener;
    }

    /**
     * The view is cleared because the preset heir's button is not known until it is tapped; flags
     * and drawables otherwise follow the models.
     */
    public void setSelectedItem(SelectHeirModel item) {
        selectedItem = item;
        selectedView = null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View base = null;
        if (convertView == null) {
            UserItemView userItemView = new UserItemView(context);
            base = userItemView;
        } else {
            base = convertView;
        }
        // Padding is reapplied on every bind, to recycled rows as well as new ones.
        base.setPadding(padding, 0, padding, 0);
        bindHeirView(0, position, (UserItemView) base);
        // The row click opens the member's zone, separate from the button's selection listener.
        base.setOnClickListener(new HeirClickListener(this, position));

        return base;
    }

    public SelectHeirAdapter(Context context, List<SelectHeirModel> list, int circleType, int displayMode) {
        super(list);
        this.context = context;
        this.circleType = circleType;
        this.displayMode = displayMode;
    }


}
