/*
 * Grid adapter for picked images or videos, where each cell is a square of itemSize pixels derived
 * from the screen width so that four cells fit in a row. getView inflates a cell or reuses a
 * recycled one, attaches a CircleItemClickListener with click type 13 to the select icon, and then
 * bindItem sets the select icon, video badge and image from the model. Image loading itself is
 * handed to LoadImage, together with the cell size and this adapter.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.bean.CircleAlbumModel;
import net.quameto.guluguluapp.module.circle.bean.LoadImage;
import net.quameto.guluguluapp.module.common.been.ImagePackage;
import net.quameto.guluguluapp.ui.ScaleImageView;

/**
 * 选择的图片或视频列表用
 */
public class CircleAlbumAdapter extends BaseCircleAdapter<CircleAlbumModel> {
	
	/**
	 * Any value other than 0 shows the select icon.
	 */
	private int selectMode = 1;             // 为0时隐藏选择图标
	
	private int selectedResId = R.drawable.xiangche_yixuanzhe;
	private int unselectedResId = R.drawable.xiangche_weixuanzhe;
	       
	private int         itemSize;
	
	private BitmapFactory.Options decodeOptions;
	
	/**
	 * The context must be an Activity, because the screen metrics are read through its window
	 * manager.
	 */
	public CircleAlbumAdapter(Context context, List<?> list, boolean isSmall) {
		super(context, list);
		
		DisplayMetrics dm = new DisplayMetrics();

	    ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm); 
	    // Subtracts five gaps (one before, between and after four cells) and splits the rest in
	    // four; for example, a 1080 px wide screen with a 20 px gap gives (1080 - 100) / 4 = 245.
	    itemSize = (int)(((float)dm.widthPixels - 5 * context.getResources().getDimension(R.dimen.a_20))/ 4.0f);

		unselectedResId = R.drawable.xiangche_weixuanzhe;
		selectedResId = R.drawable.xiangche_yixuanzhe;
		
		decodeOptions = new BitmapFactory.Options();
    	decodeOptions.outHeight    = itemSize;
    	decodeOptions.outWidth     = itemSize;
    	decodeOptions.inSampleSize = 10;
		
	}
	
	/**
	 * selectMode is applied after the main constructor has computed the sizes.
	 */
	public CircleAlbumAdapter(Context context, List<?> list, boolean isSmall, int selectMode) {
		this(context, list, isSmall);
		this.selectMode = selectMode;
	}
	
	
	private void bindItem(CircleAlbumViewHolder viewHolder, int position) {
		
		CircleAlbumModel model = list.get(position);
		
		
		if(selectMode == 0){
			viewHolder.selectView.setVisibility(View.GONE);
		}else{
			viewHolder.selectView.setVisibility(View.VISIBLE);
		}
		
		if(model.playUrl != null){
			viewHolder.videoView.setVisibility(View.VISIBLE);
		}else{
			viewHolder.videoView.setVisibility(View.GONE);
		}
		
		// An isSelected of 0 shows the unselected icon; any other value shows the selected one.
		if(model.isSelected == 0){
			viewHolder.selectView.setImageResource(unselectedResId);
		}else{
			viewHolder.selectView.setImageResource(selectedResId);
		}
		
		// Type 2 is passed when the model has a non-empty playUrl, and 0 otherwise.
		loadImage(viewHolder, model.getUrlPackage(), position, TextUtils.isEmpty(model.playUrl)?0:2);
		
	}
	
	private void loadImage(CircleAlbumViewHolder viewHolder, ImagePackage ip, int position, int type){
		LoadImage.loadImage(viewHolder.image, ip, itemSize, type, this);
	}
	
	public int getItemSize(){
		return itemSize;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CircleAlbumViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new CircleAlbumViewHolder(this);
			// The layout is inflated without a parent, so its layout params are set explicitly
			// below.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_local_image_gridview_yoyo, null);
        	viewHolder.image = (ScaleImageView) convertView.findViewById(R.id.imageview);
        	viewHolder.image.setScaleType(ImageView.ScaleType.CENTER);
        	viewHolder.image.setSize(itemSize, itemSize);
        	viewHolder.image.setCornerRadius(0);
        	
        	viewHolder.selectView = (ImageView) convertView.findViewById(R.id.select_imageview);
        	viewHolder.videoView = (ImageView) convertView.findViewById(R.id.video_imageview);
        	
			
			 convertView.setTag(viewHolder);
		     // Forces each cell to an itemSize-by-itemSize square.
		     convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
		}else{
			viewHolder = (CircleAlbumViewHolder) convertView.getTag();
		}
		   
		// The listener is rebuilt on every bind so that it carries the current position, because a
		// recycled cell may now show a different row.
		viewHolder.selectView.setOnClickListener(new CircleItemClickListener(this, position, 13, convertView));
		bindItem(viewHolder, position);

		return convertView;
	}
	
	
}
