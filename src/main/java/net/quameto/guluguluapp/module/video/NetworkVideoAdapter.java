/*
 * Binds NetworkVideoItemModel rows into the video list layout, reusing rows through a ViewHolder
 * kept in each view's tag. Setup that is the same for every row is done only when a row is first
 * inflated: thumbnail size, padding and the duration icon. setData fills the per-position parts:
 * title, period, source text and icon, and the thumbnail load. A click on the thumbnail starts
 * playback of that row's playurl.
 */
package net.quameto.guluguluapp.module.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.adapter.BaseCircleAdapter;
import net.quameto.guluguluapp.module.circle.bean.LoadImage;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;
import net.quameto.guluguluapp.util.ActivityLauncher;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ViewUtil;

/**
 * 网络视频列表适配器
 */

public class NetworkVideoAdapter extends BaseCircleAdapter<NetworkVideoItemModel> {
	/**
	 * Used for inflating rows, reading dimensions and drawables, and launching playback.
	 */
	Context context;
	//图片缓存
	protected HashMap<String, SoftReference<Bitmap>> imageCacheMap = new HashMap<String, SoftReference<Bitmap>>(); 
	
	public NetworkVideoAdapter( Context context,List<?> list) {
		super(list);
		this.context = context;
	}

	
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only newly inflated rows get this setup. Recycled rows keep theirs and just recover the
		// holder from the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_video_video_yoyo, null);
			holder = new ViewHolder();
			holder.videoimg = (RoundedImageView) convertView.findViewById(R.id.videoimg);
			// The 77.5dp side length matches the size requested from LoadImage in setData.
			int bitmapSideLength = ScreenUtils.dpToPx(77.5f);
			holder.videoimg.setImageSize(bitmapSideLength, bitmapSideLength);
			holder.videoimg.setCornerRadius(0.0f);
			holder.videotitle = (TextView) convertView.findViewById(R.id.videotitle);
			holder.videotime = (TextView) convertView.findViewById(R.id.videotime);
			holder.sourceTextView = (TextView) convertView.findViewById(R.id.source_textview);
			convertView.setTag(holder);
			
	        int padding = (int) context.getResources().getDimension(R.dimen.a_20);
	        convertView.setPadding(padding, padding, padding, padding);
	        
	        //计算drawableleft
            int widthAndHeight = (int) context.getResources().getDimension(R.dimen.a_28); // 计算图标和textview的宽度
            // The duration icon never changes, so it is set once here. The source icon differs per
            // item, so it is set in setData.
            ViewUtil.setCompoundDrawableWithPadding(holder.videotime, context.getResources()
                .getDrawable(R.drawable.huodongshijian), widthAndHeight, widthAndHeight);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the click listener below can capture this position's item.
		final NetworkVideoItemModel model=list.get(position);

		// 处理itemview方法
		setData(holder, position);
		// The listener is replaced on every bind, so a recycled row plays its current item's URL
		// rather than that of the item it first showed.
		holder.videoimg.setOnClickListener(new OnClickListener() 
		{ 
			@Override 
			public void onClick(View v) 
			{ 
				ActivityLauncher.startPlayUrl(context, model.playurl); 
			} 
		}); 
		return convertView;
	}

	class ViewHolder{
		RoundedImageView videoimg;//视频图标
		TextView videotitle;//视频标题
		TextView videotime;//视频时长
		TextView sourceTextView; //视频来源
	}
	
	   /**
     * 处理itemview方法
     * @param holder
     */
    private void setData(ViewHolder holder, int position)
    {
        final NetworkVideoItemModel model = list.get(position);

        // videoSource
        int width_height = (int) context.getResources().getDimension(R.dimen.a_28);
        int drawable = ViewUtil.getVideoSourceIcon(model.videoSource);
        // A value of 0 means no icon for this source. The drawables are then cleared, because a
        // recycled row could still show the previous item's icon.
        if (drawable != 0) {
            ViewUtil.setCompoundDrawableWithPadding(holder.sourceTextView, context.getResources().getDrawable(drawable), width_height, width_height);
        } else {
            holder.sourceTextView.setCompoundDrawables(null, null, null, null);
        }
        
        holder.videotitle.setText(model.title);
        // peroid
        holder.videotime.setText(model.peroid);

        holder.sourceTextView.setText(model.videoSource);
        
        int bitmapSideLength = ScreenUtils.dpToPx(77.5f);
        // Uses the same side length as setImageSize in getView, so the loaded bitmap fits the
        // view.
        LoadImage.loadImage(model.getThumbpicPackage(), holder.videoimg, bitmapSideLength, bitmapSideLength, R.color.c5_light_gray, this, null);
    }
}
