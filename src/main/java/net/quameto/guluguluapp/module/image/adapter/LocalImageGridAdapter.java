/*
 * Binds image rows from a cursor into a grid of square thumbnails, each with an optional selection
 * badge. One AttachImageItem per image id is kept in a list that outlives cursor rows. bindView
 * fetches or creates that item through getOrCreateItem and draws its thumbnail with a
 * LocalImageLoader chosen by the view's creation tag. It then sets the badge from the item's
 * isSelected value and attaches listeners that route cell and badge taps to imageClickListener and
 * selectListener. clear resets the item list and counters.
 */
package net.quameto.guluguluapp.module.image.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.image.LocalImageFragmentGridView;
import net.quameto.guluguluapp.module.settings.entity.AttachImageItem;
import net.quameto.guluguluapp.ui.ScaleImageView;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.imageloader.LocalImageLoader;

public class LocalImageGridAdapter extends CursorAdapter {

    private Context context;
    private int itemSize; // 图片大小

    /**
     * SelectClickListener and PreviewClickListener read these directly at tap time; null means
     * taps are ignored.
     */
    OnImageItemClickListener selectListener;
    OnImageItemClickListener imageClickListener;

    private BitmapFactory.Options bitmapOptions;
    /**
     * One item per image id, appended the first time its row is bound; selection state lives here,
     * so it survives view recycling.
     */
    private List<AttachImageItem> items = new ArrayList<AttachImageItem>();
    private int spanCount = 1;
    private int checkedIconRes = R.drawable.xiangche_yixuanzhe;
    private int uncheckedIconRes = R.drawable.xiangche_weixuanzhe;
    private boolean showSelect = true;

    /**
     * Next value for item.position and item.index, so items are numbered 0, 1, 2 in first-bind
     * order.
     */
    private int nextPosition = 0; // 用于标记图片位置
    private int nextTag = 0; // 用于标识newView

    /**
     * Set only by the four-argument constructor, which bindView and cancelLoading rely on.
     */
    private List<LocalImageLoader> thumbnailLoaders;

    /**
     * Sets only the cursor; context, itemSize and the loaders keep their defaults.
     */
    public LocalImageGridAdapter(Context context, Cursor cursor,
                                 boolean autoRequery) {
        super(context, cursor, autoRequery);
    }

    public LocalImageGridAdapter(Context context, Cursor cursor,
                                 boolean autoRequery, boolean showSelect) {
        this(context, cursor, autoRequery);
        this.context = context;
        // Four cells across the screen's short side with five gaps of dimen a_20: a short side of
        // 1080px and a 20px gap give (1080 - 100) / 4 = 245px.
        this.itemSize = (int) ((ScreenUtils.getShortSide() - 5 * context
                .getResources().getDimension(R.dimen.a_20)) / 4);
        uncheckedIconRes = R.drawable.xiangche_weixuanzhe;
        checkedIconRes = R.drawable.xiangche_yixuanzhe;

        bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.outHeight = itemSize;
        bitmapOptions.outWidth = itemSize;
        bitmapOptions.inSampleSize = 10;

        this.showSelect = showSelect;

        this.thumbnailLoaders = new ArrayList<LocalImageLoader>();
        int length = ((ScreenUtils.getLongSide()
                - ScreenUtils.dpToPx(100.0F) - ScreenUtils
                .getStatusBarHeight((Activity) context)) / itemSize) * 3;
        // Twelve loaders are created; bindView picks among them by view tag.
        for (int i = 0; i < 12; i++) {
            LocalImageLoader loader = new LocalImageLoader(context);
            thumbnailLoaders.add(loader);
        }
    }

    public List<AttachImageItem> getItems() {
        return this.items;
    }

    /**
     * 通过Cursor获取或生成AttachImageItem
     */
    public AttachImageItem getOrCreateItem(Cursor cursor, String id) {
        AttachImageItem item;
        // Returns the stored item if the id is known, so repeated binds reuse its selection state;
        // only a first bind reads the path and date from the cursor.
        item = findItemById(id);
        if (item == null) {
            // Path comes from PROJECTION[2], or from PROJECTION[1] when the cursor lacks that
            // column; the same path is passed as both AttachImageItem arguments.
            int idx = cursor
                    .getColumnIndex(LocalImageFragmentGridView.PROJECTION[2]);
            String path = null;
            if (idx == -1) {
                int j = cursor
                        .getColumnIndex(LocalImageFragmentGridView.PROJECTION[1]);
                if (j != -1) {
                    path = cursor.getString(j);
                }
            } else {
                path = cursor.getString(idx);
            }
            item = new AttachImageItem(path, path);
            item.isThumnail = false;
            item.id = id;
            item.position = nextPosition++;
            item.index = item.position;
            // getColumnIndexOrThrow throws IllegalArgumentException if the PROJECTION[3] column is
            // missing, unlike the -1 checks above.
            item.dateModified = cursor
                    .getLong(cursor
                            .getColumnIndexOrThrow(LocalImageFragmentGridView.PROJECTION[3]));
            // Added before the file check, so a missing file still gets an item and a position.
            items.add(item);

            // Only an existing, non-empty file can be selected; a missing or zero-length file
            // leaves isCanSelected false.
            File file = new File(path);
            if (file.exists() && file.length() != 0) {
                item.isCanSelected = true;
            } else {
                item.isCanSelected = false;
            }
        }
        return item;
    }

    /**
     * Linear scan over items; id must not be null, since id.equals is called on it.
     */
    public AttachImageItem findItemById(String id) {
        int count = items.size();
        for (int index = 0; index < count; ++index)
            if (id.equals(items.get(index).id))
                return items.get(index);
        return null;
    }

    public void setSelectListener(OnImageItemClickListener listener) {
        this.selectListener = listener;
    }

    /**
     * Calls cancelNext on each loader.
     */
    public void cancelLoading() {
        int count = this.thumbnailLoaders.size();
        for (int index = 0; index < count; ++index)
            this.thumbnailLoaders.get(index).cancelNext();
    }

    public void setImageClickListener(OnImageItemClickListener listener) {
        this.imageClickListener = listener;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        ImageView selectImageView = (ImageView) view
                .findViewById(R.id.select_imageview);
        ImageView videoView = (ImageView) view
                .findViewById(R.id.video_imageview);
        // The video badge is hidden for every cell.
        videoView.setVisibility(View.GONE);

        // Badge visibility is set on each bind from showSelect, so recycled views follow the
        // current setting.
        if (showSelect) {
            selectImageView.setVisibility(View.VISIBLE);
        } else {
            selectImageView.setVisibility(View.GONE);
        }

        // Missing columns leave id null and modifiedDate 0.
        int idx = cursor.getColumnIndex(LocalImageFragmentGridView.PROJECTION[0]);
        String id = null;
        if (idx != -1) {
            id = cursor.getString(idx);
        }
        idx = cursor.getColumnIndex(LocalImageFragmentGridView.PROJECTION[3]);
        long modifiedDate = 0;
        if (idx != -1) {
            modifiedDate = cursor.getLong(idx);
        }

        AttachImageItem item = getOrCreateItem(cursor, id);
        int tag = (Integer) view.getTag();
        int total = this.thumbnailLoaders.size();
        int loaderIndex = tag - (tag / total) * total;
        if (loaderIndex > total)
            loaderIndex = loaderIndex % total;

        String url = item.getUrl();
        // Tags 0 to 11 use loader 0; for a tag of 12 or more every quotient below is at least 1,
        // e.g. tag 12: 12/11=1 and 12/3=4, so it reaches the else branch and loader 10.
        if (tag / 12 == 0) {
            this.thumbnailLoaders.get(0).displayImage(imageView, url, R.drawable.quanziyonghu_xiao,
                    ScaleType.CENTER_CROP, itemSize, itemSize, modifiedDate,
                    null, 0);
        } else if (tag / 11 == 0) {
            this.thumbnailLoaders.get(1).displayImage(imageView, url, R.drawable.quanziyonghu_xiao,
                    ScaleType.CENTER_CROP, itemSize, itemSize, modifiedDate,
                    null, 0);
        } else if (tag / 10 == 0) {
            this.thumbnailLoaders.get(2).displayImage(imageView, url, R.drawable.quanziyonghu_xiao,
                    ScaleType.CENTER_CROP, itemSize, itemSize, modifiedDate,
                    null, 0);
        } else if (tag / 9 == 0) {
            this.thumbnailLoaders.get(3).displayImage(imageView, url, R.drawable.quanziyonghu_xiao,
                    ScaleType.CENTER_CROP, itemSize, itemSize, modifiedDate,
                    null, 0);
        } else if (tag / 8 == 0) {
            this.thumbnailLoaders.get(4).displayImage(imageView, url, R.drawable.quanziyonghu_xiao,
                    ScaleType.CENTER_CROP, itemSize, itemSize, modifiedDate,
                    null, 0);
        } else if (tag / 7 == 0) {
            this.thumbnailLoaders.get(5).displayImage(imageView, url, R.drawable.quanziyonghu_xiao,
                    ScaleType.CENTER_CROP, itemSize, itemSize, modifiedDate,
                    null, 0);
        } else if (tag / 6 == 0) {
            this.thumbnailLoaders.get(6).displayImage(imageView, url, R.drawable.quanziyonghu_xiao,
                    ScaleType.CENTER_CROP, itemSize, itemSize, modifiedDate,
                    null, 0);
        } else if (tag / 5 == 0) {
            this.thumbnailLoaders.get(7).displayImage(imageView, url, R.drawable.quanziyonghu_xiao,
                    ScaleType.CENTER_CROP, itemSize, itemSize, modifiedDate,
                    null, 0);
        } else if (tag / 4 == 0) {
            this.thumbnailLoaders.get(8).displayImage(imageView, url, R.drawable.quanziyonghu_xiao,
                    ScaleType.CENTER_CROP, itemSize, itemSize, modifiedDate,
                    null, 0);
        } else if (tag / 3 == 0) {
            this.thumbnailLoaders.get(9).displayImage(imageView, url, R.drawable.quanziyonghu_xiao,
                    ScaleType.CENTER_CROP, itemSize, itemSize, modifiedDate,
                    null, 0);
        } else {
            this.thumbnailLoaders.get(10).displayImage(imageView, url, R.drawable.quanziyonghu_xiao,
                    ScaleType.CENTER_CROP, itemSize, itemSize, modifiedDate,
                    null, 0);
        }

        // isSelected 0 means unselected; any other value shows the checked icon.
        if (item.isSelected == 0) {
            selectImageView.setImageResource(uncheckedIconRes);
        } else {
            selectImageView.setImageResource(checkedIconRes);
        }

        // New listeners on each bind capture this row's item, so a recycled view reports the item
        // it was last bound to.
        view.setOnClickListener(new PreviewClickListener(this, item));
        selectImageView.setOnClickListener(new SelectClickListener(this, item));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_local_image_gridview_yoyo, null);
        // The layout's imageview must be a ScaleImageView inside a RelativeLayout, or these casts
        // throw ClassCastException; the cell is fixed at itemSize square.
        ScaleImageView imageView = (ScaleImageView) view
                .findViewById(R.id.imageview);
        imageView.setCornerRadius(0.0F);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView
                .getLayoutParams();
        layoutParams.width = itemSize;
        layoutParams.height = itemSize;
        // The sequential tag is read as an Integer in bindView to pick a loader.
        view.setTag(nextTag);
        ++nextTag;
        return view;
    }

    /**
     * Resets item numbering and tags to 0 so the next binds start a fresh sequence; views already
     * created keep their old tags.
     */
    public void clear() {
        this.items.clear();
        this.nextPosition = 0;
        this.nextTag = 0;
    }
}
