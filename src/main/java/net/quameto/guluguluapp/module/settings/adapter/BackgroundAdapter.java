/*
 * Backs a three-column grid of background thumbnails whose first slot is a built-in default, with
 * one slot marked as selected. setBackgrounds prepends the default and picks the selected index,
 * and getView binds each tile and attaches a BackgroundClickListener. A tap on the default, or on
 * an image already in the disk cache, is reported straight to itemClickListener. Any other tap
 * stores pendingPosition and starts a load, and BackgroundLoadListener reports that position once
 * the bitmap arrives.
 */
package net.quameto.guluguluapp.module.settings.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.friend.been.SysBackgroundItem;
import net.quameto.guluguluapp.module.friend.utils.GetChatBackgroundTask;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;

public class BackgroundAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<SysBackgroundItem> backgrounds;
    /**
     * Receives every selection, either directly from BackgroundClickListener or after a load from
     * BackgroundLoadListener; parent is passed as null and id as R.id.backgrounds_item_iv.
     */
    AdapterView.OnItemClickListener itemClickListener;
    /**
     * -1 means no tile shows the check icon until setBackgrounds or setSelectedPosition runs.
     */
    private int selectedIndex = -1;
    Context context;
    /**
     * Position whose full image is being loaded; only the latest deferred tap is kept, so the
     * completion listener reports that one.
     */
    int pendingPosition;
    /**
     * One listener is shared by all loads, so it reads pendingPosition instead of carrying its own
     * position.
     */
    ImageLoadingListener loadingListener = new BackgroundLoadListener(this);
    /**
     * 1 or 2 picks which drawable fills the default slot in getView; with any other value that
     * tile's image is not set.
     */
    private int backgroundType;

    public BackgroundAdapter(Context context, int type) {
        this.context = context;
        this.backgroundType = type;
        inflater = LayoutInflater.from(context);
    }

    public void setSelectedPosition(int index) {
        selectedIndex = index;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setBackgrounds(List<SysBackgroundItem> backgrounds, String backgroundImageUrl) {
        // Slot 0 holds the built-in default background
        SysBackgroundItem defItem = new SysBackgroundItem();
        defItem.setUrl("");
        backgrounds.add(0, defItem);
        this.backgrounds = backgrounds;
        if (backgrounds != null) {
            // An empty url selects the default slot and stops the loop; otherwise the last item
            // whose url equals it wins, e.g. urls ["", a, b] with b selects 2, and with no match
            // the previous selection is kept.
            for (int i = 0; i < backgrounds.size(); i++) {
                if (TextUtils.isEmpty(backgroundImageUrl)) {
                    setSelectedPosition(0);
                    break;
                }
                String url = backgrounds.get(i).getUrl();
                if (url != null && url.equals(backgroundImageUrl)) {
                    setSelectedPosition(i);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns false only when url is non-empty and the image loader's disk cache holds an existing
     * file for it; an empty url or a cache miss gives true.
     */
    public boolean needsDownload(String url) {
        boolean result = true;
        if (!TextUtils.isEmpty(url)) {
            YoYoApplication yoYoApplication = YoYoApplication.getInstance();
            DiskCache cache = yoYoApplication.imageLoader.getDiskCache();
            File file = null;
            if (cache != null) {
                file = cache.get(url);
            }
            if (file != null && file.exists()) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        return backgrounds == null ? 0 : backgrounds.size();
    }

    @Override
    public Object getItem(int position) {
        return backgrounds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        BackgroundItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.backgrounds_item_yoyo, null);
            holder = new BackgroundItemHolder(this);
            holder.imageView = (RoundedImageView) convertView.findViewById(R.id.backgrounds_item_iv);
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
            // Tile edge is a third of the short screen side after 50dp of spacing, e.g. a short
            // side of 1080 with dpToPx(10) returning 30 gives (1080 - 150) / 3 = 310 pixels. This
            // runs only on inflation, so recycled views keep their size.
            int padding = ScreenUtils.dpToPx(10) * 5;
            int each = (ScreenUtils.getShortSide() - padding) / 3;
            params.width = each;
            params.height = each;
            holder.iconView = (ImageView) convertView.findViewById(R.id.backgrounds_item_icon);
            convertView.setTag(holder);
        } else {
            holder = (BackgroundItemHolder) convertView.getTag();
        }
        SysBackgroundItem item = backgrounds.get(position);
        // Both branches set visibility because a recycled row may still carry the icon state of
        // another position.
        if (selectedIndex == position) {
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            holder.iconView.setVisibility(View.GONE);
        }
        String imageUrl = item.getUrl();
        // Computed here so the click listener knows whether a tap can be reported at once; for
        // position 0 the listener ignores it.
        boolean notDownload = needsDownload(imageUrl);
        // Slot 0 shows a local drawable rather than a url; any failure resolving it is printed and
        // the tile keeps its previous image.
        if (position == 0) {
            try {
                if (backgroundType == 2) {
                    holder.imageView.setImageResource(R.drawable.room12);
                }

                if (backgroundType == 1) {
                    int resId = GetChatBackgroundTask.getChatDefaultBgResId();
                    holder.imageView.setImageResource(resId);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            // Other slots show the thumbnail url with a placeholder, while the click listener
            // loads the full image url.
            MultimediaUtil.loadImage(item.getUrlThm(), holder.imageView, R.drawable.quanziyonghu_xiao);
        }
        // A new listener is bound on every call so a recycled view carries this position, flag and
        // url.
        holder.imageView.setOnClickListener(new BackgroundClickListener(this, position, notDownload, imageUrl));
        return convertView;
    }
}
