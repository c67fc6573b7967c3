/*
 * Supplies the cells of an attachment image grid, where each item is an add-image placeholder, a
 * local thumbnail or a remote thumbnail. The constructor fixes the cell size and scale type,
 * getCount caps the shown items at maxCount, and getView picks the image source for each item.
 * Local images come from the application bitmap cache when it has them, and otherwise from a pool
 * of LocalImageLoader instances that resetLoaders and addLoader keep filled.
 */
package net.quameto.guluguluapp.module.settings.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.circle.adapter.BaseCircleAdapter;
import net.quameto.guluguluapp.module.circle.bean.LoadImage;
import net.quameto.guluguluapp.module.settings.entity.AttachImageItem;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.imageloader.LocalImageLoader;

public class AttachImageAdapter extends BaseCircleAdapter<AttachImageItem>{

	protected HashMap<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
	/**
	 * getView picks a loader from this pool by position modulo the pool size, so the pool must not
	 * be empty when a local image is shown.
	 */
	private List<LocalImageLoader> imageLoaders;
	private int maxCount = 9;
	private ScaleType scaleType;
	private int itemSize;
	private int columns = 3;
	private int itemHeight; 
	/**
	 * The context is cast to Activity, so any other Context throws ClassCastException.
	 */
	public AttachImageAdapter(Context context,List<AttachImageItem> attachImageItems){
		super(context, attachImageItems);

		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		itemSize = (int) context.getResources().getDimension(R.dimen.a_120); 
		itemHeight = itemSize;
		scaleType = ImageView.ScaleType.CENTER_CROP;
		resetLoaders();
	}
	
	public AttachImageAdapter(Context context, List<AttachImageItem> itemList,
			int columns) {
		super(context, itemList);
		// Splits the screen's short side into the given number of cells, with (columns + 1) gaps
		// of the a_20 dimension. For example, a 1080 px side, a 20 px gap and 4 columns give (1080
		// - 5 * 20) / 4 = 245 px.
		itemSize = (int) ((ScreenUtils.getShortSide() - (columns + 1) * context.getResources().getDimension(R.dimen.a_20)) / columns);
		itemHeight = itemSize; 
		this.columns = columns;
		// With three columns the computed size is dropped and the fixed a_120 dimension is used
		// instead.
		if(columns == 3){
			scaleType = ScaleType.FIT_XY;
			itemSize = (int) context.getResources().getDimension(R.dimen.a_120); 
			itemHeight = itemSize;
		}else{
			scaleType = ImageView.ScaleType.FIT_XY;
		}
		resetLoaders();
	}
	
	
	public int getItemHeight(){
		return itemHeight;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}
	
	/**
	 * Rebuilds the pool with one loader per list item, or a single loader when the list is empty.
	 * This keeps the modulo in getView from dividing by zero.
	 */
	public void resetLoaders(){
		if(imageLoaders == null){
			imageLoaders = new ArrayList<LocalImageLoader>();
		}else{
			imageLoaders.clear();
		}
		int loaderCount = list.size() == 0 ? 1 : list.size();
		for (int i = 0; i < loaderCount; i++) {
			LocalImageLoader loader = new LocalImageLoader(context);
			imageLoaders.add(loader);
		}
	}
	
	public void addLoader(){
		if(imageLoaders == null){
			imageLoaders = new ArrayList<LocalImageLoader>();
		}
		// The pool stops growing at nine loaders, a literal that does not follow maxCount. Any
		// further items share existing loaders through the modulo.
		if(imageLoaders.size() < 9){
			LocalImageLoader loader = new LocalImageLoader(context);
			imageLoaders.add(loader);
		}
	}
	
	@Override
	public int getCount() {
		// Returns the list size capped at maxCount, so 12 items with the default of 9 show 9
		// cells.
		return list.size() > maxCount ? maxCount : list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AvatarHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_attach_image_yoyo, null);
			holder = new AvatarHolder(this);
			holder.avatarView = (RoundedImageView)convertView.findViewById(R.id.imageView);
			holder.avatarView.setCornerRadius(10.0F);
			holder.avatarView.setScaleType(scaleType);
			ViewGroup.LayoutParams layoutParams=holder.avatarView.getLayoutParams();
			layoutParams.width=itemSize;
			layoutParams.height=itemSize;
			convertView.setTag(holder);
		}else{
			holder = (AvatarHolder) convertView.getTag();
		}
		// In the three-column layout the cell is 10 dp wider than the image but keeps itemHeight.
		if(columns == 3){
			if(position < getCount()){
				convertView.setLayoutParams(new android.widget.AbsListView.LayoutParams(itemSize+ScreenUtils.dpToPx(10), itemHeight));
			}else{
				convertView.setLayoutParams(new android.widget.AbsListView.LayoutParams(itemSize, itemHeight));
			}
		}
		AttachImageItem imageItem = list.get(position);
		// An isAdd value of 0 marks the add-image cell, which gets the fixed add drawable instead
		// of a thumbnail.
		if(imageItem.isAdd == 0){
			holder.avatarView.setImageResource(R.drawable.fayan_add_image);
		}else{
			int reSize = itemSize;
			if(MultimediaUtil.hasLocalImagePath(imageItem.getThumUrl())){
				// The cache key joins the thumbnail path, the width, the height and dateModified,
				// for example path + "120" + "120" + dateModified. A changed size or modification
				// value therefore misses the cache.
				Bitmap bitmap = YoYoApplication.getInstance().getCachedBitmap(imageItem.getThumUrl()+reSize+reSize+imageItem.dateModified);
				if(bitmap != null && !bitmap.isRecycled()){
					holder.avatarView.setScaleType(ScaleType.CENTER_CROP);
					holder.avatarView.setImageBitmap(bitmap);
				}else{
					imageLoaders.get(position % imageLoaders.size()).displayImage(holder.avatarView, imageItem.getThumUrl(), R.drawable.biaoqingbeijing, 
							ScaleType.CENTER_CROP,reSize, reSize, imageItem.dateModified,null,0);
				}
			}else{
				LoadImage.loadImage(imageItem.getThmUrlPackage(), holder.avatarView, reSize,reSize, R.drawable.biaoqingbeijing, this,null);
			}
		}
		return convertView;
	}
}
