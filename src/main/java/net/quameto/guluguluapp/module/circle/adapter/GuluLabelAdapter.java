/*
 * List adapter showing label items as UserItemView rows with a title and an icon. Each icon sits
 * on a rounded coloured background picked from the default palette by row position, cycling
 * through the palette; the shape drawables are cached per palette index so each colour is built
 * once. The icon image is then loaded over the background, or cleared when the item has no URL.
 * Rows are reused through convertView, and only newly created rows get their size, padding,
 * divider and background set up.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.bean.GuluLabelItem;
import net.quameto.guluguluapp.module.friend.adapter.InterestAdapter;
import net.quameto.guluguluapp.ui.UserItemView;
import net.quameto.guluguluapp.util.DrawableUtil;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;

/**
 * 咕噜标签
 *
 */
public class GuluLabelAdapter extends BaseAdapter {

    /**
     * Read directly by getCount, getItem and getView, so changes to this list must be followed by
     * notifyDataSetChanged.
     */
    public List<GuluLabelItem> items;

    public GuluLabelAdapter(List<GuluLabelItem> items) {
        super();
        this.items = items;
    }

    /**
     * Keyed by palette index rather than row position, because loadLabelImage reduces the index
     * modulo colors.length first; it holds at most colors.length drawables.
     */
    private HashMap<Integer, Drawable> drawableCache = new HashMap<Integer, Drawable>();
    private int[] colors = InterestAdapter.getDefaultColors();
    /**
     * Thirty dp converted to pixels once per adapter, then applied to every new row's avatar.
     */
    private int avatarSize = ScreenUtils.dpToPx(30.0F);

    /**
     * Expects an index in the range 0 to colors.length - 1; the first call for an index builds the
     * drawable and later calls return the cached one.
     */
    private Drawable getColorDrawable(int index) {
        Drawable drawable = drawableCache.get(index);
        if (drawable == null) {
            drawable = DrawableUtil.createShapeDrawable(colors[index], (float) DrawableUtil.cornerRadiusPx);
            drawableCache.put(index, drawable);
        }
        return drawable;
    }

    public void loadLabelImage(String url, int index, ImageView imageView) {
        // Colours repeat every colors.length rows; with a palette of 5 colours, row 7 uses colour
        // 7 % 5 = 2.
        imageView.setBackgroundDrawable(getColorDrawable(index % colors.length));
        if (url != null) {
            MultimediaUtil.loadImage(url, imageView, 0);
        } else {
            // Clearing the image means a recycled row does not keep the previous row's icon when
            // the new item has no URL.
            imageView.setImageDrawable(null);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids are not stable when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserItemView view = null;
        if (convertView == null) {
            view = new UserItemView(parent.getContext());
            view.setAvatarSize(avatarSize, avatarSize);
            view.getAvatarIV().setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Fifteen dp of horizontal padding on both sides, with no vertical padding.
            int corner = ScreenUtils.dpToPx(15.0F);
            view.setPadding(corner, 0, corner, 0);
            view.showDividerLine();
            view.setBackgroundResource(R.color.transparent);
            convertView = view;
        } else {
            view = (UserItemView) convertView;
        }

        // Title and icon are bound on every call, including for reused views, so each row shows
        // the item currently at its position.
        GuluLabelItem item = items.get(position);
        view.setTitle(item.getName());
        loadLabelImage(item.getIconUrl(), position, view.getAvatarIV());

        return convertView;
    }

}
