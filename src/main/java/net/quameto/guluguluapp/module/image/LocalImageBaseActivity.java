/*
 * Base activity for picking local images, with a horizontal strip of selected images that holds
 * and shows the selection. Most selection calls go straight to that strip, so findView must have
 * run before them. confirmSelection takes the strip's selection, rewrites any non-local thumbnail
 * and origin urls through escapeHtmlEntities, and reads each image's pixel size. It then returns
 * the list to the caller with result code 10001. In single-select mode the strip is hidden.
 */
package net.quameto.guluguluapp.module.image;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.TitleBarActivity;
import net.quameto.guluguluapp.module.settings.entity.AttachImageItem;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.ToastUtil;

public class LocalImageBaseActivity extends TitleBarActivity {

	private int selectedResId = R.drawable.xiangche_yixuanzhe;
	private int selectingResId = R.drawable.xiangche_weixuanzhe2;
	
	private boolean multi = true;
	private LocalImageHorizontalScrollView scrollView;
	
	/**
	 * A null or empty list does nothing. Empty or local-path urls are left as they are, others are
	 * escaped in place, so the caller's items are changed.
	 */
	private void prepareImages(List<AttachImageItem> imageItems) {
		if( imageItems == null || imageItems.size() == 0 ) {
			return;
		}
		int size = imageItems.size();
		for ( int i = 0; i < size; i++ ) {
			AttachImageItem image = imageItems.get(i);
			if ( image != null ) {
				if( !ContentTextUtils.isEmptyOrLocalPath( image.getOriginUrl() ) ) {
					image.setOriginUrl( ContentTextUtils.escapeHtmlEntities( image.getOriginUrl() ) );
				}
				if( !ContentTextUtils.isEmptyOrLocalPath( image.getThumUrl() ) ) {
					image.setThumbUrl( ContentTextUtils.escapeHtmlEntities( image.getThumUrl() ) );
				}
			}
			// Called for null entries too; the exception this raises is caught inside
			// readImageSize.
			readImageSize(image);
		}
	}
	
	private void readImageSize(AttachImageItem item) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A bounds-only decode fills outWidth and outHeight without allocating pixels; if the
			// file cannot be decoded, BitmapFactory leaves -1 in both.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(item.getThumUrlWidthSize(), options);
			options.inJustDecodeBounds = false;
			item.originWidth = options.outWidth;
			item.originHeight = options.outHeight;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setGridView(GridView grid) {
		scrollView.setGridView( grid );
	}
	
	public void setSelectedImages(List<AttachImageItem> images) {
		scrollView.setItems( images );
	}
	
	protected void onImageSelected(AttachImageItem image) {
	}
	
	public void setMultiSelect( boolean multi ) {
		scrollView.setMulti( multi );
	}
	
	/**
	 * Delegates to addSelectedItem, so calling it adds the item to the strip; the boolean returned
	 * is whatever the strip returns.
	 */
	public boolean containsImage(AttachImageItem item) {
		return scrollView.addSelectedItem( item );
	}

	@Override
	protected void bindData() {
		super.bindData();
		// multi comes from setMulti; when it is false the selection strip is hidden.
		if( multi ) {
			scrollView.setVisibility(View.VISIBLE);
		} else {
			scrollView.setVisibility(View.GONE);
		}
	}

	public void removeImage(AttachImageItem item) {
		scrollView.removeSelectedItem( item );
	}

	public void setSelectedSize(int size) {
		scrollView.setSelectedSize( size );
	}
	
	@Override
	protected void findView() {
		super.findView();
		scrollView = (LocalImageHorizontalScrollView)findViewById(R.id.selected_view);
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
	}
	
	@Override
	public int getSelectedId() {
		return selectedResId;
	}
	
	@Override
	public int getSelectingId() {
		return selectingResId;
	}

	@Override
	protected void handleLeftButtonClicked() {
	}
	
	@Override
	public boolean isMulti() {
		return multi;
	}
	
	protected void confirmSelection() {
		List<AttachImageItem> imageItems = getSelectedImages();
		// With nothing selected, a toast is shown and the activity stays open.
		if(imageItems == null || imageItems.size() == 0) {
			ToastUtil.showToast( R.string.not_choose_image );
			return;
		}
		Intent intent = new Intent();						
		// Fetched again and cast to ArrayList so that putExtra takes it as a Serializable.
		ArrayList<AttachImageItem> selected = (ArrayList<AttachImageItem>) getSelectedImages();
		prepareImages(selected);
		intent.putExtra(CircleConstants.selectedImagesKey(), selected);
		setResult( 10001, intent);
		finish();	
	}
	
	public void refreshSelected() {
		scrollView.updateButtonText();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	public List<AttachImageItem> getSelectedImages() {
		return scrollView.getSelectData();
	}

	public void clearSelected() {
		scrollView.resetIndexes();
	}
	
	@Override
	protected void setListener() {
		super.setListener();

		// This activity handles the right button, while the strip's ok button and item taps get
		// their own listeners that hold this activity.
		titlebar.setRightButtonClickListener( this );
		scrollView.setOkButtonOnclckListener(new LocalImageClickListener( this));
		scrollView.setOnItemClickInterface(new LocalImageItemListener(this));
	}
	
	@Override
	public void setMulti(boolean multi) {
		this.multi = multi;
	}
}
