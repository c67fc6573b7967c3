/*
 * Lays out interest-circle cards in cells sized so that four rows fill the height left after the
 * status bar and two fixed dimensions, with cells half the screen's short side wide. The
 * constructor computes the cell size once. getView inflates a cell, or reuses one through its tag
 * holder, then bindItem chooses between a local drawable poster and a cached default bitmap plus a
 * remote poster load, depending on the model type.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.circle.bean.MyInterestingCircleModel;
import net.quameto.guluguluapp.util.BitmapUtil;
import net.quameto.guluguluapp.util.ColorUtils;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;

public class CircleGridAdapter extends BaseCircleAdapter<MyInterestingCircleModel> {

    private int itemWidth = 0;
    private int itemHeight = 0;
    /**
     * Left padding of 10dp for the name text, applied to every cell during binding.
     */
    int horizontalPadding = ScreenUtils.dpToPx(10.0F);
    private Bitmap defaultBitmap;
    private Drawable placeholderDrawable;

    public CircleGridAdapter(Context context, List<?> list) {

        super(context, list);
        int longSide = ScreenUtils.getLongSide();
        int titleBarHeight = dimensionPixelSize(R.dimen.a_96);
        int statusBarHeight = dimensionPixelSize(R.dimen.a_104);
        // The constructor needs an Activity context; any other Context throws ClassCastException
        // here.
        int barHeight = ScreenUtils.getStatusBarHeight((Activity) context);
        // For example, with a long side of 1920, a status bar of 60, a_96 of 96 and a_104 of 104,
        // this gives 1920-60-96-104 = 1660.
        int gridHeight = longSide - barHeight - titleBarHeight - statusBarHeight;

        // Continuing the example, (1660-1)/4 is 414 by integer division, and a short side of 1080
        // gives a cell width of 540.
        itemHeight = (gridHeight - 1) / 4;
        itemWidth = ScreenUtils.getShortSide() / 2;
        placeholderDrawable = context.getResources().getDrawable(R.drawable.faxian_huidi);
    }

    private static int dimensionPixelSize(int id) {
        // Static helper that reads dimensions through the application instance rather than the
        // adapter's context.
        return (int) YoYoApplication.getInstance().getResources().getDimension(id);
    }

    /**
     * Creates the shared placeholder bitmap lazily and rebuilds it whenever it is missing or has
     * been recycled, so every default-type cell draws the same bitmap object.
     */
    private Bitmap getDefaultBitmap() {
        if (defaultBitmap == null || defaultBitmap.isRecycled()) {
            defaultBitmap = BitmapUtil.loadColorBitmap(R.drawable.faxian_gulu, "discoveryDefaultImage", itemWidth, itemHeight, ColorUtils.getColor(R.color.default_image_bg_color));
        }

        return defaultBitmap;
    }

    private void bindItem(CircleGridViewHolder holder, int position) {

        MyInterestingCircleModel item = list.get(position);
        holder.nameView.setText(item.name);
        // Types 1, 2, 5 and 6 use bundled resources; every other type shows a placeholder and then
        // loads a remote image.
        switch (item.type) {
            case 1:
            case 2:
            case 5:
            case 6: {
                holder.container.setBackgroundResource(item.bgResId);
                holder.posterView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // For these types, posterUrl must hold a drawable resource id as decimal digits;
                // anything else makes Integer.valueOf throw NumberFormatException.
                holder.posterView.setImageResource(Integer.valueOf(item.posterUrl));
                holder.nameView.setBackgroundResource(R.color.transparent);

                break;
            }
            default: {
                // The background is cleared because a recycled cell may still carry the previous
                // item's type background.
                holder.container.setBackgroundDrawable(null);
                holder.posterView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The placeholder is set before the load starts, so a recycled cell never shows
                // the previous item's poster while the new one loads or when posterUrl is empty.
                holder.posterView.setImageBitmap(getDefaultBitmap());
                if (!TextUtils.isEmpty(item.posterUrl)) {

                    MultimediaUtil.loadBigImage(item.posterUrl, holder.posterView, 0);

                }

                holder.nameView.setBackgroundDrawable(placeholderDrawable);
                break;
            }
        }

        // Runs after both branches, so the name padding is the same whatever the item type.
        holder.nameView.setPadding(horizontalPadding, 0, 0, 0);

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        CircleGridViewHolder holder;
        if (convertView == null) {

            holder = new CircleGridViewHolder(this);
            // The view is inflated without a parent, so its root layout params are replaced below
            // with the computed cell size.
            view = LayoutInflater.from(context).inflate(R.layout.item_circle_myinterestcircle_gridview_yoyo, null);
            holder.container = (RelativeLayout) view;

            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.height = itemHeight;
            params.width = itemWidth;
            holder.container.setLayoutParams(params);

            holder.posterView = (ImageView) view.findViewById(R.id.imageview);
            holder.nameView = (TextView) view.findViewById(R.id.name_textview);
            // The holder is stored as the tag so a recycled convertView can skip the findViewById
            // lookups.
            view.setTag(holder);

        } else {
            view = convertView;
            holder = (CircleGridViewHolder) view.getTag();
        }


        bindItem(holder, position);
        // A new listener is built on every bind, so a recycled cell always reports its current
        // position.
        holder.container.setOnClickListener(new CircleItemClickListener(this, position, 13));
        return view;
    }
}
