/*
 * Grid adapter of square image cells, sized so that four columns and their gaps fill the screen's
 * short side. setImages copies the given list and refreshes. getView builds or reuses a
 * VideoImageView and marks it as video when the image has a videoUrl. It shows a cached bitmap for
 * the original url or for the sized thumbnail name. When neither is cached, it shows a placeholder
 * and starts an async load. Each cell is tagged with its ImageInfo and gets the shared click
 * listener.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.ui.VideoImageView;
import net.quameto.guluguluapp.ui.showimage.ImageInfo;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;

public class ImageGridAdapter extends BaseAdapter {
	private View.OnClickListener clickListener;
	private int itemSize = 0;
	private ArrayList<ImageInfo> images = new ArrayList<ImageInfo>();
	
	public ImageGridAdapter(){
        int gap = ScreenUtils.dpToPx(10.0F);
        
        // Four cells plus five 10dp gaps fill the short side: two side paddings and three gaps
        // between columns. For example, a 1080px short side with 30px gaps gives (1080 - 150) / 4
        // = 232px.
        itemSize = (ScreenUtils.getShortSide() - gap * 5) / 4;

	}

	public int getItemSize() {
		return itemSize;
	}
	
	public void setItemClickListener(View.OnClickListener clickListener){
		this.clickListener = clickListener;
	}
	
    /**
     * Copies into the adapter's own list, so later changes to the caller's list do not show until
     * setImages runs again.
     */
    public void setImages(List<ImageInfo> imageInfos){
        images.clear();
        images.addAll(imageInfos);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns nothing, so click handlers read the ImageInfo from the cell's tag
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	VideoImageView imageView;
    	
        if (convertView == null) {
            imageView = new VideoImageView(parent.getContext());
            imageView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            imageView.setSize(itemSize, itemSize);
            imageView.setCornerRadius(0);
            convertView = imageView;
        }else{
        	imageView = (VideoImageView) convertView;
        }

        ImageInfo imageInfo = images.get(position);
        // The video mark depends only on whether videoUrl is non-empty.
        imageView.setVideo(!TextUtils.isEmpty(imageInfo.videoUrl));
        
        Bitmap bmp = null;
        // A cached full original is preferred; failing that, the cache is checked under the
        // thumbnail name sized for this cell.
        if (imageInfo.originalUrl != null) {
        	
        	bmp = YoYoApplication.getInstance().getCachedBitmap(imageInfo.originalUrl);
        }

        if (bmp == null) {
        	
            bmp = YoYoApplication.getInstance().getCachedBitmap(ContentTextUtils.getSizedImageName(imageInfo.thumbUrl, true, itemSize, itemSize)); 
        }

        // A recycled bitmap cannot be drawn, so it counts as a cache miss.
        if (bmp != null && !bmp.isRecycled()) {
            imageView.setImageBitmap(bmp);
            
        } else {
            // Loads url when present, otherwise thumbUrl.
            String thumbUrl = imageInfo.url == null ? imageInfo.thumbUrl : imageInfo.url;
            
            // The placeholder is set first so that a reused cell does not keep showing its
            // previous image while the load runs.
            imageView.setImageResource(R.drawable.quanziyonghu_xiao);
            
            MultimediaUtil.loadImage(
            		thumbUrl,
            		imageView, 
            		R.drawable.quanziyonghu_xiao
            		);

        }

        // The tag is reset on every bind, so a recycled cell always carries the ImageInfo of its
        // current position.
        convertView.setTag(imageInfo);
        if(clickListener != null){
        	convertView.setOnClickListener(clickListener);
        }
        
        DebugLogcat.logDebug("dev", imageInfo.originalUrl);
        
        return convertView;

    }
}
