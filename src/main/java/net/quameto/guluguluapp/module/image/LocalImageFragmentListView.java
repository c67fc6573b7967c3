/*
 * Lists the device's image albums using a single MediaStore query that groups images by bucket id.
 * Each row gives an album's id, name, image count and a sample path, sorted newest first, and the
 * rows feed a LocalImageBucketAdapter. The first load uses initLoader and shows a loading dialog.
 * restartLoad reloads without the dialog and remembers a scroll position that onLoadFinished
 * restores. Tapping an album passes its id and name to the image listener.
 */
package net.quameto.guluguluapp.module.image;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.module.image.adapter.LocalImageBucketAdapter;
import net.quameto.guluguluapp.module.image.model.ImageBurketModel;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.ToastUtil;

public class LocalImageFragmentListView extends ImageFragmentListView implements LoaderCallbacks<Cursor> {

	/**
	 * COUNT(bucket_id) works as a column only because the selection adds a GROUP BY. Each row is
	 * then one album, and the count is its number of images.
	 */
	public static final String[] PROJECTION = 
		{    
		  MediaStore.Images.Media.BUCKET_ID,
          MediaStore.Images.Media._ID,
          MediaStore.Images.Media.DATA,
          MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
          "COUNT(" + MediaStore.Images.Media.BUCKET_ID + ")" /* count */,
          MediaStore.Images.Media.DATA,
          MediaStore.Images.Media.DATE_MODIFIED, 
          MediaStore.Images.Media.DATE_ADDED
		};
	
	private LocalImageBucketAdapter bucketAdapter;
	private int scrollPosition = 0;
	/**
	 * Set by restartLoad so that reloads skip the loading dialog; nothing here sets it back to
	 * false, so after the first restart no later load shows the dialog.
	 */
	private boolean restarting = false;
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		if(DebugLogcat.DEBUG){
			DebugLogcat.logDebug("load local image", "onCreateLoader");
		}
		if(!restarting)
		LoadingDialog.showLoading(getActivity());
		return new CursorLoader(
                getActivity(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, 
                "1=1 )  group by  ( " + MediaStore.Images.Media.BUCKET_ID,
                null,
                MediaStore.Images.Media.DATE_ADDED + " DESC, " + MediaStore.Images.Media.DATE_MODIFIED + " DESC");
	}
	
	public void restartLoad(int pos) {
		if(DebugLogcat.DEBUG){
			DebugLogcat.logDebug("load local image", "restartLoad");
		}
		restarting = true;
		scrollPosition = pos;
		// Uses the same loader id 0 as the first load; restartLoader runs a fresh query instead of
		// returning the old cursor.
		getActivity().getSupportLoaderManager().restartLoader(0, null, this);
	}
	
	@Override
	protected void onAdapterItemClick(int position, AdapterView<?> parent, View view) {
		super.onAdapterItemClick(position, parent, view);
		// Header rows shift positions: with one header, a tap at 3 is album 2, and a tap on a
		// header gives a negative index that is ignored.
		position -= getListViewCast().getHeaderViewsCount();
		
		if(position >= 0) {
			ImageBurketModel model = bucketAdapter.getBuckets().get(position);
			getImageListener().onAttachImageListUpdated(model.id, model.name, null);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> l) {
		if(DebugLogcat.DEBUG){
			DebugLogcat.logDebug("load local image", "onLoaderReset");
		}
		bucketAdapter.swapCursor(null);
	}
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
		if(DebugLogcat.DEBUG){
			DebugLogcat.logDebug("load local image", "onLoadFinished");
		}
		bucketAdapter.swapCursor( c );
		// Restores the position stored by restartLoad, or 0 on the first load.
		getListViewCast().setSelection(scrollPosition);
		updateFooterHeight();
		// Pairs with the dialog shown in onCreateLoader.
		LoadingDialog.hideLoading();
	}
	
	@Override
	protected void bindData() {
		super.bindData();
		setRefreshMode(Mode.DISABLED);
		bucketAdapter = new LocalImageBucketAdapter(getActivity() , null, true);
		getListViewCast().setAdapter( bucketAdapter );
		// initLoader reuses an existing loader 0 and its data if there is one, and otherwise
		// creates one through onCreateLoader.
		getActivity().getSupportLoaderManager().initLoader(0, null, this);
		updateFooterHeight();
		if(DebugLogcat.DEBUG){
			DebugLogcat.logDebug("load local image", "bindData");
		}
		// The empty-view text is set in code, and the view has to exist in this fragment's layout.
		TextView emptyViewLocalFirstColumn = (TextView) this.getView().findViewById(R.id.empty_view);
		emptyViewLocalFirstColumn.setText("暂无图片");
		getListViewCast().setEmptyView(emptyViewLocalFirstColumn);
	}
	
	@Override
	public void onDestroy() {
		if ( bucketAdapter != null && bucketAdapter.getCursor() != null ) {
			bucketAdapter.getCursor().close();
		}
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
        // With no albums and external storage not mounted, the loading dialog is hidden and a
        // toast is shown.
        if(bucketAdapter.getCount() == 0 && !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        	LoadingDialog.hideLoading();
        	ToastUtil.showToast(R.string.storager_not_used);
        }
	}
}
