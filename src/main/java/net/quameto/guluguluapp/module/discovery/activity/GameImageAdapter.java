/*
 * Supplies the horizontal screenshot strip of GameDetailActivity and opens the full-screen viewer
 * on a tap. setImages swaps in a new list and notifies the view. getView reuses or builds a
 * fixed-size VideoImageView for each item, tags it with its position and marks video items.
 * showImageAt builds the ImageInfo list that the viewer needs from the same images, so both lists
 * keep the same order.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.discovery.been.GameImageItem;
import net.quameto.guluguluapp.ui.VideoImageView;
import net.quameto.guluguluapp.ui.showimage.ImageInfo;
import net.quameto.guluguluapp.ui.showimage.ShowImageWindow;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;

class GameImageAdapter extends BaseAdapter {
    
    final GameDetailActivity activity;

    List<GameImageItem> images = null;

    ArrayList<ImageInfo> imageInfos = null;

    /**
     * The thumbnail size in pixels, converted from 150 by 225 dp. GameImagesHandler also reads
     * thumbWidth to size the width of the list.
     */
    public int thumbWidth = ScreenUtils.dpToPx(150.0F); 
    int                         thumbHeight = ScreenUtils.dpToPx(225.0F);

    GameImageAdapter(GameDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Precondition: setImages has been given a non-null list, because the loop reads
     * images.size().
     */
    public void showImageAt(View descView, int pos) {
        // The viewer list is built on the first tap after setImages. setImages drops it, so it
        // is rebuilt from the current images, because it is only refilled while empty.
        if (imageInfos == null) {
            imageInfos = new ArrayList<ImageInfo>();
        }
        if (imageInfos.size() == 0) {
            for (int i = 0; i < images.size(); i++) {
                GameImageItem imgInfo = images.get(i);
                ImageInfo tmpImageInfo = new ImageInfo();
                tmpImageInfo.thumbUrl = imgInfo.getImgUrl();
                tmpImageInfo.videoUrl = imgInfo.getVdoUrl();
                // The original URL is derived from the thumbnail URL and the thumbnail size. The
                // video URL is copied as it is.
                tmpImageInfo.originalUrl = ContentTextUtils.getSizedImageName(tmpImageInfo.thumbUrl, false,
                    thumbWidth, thumbHeight);
                imageInfos.add(tmpImageInfo);
            }
        }
        ShowImageWindow.open(descView, imageInfos, pos, getCount(), ScreenUtils.dpToPx(10.0F),0,null, -1);
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public Object getItem(int position) {
        // Views read the items straight from images by position, so getItem and getItemId carry no
        // data.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoImageView itemView;
        if (convertView == null) {
            itemView = new VideoImageView(activity.getContext());
            itemView.setVideoIcon(R.drawable.shipin_play);
            itemView.setSize(thumbWidth, thumbHeight);
            itemView.setScaleType(ImageView.ScaleType.FIT_XY);
            itemView.setCornerRadius(0);
        } else {
            itemView = (VideoImageView)convertView;
        }
        GameImageItem itemInfo = images.get(position);
        // The position tag is set again on every bind, because a recycled view still carries its
        // old tag.
        itemView.setTag(Integer.valueOf(position));
        itemView.setVideo(itemInfo.isVdo());
        MultimediaUtil.loadImage(itemInfo.getImgUrl(), itemView, R.drawable.quanziyonghu_da9);
        return itemView;
    }

    public void setImages(List<GameImageItem> images) {
        this.images = images;
        imageInfos = null;
        notifyDataSetChanged();
    }
}
