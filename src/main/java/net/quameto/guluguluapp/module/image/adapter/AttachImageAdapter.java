/*
 * Grid adapter that shows attachment thumbnails as square cells, each with a selection badge and a
 * video marker. getView creates or reuses a cell through an AttachImageHolder kept as the view's
 * tag and attaches a click listener to the badge. bindView then fills the cell from the item at
 * that position. The cell size is computed once in the constructor from the screen width, and it
 * sets both the cell's layout size and the requested thumbnail size.
 */
package net.quameto.guluguluapp.module.image.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.adapter.BaseCircleAdapter;
import net.quameto.guluguluapp.module.circle.adapter.CircleItemClickListener;
import net.quameto.guluguluapp.module.circle.bean.LoadImage;
import net.quameto.guluguluapp.module.common.been.ImagePackage;
import net.quameto.guluguluapp.module.settings.entity.AttachImageItem;
import net.quameto.guluguluapp.ui.ScaleImageView;

public class AttachImageAdapter extends BaseCircleAdapter<AttachImageItem> {

    /**
     * Zero hides the selection badge on every cell whatever showSelect says; any other value
     * leaves the choice to showSelect.
     */
    private int selectMode = 1;// 选择模式
    private int selectedDrawableRes = R.drawable.xiangche_yixuanzhe;
    private int unselectedDrawableRes = R.drawable.xiangche_weixuanzhe;
    private int itemSize;
    private boolean showSelect= true;

    private BitmapFactory.Options decodeOptions;
    /**
     * The context must be an Activity, because it is cast to read the display metrics; any other
     * Context throws ClassCastException here.
     */
    public AttachImageAdapter(Context context, List<?> ls,boolean showSelect) {
        super(context, ls);

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);

        // Subtracts five a_20 spacings from the screen width and splits the rest into four equal
        // cells. For example, 1080 px wide with a_20 at 20 px gives (1080 - 100) / 4 = 245 px per
        // cell.
        itemSize = (int) ((dm.widthPixels - 5.0f * context.getResources()
                .getDimension(R.dimen.a_20)) / 4.0f);

        unselectedDrawableRes = R.drawable.xiangche_weixuanzhe;
        selectedDrawableRes = R.drawable.xiangche_yixuanzhe;

        decodeOptions = new BitmapFactory.Options();
        decodeOptions.outHeight = itemSize;
        decodeOptions.outWidth = itemSize;
        decodeOptions.inSampleSize = 10;
        this.showSelect = showSelect;
    }

    /**
     * Every visibility and image is set on each branch, because a recycled cell still shows
     * whatever the item it held before left behind.
     */
    private void bindView(AttachImageHolder holder, int position) {
        AttachImageItem item = list.get(position);

        if (selectMode == 0) {
            holder.selectImage.setVisibility(View.GONE);
        } else {
            if (showSelect) {
                holder.selectImage.setVisibility(View.VISIBLE);
            } else {
                holder.selectImage.setVisibility(View.GONE);
            }
        }

        // 判断是否视频
        if (item.category == 2) {
            holder.videoImage.setVisibility(View.VISIBLE);
        } else {
            holder.videoImage.setVisibility(View.GONE);
        }

        // Any non-zero isSelected counts as selected.
        if (item.isSelected == 0) {
            holder.selectImage.setImageResource(unselectedDrawableRes);
        } else {
            holder.selectImage.setImageResource(selectedDrawableRes);
        }

        // The image package is built once per item and cached on it, so later binds of the same
        // item reuse it.
        if (item.imagePackage == null) {
            item.imagePackage = new ImagePackage(item.getOriginUrlWidthSize(),
                    item.getThumUrlWidthSize());
        }

        LoadImage.loadImage(item.imagePackage, holder.image,
                itemSize,
                itemSize, R.drawable.quanziyonghu_xiao, this,
                null);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        AttachImageHolder holder = null;

        // A new cell is inflated without a parent, which drops the root's layout params, so
        // explicit square params are set on it further down.
        if (convertView == null) {
            holder = new AttachImageHolder(this);
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_local_image_gridview_yoyo, null);
            holder.image = (ScaleImageView) convertView
                    .findViewById(R.id.imageview);
            holder.image.setScaleType(ImageView.ScaleType.CENTER);
            holder.image.setSize(itemSize, itemSize);
            holder.image.setCornerRadius(0);

            holder.selectImage = (ImageView) convertView
                    .findViewById(R.id.select_imageview);

            holder.videoImage = (ImageView) convertView
                    .findViewById(R.id.video_imageview);
            convertView.setTag(holder);

            convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize,
                    itemSize));
        } else {
            holder = (AttachImageHolder) convertView.getTag();
        }

        // The listener is recreated on every call, so a recycled cell's badge always reports its
        // current position rather than the one it was created for.
        holder.selectImage.setOnClickListener(new CircleItemClickListener(this,
                position, 13, convertView));

        bindView(holder, position);
        return convertView;
    }
}
