/*
 * Lays out a list of images in a grid of fixed-size cells inside a RelativeLayout, choosing the
 * column count and cell size from how many images there are. setImages runs the steps in a
 * required order. setSize pads the list and fixes the cell size and columns. showImages adds or
 * removes child views to match the list and gives them sequential ids from baseId. layoutAll
 * chains each cell to its neighbours by those ids, and loadImages binds each child to its image.
 * Unneeded children go into a recycle list for later calls, and each cell's clicks go to listener
 * objects that receive this view and the cell index.
 */
package net.quameto.guluguluapp.module.topic.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.bean.LoadImage;
import net.quameto.guluguluapp.module.common.been.ImagePackage;
import net.quameto.guluguluapp.module.image.model.ImageSize;
import net.quameto.guluguluapp.module.topic.bean.Image;
import net.quameto.guluguluapp.module.topic.bean.MyImageSize;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;
import net.quameto.guluguluapp.util.BitmapUtil;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.DebugLog;
import net.quameto.guluguluapp.util.MultimediaUtil;

public class GridImageView extends RelativeLayout {
	private Context context;
	List<Image> images;
	OnGridItemClickListener onItemClickListener;
	View.OnLongClickListener onItemLongClickListener;
	/**
	 * This is the first child's id, and child i gets baseId + i. setImages raises baseId by
	 * sourceType + 9 on every call.
	 */
	private int baseId = 200;
	private MyImageSize imageSize;
	private List<ImageView> recycledViews;
	int columnCount;
	private int rowCount;
	float itemWidth = 0;
	float itemHeight = 0;
	private int loadImageType = 0;
	int reportType = -1;
	private Image padImageFirst;
	private Image padImageSecond;
	public String tag;
	private ListView listView;
	private BaseAdapter adapter;
	private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
	private int sourceType = 0;

	public GridImageView(Context context) {
		super(context);
		init(context);
	}

	public GridImageView(Context context, AttributeSet attr) {
		super(context, attr);
		init(context);
	}

	private void layoutAll(int viewCount) {

		for (int i = 0; i < viewCount; i++) {
			layoutChild(i, viewCount);
		}
	}

	private void layoutChild(int index, int viewCount) {

		// A zero count or negative index lays out nothing.
		if (viewCount == 0 || index < 0) {
			return;
		}
		RelativeLayout.LayoutParams layoutParams = (LayoutParams) ((ImageView) getChildAt(index))
				.getLayoutParams();
		layoutParams.width = (int) itemWidth;
		layoutParams.height = (int) itemHeight;

		int dimen10 = (int) getResources().getDimension(R.dimen.a_10);
		// columnCount comes from setSize, so this must run after it; a zero column count would
		// throw on this division.
		int row = index / columnCount;
		int column = index % columnCount;
		// left top
		if (row == 0 && column == 0) {
			layoutParams.leftMargin = 0;
			layoutParams.rightMargin = 0;
			layoutParams.topMargin = 0;
			layoutParams.bottomMargin = 0;
		}
		// first column
		else if (row > 0 && column == 0) {
			layoutParams.leftMargin = 0;
			layoutParams.rightMargin = 0;
			layoutParams.topMargin = dimen10;
			layoutParams.bottomMargin = 0;
			// For example, with 3 columns, index 3 (row 1, column 0) goes below id baseId + 0 and
			// is left-aligned with the first cell.
			layoutParams.addRule(RelativeLayout.ALIGN_LEFT, baseId);
			layoutParams.addRule(RelativeLayout.BELOW, baseId + index
					- columnCount);
		}
		// top line
		else if (row == 0 && column > 0) {
			layoutParams.leftMargin = dimen10;
			layoutParams.rightMargin = 0;
			layoutParams.topMargin = 0;
			layoutParams.bottomMargin = 0;
			layoutParams.addRule(RelativeLayout.ALIGN_TOP, baseId);
			// For example, index 2 goes right of baseId + 1 with an a_10 gap and shares the first
			// cell's top.
			layoutParams.addRule(RelativeLayout.RIGHT_OF, baseId + index - 1);
		}
		// other
		else {
			layoutParams.leftMargin = 0;
			layoutParams.rightMargin = 0;
			layoutParams.topMargin = 0;
			layoutParams.bottomMargin = 0;
			// For example, with 3 columns, index 4 aligns its top with baseId + 3 and its left
			// with baseId + 1, the top cell of its column.
			layoutParams.addRule(RelativeLayout.ALIGN_TOP, baseId + index - 1);
			layoutParams
					.addRule(RelativeLayout.ALIGN_LEFT, baseId + column + 0);
		}
	}

	private void init(Context context) {
		this.context = context;
		// These two padding entries are shared by every setSize call that needs to fill out a row.
		padImageFirst = new Image("");
		padImageSecond = new Image("");
	}

	private void showImages(List<Image> images) {
		DebugLog.log("GridImageView show : ");
		int imageSize = images.size();
		if (recycledViews == null) {
			recycledViews = new ArrayList<ImageView>();
		}
		// 根据图片数量调整图片控件个数
		if (getChildCount() < imageSize) {
			int del = imageSize - getChildCount();

			// If the pool holds more views than needed, only that many are taken; otherwise the
			// whole pool is used and new RoundedImageViews are built for the rest. For example,
			// with 2 children, 5 images and 1 pooled view, the pool supplies 1 and then 5 - 3 = 2
			// new views are created.
			if (del < recycledViews.size()) {
				for (int i = 0; i < del; i++) {
					ImageView view = recycledViews.remove(0);
					addView(view);
				}
			} else {
				int recycledCount = recycledViews.size();
				for (int i = 0; i < recycledCount; i++) {
					ImageView view = recycledViews.remove(0);
					addView(view);
				}
				del = images.size() - getChildCount();
				for (int i = 0; i < del; i++) {
					RoundedImageView v = new RoundedImageView(context);
					v.setCornerRadius(0);
					BitmapUtil.loadResourceBitmap(v,
							R.drawable.quanziyonghu_xiao9);
					addView(v);
				}
			}
		} else if (getChildCount() > imageSize) {
			int deleted = imageSize;
			// There is no increment: each pass removes the child at index imageSize, shrinking the
			// child count until it equals imageSize, and each removed view goes to the pool.
			for (int i = deleted; i < getChildCount();) {
				ImageView imageView = (ImageView) getChildAt(imageSize);
				removeView(imageView);
				recycledViews.add(imageView);
			}
		}
		// 设置控件ID和点击事件
		for (int i = 0; i < getChildCount(); i++) {
			// Ids are reassigned on every call so they always run baseId, baseId + 1 and so on in
			// child order, which layoutChild relies on. Tags are cleared and listeners rebuilt
			// with the current index.
			getChildAt(i).setId(baseId + i);

			View view = getChildAt(i);
			view.setTag(null);
			view.setOnClickListener(new GridImageClickListener(this, i));
			view.setOnLongClickListener(new GridImageLongClickListener(this));
		}
	}

	private void setSize(List<Image> ls) {
		int len = ls.size();
		// This mutates the caller's list: counts 3, 5 and 8 gain one entry and 7 gains two, giving
		// 4, 6, 9 and 9, so the last row is full. len keeps the original count, so the branches
		// below and rowCount use the unpadded size.
		if (len == 3 || len == 5 || len == 8) {
			ls.add(padImageFirst);
		} else if (len == 7) {
			ls.add(padImageFirst);
			ls.add(padImageSecond);
		}

		// A single image keeps its own proportions, measured from the local file when one exists
		// and otherwise from ContentTextUtils for the thumbnail.
		if (len == 1) {
			if (MultimediaUtil.hasLocalImagePath(ls.get(0).thm)) {
				ImageSize iSize = MultimediaUtil.getImageSize(ls.get(0).thm);
				this.itemWidth = iSize.width;
				this.itemHeight = iSize.height;
			} else {
				imageSize = ContentTextUtils.getImageSizeForDisplay(context,
						ls.get(0).thm, true);
				this.itemWidth = imageSize.width;
				this.itemHeight = imageSize.height;
			}
			columnCount = 1;

		} else if (len == 2 || len == 3 || len == 4) {
			this.itemWidth = (int) context.getResources().getDimension(
					R.dimen.image_midle_size);
			itemHeight = itemWidth;
			columnCount = 2;
		} else {
			this.itemWidth = (int) context.getResources().getDimension(
					R.dimen.image_min_size);
			itemHeight = itemWidth;
			columnCount = 3;
		}
		// Integer division on the unpadded count; for example, 7 images in 3 columns gives 2.
		rowCount = len / columnCount;
		
		if(itemWidth < itemHeight){
			scaleType = ImageView.ScaleType.FIT_XY;
		} else {
			scaleType = ImageView.ScaleType.CENTER_CROP;
		}
	}

	public void loadImages(List<Image> images) {
		int size = images.size();
		// This loop runs over the padded list, so padding entries also get a child. Every child is
		// a RoundedImageView, because showImages only ever creates those.
		for (int i = 0; i < size; i++) {
			View view = getChildAt(i);
			((RoundedImageView) view).setDisplaySize((int) itemWidth, (int) itemHeight);
			Image image = images.get(i);
			// An image with neither a thumbnail nor a url gets the tupianzhanwei drawable instead
			// of a load.
			if (!TextUtils.isEmpty(image.thm) || !TextUtils.isEmpty(image.url)) {
				ImagePackage imagePackage = null;
				// A local path takes precedence over the remote urls. The ImagePackage built here
				// is cached on the Image, so rebinding the same image reuses it.
				if (TextUtils.isEmpty(image.localPath)) {
					imagePackage = image.imagePackage;
					if (imagePackage == null) {
						String thumbnail = image.thm;
						String original = image.url;
						imagePackage = new ImagePackage(original, thumbnail);
						image.imagePackage = imagePackage;
					}
				} else {
					imagePackage = image.localImagePackage;
					if (imagePackage == null) {
						imagePackage = new ImagePackage(image.localPath);
						image.localImagePackage = imagePackage;
					}
				}
				LoadImage.loadImage(imagePackage, (ImageView) view,
						(int) itemWidth, (int) itemHeight,
						R.drawable.quanziyonghu_xiao9, image.dataModified,
						adapter, listView);
			} else {
				((ImageView) view).setImageResource(R.drawable.tupianzhanwei);
			}
		}
	}

	/**
	 * 设置图片控件
	 * 
	 * @param sourceType
	 *            内容来源
	 */
	public void setImages(List<Image> images, int sourceType, String tag) {
		// Null or empty input leaves the grid and all of its fields unchanged.
		if (images == null || images.size() == 0) {
			return;
		}
		this.sourceType = sourceType;
		this.tag = tag;
		this.images = images;
		this.baseId += (sourceType + 9);
		// setSize must come first because showImages and layoutAll need the padded list and
		// columnCount, and children need their ids before layoutAll refers to them.
		setSize(images);
		showImages(images);
		layoutAll(images.size());
		loadImages(images);
	}

	public float getItemHeight() {
		return this.itemHeight;
	}

	public float getItemWidth() {
		return this.itemWidth;
	}

	public OnGridItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	public OnLongClickListener getOnItemLongClickListener() {
		return onItemLongClickListener;
	}

	public int getReportType() {
		return reportType;
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	public void setListView(ListView listView) {
		// Keeps the first non-null list view it receives; later calls are ignored once one is
		// stored.
		if (this.listView == null) {
			this.listView = listView;
		}
	}

	public void setLoadImageType(int loadImageType) {
		this.loadImageType = loadImageType;
	}

	public void setOnItemClickListener(
			OnGridItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setOnItemLongClickListener(
			OnLongClickListener onItemLongClickListener) {
		this.onItemLongClickListener = onItemLongClickListener;
	}

	public void setReportType(int reportType) {
		this.reportType = reportType;
	}

}
