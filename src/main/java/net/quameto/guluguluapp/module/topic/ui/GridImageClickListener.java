/*
 * Opens the image viewer for a tapped cell of a GridImageView. onClick checks that the tapped
 * position holds an image with a thm or url, notifies the grid's onItemClickListener, then calls
 * showImages. showImages builds one ImageInfo per non-empty grid image and hands the list, the
 * tapped position and the grid's columnCount and reportType to ShowImageWindow.open.
 */
package net.quameto.guluguluapp.module.topic.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.topic.bean.Image;
import net.quameto.guluguluapp.ui.showimage.ImageInfo;
import net.quameto.guluguluapp.ui.showimage.ShowImageWindow;
import net.quameto.guluguluapp.util.ContentTextUtils;

public class GridImageClickListener implements View.OnClickListener {

	final GridImageView gridView;
	private int position;
	/**
	 * Kept between clicks: showImages clears and refills it instead of allocating a new list.
	 */
	ArrayList<ImageInfo> imageInfos;

	public GridImageClickListener(GridImageView grid, int position) {
		super();
		this.gridView = grid;
		this.position = position;
	}

	@SuppressLint("NewApi")
	protected void showImages(final View source, int defSelectedPos) {
		if (imageInfos == null) {
			imageInfos = new ArrayList<ImageInfo>();
		} else {
			imageInfos.clear();
		}

		for (int i = 0; i < gridView.images.size(); i++) {
			// Items with neither url nor thm get no ImageInfo.
			if (TextUtils.isEmpty(gridView.images.get(i).url)
					&& TextUtils.isEmpty(gridView.images.get(i).thm))
				continue;

			ImageInfo imageInfo = new ImageInfo();
			imageInfo.url = gridView.images.get(i).thm;
			imageInfo.thumbUrl = gridView.images.get(i).url;
			imageInfo.objectId = gridView.tag;

			imageInfos.add(imageInfo);
			// originalUrl is the resolved thm URL sized to the grid's item width and height, and
			// it is the key for the bitmap cache below.
			imageInfo.originalUrl = ContentTextUtils.getSizedImageName(
					ContentTextUtils.resolveImageUrl(gridView.images.get(i).thm,
							0), false, (int) gridView.itemWidth,
					(int) gridView.itemHeight);

			if (defSelectedPos == i) {
				// Only for the tapped index: when nothing is cached under originalUrl, the tapped
				// view's bitmap is stored there, unless it is absent, not a BitmapDrawable or
				// recycled. The cast assumes source is an ImageView.
				Bitmap bitmap = YoYoApplication.getInstance().getCachedBitmap(
						imageInfo.originalUrl);
				if (bitmap == null) {
					Drawable drawable = ((ImageView) source).getDrawable();
					if (drawable != null && drawable instanceof BitmapDrawable) {
						bitmap = ((BitmapDrawable) drawable).getBitmap();
					}
					if (bitmap != null && !bitmap.isRecycled()) {
						YoYoApplication.getInstance().putCachedBitmap(
								imageInfo.originalUrl, bitmap);
					}
				}
			}
		}

		// Both item sizes passed to the viewer equal the a_10 dimension, truncated to whole
		// pixels.
		int itemSizeX = (int) gridView.getResources().getDimension(R.dimen.a_10);
		int itemSizeY = itemSizeX;
		ShowImageWindow.open(source, imageInfos, defSelectedPos,
				gridView.columnCount, itemSizeX, itemSizeY, gridView.reportType);
	}

	@Override
	public void onClick(View source) {
		// Positions beyond the current image list are ignored, and the item listener runs before
		// the viewer opens.
		if (position < gridView.images.size()
				&& (!TextUtils.isEmpty(gridView.images.get(position).thm) || !TextUtils
						.isEmpty(gridView.images.get(position).url))) {
			if (gridView.onItemClickListener != null) {
				gridView.onItemClickListener.onItemClick(position, source);
			}
			showImages(source, position);
		}
	}
}
