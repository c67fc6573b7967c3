/*
 * Feeds a draggable paged grid of circle entries, can leave out entries flagged hidden, and can
 * append one empty slot after them. Filtering is decided only when setModels runs, so edit mode
 * should be set first. Outside edit mode with showHidden off, setModels copies the visible entries
 * into visibleModels and shows that list; otherwise it shows the given list as is. getView binds
 * each slot through bindItem, and swapItems forwards reorders to an OnOrderChangedListener along
 * with the displayed list.
 */
package net.quameto.guluguluapp.module;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.bean.FindCircleByUserNameModel;
import net.quameto.guluguluapp.ui.dragsortpagegrid.DragPageAdapter;
import net.quameto.guluguluapp.ui.roundedimageview.CircleImageView;
import net.quameto.guluguluapp.util.ColorUtils;
import net.quameto.guluguluapp.util.DrawableUtil;
import net.quameto.guluguluapp.util.MultimediaUtil;

/**
 * 圈子网格的Adapter，非编辑状态下可过滤掉隐藏的圈子
 */
public class CircleMemberAdapter extends DragPageAdapter<FindCircleByUserNameModel> {

    private Context context;

    /**
     * Reused buffer for filtered entries; it is cleared on every setModels call, so it only
     * matches the latest call.
     */
    private List<FindCircleByUserNameModel> visibleModels = new ArrayList<FindCircleByUserNameModel>();
    /**
     * Either the list passed to setModels or visibleModels; null until setModels gets a list.
     */
    private List<FindCircleByUserNameModel> displayedModels = null;

    private OnOrderChangedListener onOrderChangedListener;

    /**
     * One drawable instance becomes the background of every cover view created in getView.
     */
    private ShapeDrawable coverDrawable;
    private Drawable deleteIcon;
    private Drawable showIcon;
    private boolean editMode;
    private boolean showHidden;
    private boolean showAddItem;

    private int defaultAvatarRes;
    private int emptyAvatarRes;

    public CircleMemberAdapter(Context context) {
        this.defaultAvatarRes = R.drawable.quanziyonghu_xiao;
        this.emptyAvatarRes = R.drawable.xiatanadd;
        this.coverDrawable = DrawableUtil.createShapeDrawable(ColorUtils.getColor(R.color.white), YoYoApplication.getInstance().getResources().getDimension(R.dimen.a_128));
        this.context = context;
        this.deleteIcon = context.getResources().getDrawable(R.drawable.icon_shanchu);
        this.showIcon = context.getResources().getDrawable(R.drawable.icon_xianshi);
    }

    private void bindItem(GridItemHolder itemHolder, FindCircleByUserNameModel model) {
        boolean isEmpty = model == null;

        itemHolder.nameView.setText(isEmpty ? null : model.name);
        itemHolder.avatarView.setOval(isEmpty ? false : true);
        // The empty slot loads the "empty" key with the add placeholder, while real entries fall
        // back to the default avatar.
        MultimediaUtil.loadImage(isEmpty ? "empty" : model.portraitUrl, itemHolder.avatarView, isEmpty ? emptyAvatarRes : defaultAvatarRes);

        itemHolder.deleteView.setVisibility(editMode && !isEmpty ? View.VISIBLE : View.INVISIBLE);
        itemHolder.applyIconView.setVisibility(!isEmpty && model.getIsApply() ? View.VISIBLE : View.INVISIBLE);
        itemHolder.avatarView.setTag(isEmpty ? null : model);
        // The cover shows only for a hidden entry while hidden entries are not shown. Example:
        // edit mode on and showHidden off keep a hidden entry in the grid, because edit mode skips
        // filtering; that entry gets a visible cover and the show icon in place of the delete
        // icon.
        itemHolder.coverView.setVisibility(isEmpty || !model.isHidden() || showHidden ? View.GONE : View.VISIBLE);

        if (!isEmpty)
            itemHolder.deleteView.setImageDrawable(model.isHidden() && !showHidden ? showIcon : deleteIcon);
    }

    @Override
    public List<FindCircleByUserNameModel> getItems() {
        return displayedModels;
    }

    @Override
    public void swapItems(int positionOne, int positionTwo) {
        super.swapItems(positionOne, positionTwo);
        // In filtered mode the listener gets visibleModels rather than the list passed to
        // setModels, so the positions refer to visible entries only.
        if (onOrderChangedListener != null)
            onOrderChangedListener.onOrderChanged(displayedModels, positionOne, positionTwo);
    }

    public void setModels(List<FindCircleByUserNameModel> models, boolean showHidden) {
        this.showHidden = showHidden;
        visibleModels.clear();
        displayedModels = models;
        // Changing editMode or an entry's hidden flag later does not refilter until setModels is
        // called again.
        if (!editMode && models != null && !showHidden) {
            for (int i = 0; i < models.size(); i++) {
                FindCircleByUserNameModel model = models.get(i);
                if (!model.isHidden())
                    visibleModels.add(model);
            }
            displayedModels = visibleModels;
        }
    }

    public void setOnOrderChangedListener(OnOrderChangedListener onOrderChangedListener) {
        this.onOrderChangedListener = onOrderChangedListener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setShowAddItem(boolean showAddItem) {
        this.showAddItem = showAddItem;
    }

    @Override
    public int getCount() {
        // The add slot counts even with no data, giving one slot when models are null.
        if (displayedModels == null)
            return showAddItem ? 1 : 0;
        else
            return showAddItem ? displayedModels.size() + 1 : displayedModels.size();
    }

    @Override
    public Object getItem(int position) {
        return displayedModels == null ? null : displayedModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemHolder itemHolder;
        View view;
        if (convertView == null) {
            view = View.inflate(context, R.layout.item_main_menu_grid, null);
            itemHolder = new GridItemHolder();
            itemHolder.nameView = (TextView) view.findViewById(R.id.item_main_menu_name);
            itemHolder.avatarView = (CircleImageView) view.findViewById(R.id.item_main_menu_avatar);
            itemHolder.avatarView.setBorderColor(0x00000000);

            itemHolder.coverView = (ImageView) view.findViewById(R.id.item_main_menu_cover);
            itemHolder.coverView.setBackgroundDrawable(coverDrawable);

            itemHolder.deleteView = (ImageView) view.findViewById(R.id.item_main_menu_delete);
            itemHolder.applyIconView = (ImageView) view.findViewById(R.id.item_main_menu_apply_icon);

            // The holder is stored as the tag so recycled views skip the findViewById lookups.
            view.setTag(itemHolder);
        } else {
            view = convertView;
            itemHolder = (GridItemHolder) view.getTag();
        }

        // 最后一个位置（添加项）或无数据时显示空项
        if (displayedModels == null || displayedModels.size() == position)
            bindItem(itemHolder, null);
        else
            bindItem(itemHolder, displayedModels.get(position));
        return view;
    }
}
