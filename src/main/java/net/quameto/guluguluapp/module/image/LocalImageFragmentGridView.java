/*
 * Shows the device's images from one album in a grid, loaded from MediaStore through a
 * CursorLoader filtered by bucket id and sorted newest first. The album id comes from the
 * arguments in onCreate. setBucketId switches albums by clearing the grid and restarting loader 0.
 * Each loaded cursor is swapped into a LocalImageGridAdapter, which bindData sets on the grid in
 * place of the base adapter. The base click handlers are overridden with empty bodies, so clicks
 * arrive through the listeners set on that adapter.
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

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.image.adapter.LocalImageGridAdapter;
import net.quameto.guluguluapp.util.ToastUtil;

public class LocalImageFragmentGridView extends ImageFragmentGridView implements LoaderCallbacks<Cursor>{
	public static final String[] PROJECTION = 
		{    
		MediaStore.Images.Media._ID,    
		MediaStore.Images.Media.DATA,    
		MediaStore.Images.Media.DATA,
		MediaStore.Images.Media.DATE_MODIFIED
		};
	
	private String bucketId;
	private String[] bucketArgs;
	LocalImageGridAdapter imageAdapter;
	
	int pendingPosition = -1;
	View pendingView = null;
	
	@Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Selects rows whose bucket_id equals bucketArgs[0], ordered by date added and then date
		// modified, both newest first.
		return new CursorLoader(
          getActivity(),
          MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
          PROJECTION, 
          "bucket_id=?",
          bucketArgs,
          MediaStore.Images.Media.DATE_ADDED + " DESC, " + MediaStore.Images.Media.DATE_MODIFIED + " DESC");
    }
	
	@Override
	protected void onChildClick(int groupPosition, int childPosition, View view) {
		
	}
	
	@Override
	protected void onAdapterItemClick(int position, AdapterView<?> parent, View view) {
		
	}
	
	@Override
	public void onLoaderReset(Loader<Cursor> l) {
		// Drops the cursor when the loader's data goes away so the adapter stops reading it.
		imageAdapter.swapCursor(null);
	}
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
		imageAdapter.swapCursor( c );
	}
	
	public void setBucketId(String id) {
		bucketId = id;
		// Writes into the array the loader already uses as selection args, so the restart below
		// queries the new album.
		bucketArgs[0] = bucketId;
		getImages().clear();
		imageAdapter.clear();
		getGridView().setAdapter( imageAdapter );
		getAdapter().notifyDataSetChanged();
		// restartLoader discards any earlier load with id 0 instead of reusing it, unlike
		// initLoader.
		getActivity().getSupportLoaderManager().restartLoader(0, null, this);
	}
	
	@Override
	public void bindData() {
		super.bindData();
		setRefreshMode(Mode.DISABLED);
		getImageListener().setGridView( this );
		// Created with no cursor; rows appear once onLoadFinished swaps one in.
		imageAdapter = new LocalImageGridAdapter(getActivity() , null, true, multiSelect);
		getGridView().setAdapter( imageAdapter );
		getActivity().getSupportLoaderManager().restartLoader(0, null, this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if(bundle != null) {
			// The key is read as bruketId, and bucketArgs is built only when arguments exist.
			bucketId = bundle.getString("bruketId");
			bucketArgs = new String[]{bucketId};
		}
	}
	
	@Override
	public void onDestroy() {
		getImageAdapter().cancelLoading();
		// Closes the last cursor the adapter holds.
		if ( imageAdapter != null && imageAdapter.getCursor() != null ) {
			imageAdapter.getCursor().close();
		}
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
        // The toast shows only when the grid is empty and external storage is not mounted.
        if( imageAdapter.getCount() == 0 && !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.showToast(R.string.storager_not_used);
        }
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		imageAdapter.setImageClickListener( new LocalGridItemClickListener( this ) );
		imageAdapter.setSelectListener( new LocalGridItemSelectListener(this) );
	}
	
	public LocalImageGridAdapter getImageAdapter() {
		return imageAdapter;
	}
	
}
