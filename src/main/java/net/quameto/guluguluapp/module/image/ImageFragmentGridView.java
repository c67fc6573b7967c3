/*
 * Shows images in a grid whose preselected list and single- or multi-select flag come from the
 * fragment arguments read in onCreate, and builds an AttachImageAdapter over getImages() in
 * bindData. Item clicks are passed to the image listener. In single-select mode the fragment also
 * remembers the last chosen position and view, so it can clear that item's flag and icon when
 * another item is picked. refreshSelectionIcons repaints the select icons of the visible grid
 * children from each item's isSelected flag.
 */
package net.quameto.guluguluapp.module.image;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.image.adapter.AttachImageAdapter;
import net.quameto.guluguluapp.module.settings.entity.AttachImageItem;

public class ImageFragmentGridView extends BaseImageFragment {

	private TextView emptyView;
	private int selectedResId;
	private int unselectedResId;
	private List<AttachImageItem> imageItems;
	
	protected boolean multiSelect = true;
	/**
	 * -1 means nothing is chosen yet in single-select mode; resetSelection puts this value back
	 * together with a null view.
	 */
	protected int selectedPosition = -1;
	protected View selectedView = null;
	
	@Override
	protected void onChildClick(int groupPosition, int childPosition,
			View view) {
		super.onChildClick(groupPosition, childPosition, view);
		// Only single-select mode tracks one chosen item; in multi-select mode the click goes
		// straight to the listener.
		if(!multiSelect) {
			if(selectedPosition != groupPosition) {
				// Clears the previous item's flag and shows the unselected icon on its remembered
				// view. For example, picking 5 after 2 resets item 2 before position 5 and its
				// view are stored.
				if(selectedPosition >= 0) {
					getImages().get(selectedPosition).isSelected = 0;
					ImageView v = (ImageView) selectedView.findViewById(R.id.select_imageview);
					v.setImageResource(R.drawable.xiangche_weixuanzhe);
				}
				selectedPosition = groupPosition;
				selectedView = view;
			}
		}
		// Runs in both modes, after any previous single choice has been cleared.
		getImageListener().onAttachImageSelected(groupPosition, view, getImages().get(groupPosition));
	}

	@Override
	protected void onAdapterItemClick(int position, AdapterView<?> parent, View view) {
		super.onAdapterItemClick(position, parent, view);
		getImageListener().onAttachImagesChanged(position, "", getImages(), view);
	}
	
	protected void showEmptyView( String text,int style, int top) {
		if( getActivity() != null && isAdded() ) {
			// The view is inflated only once, so later calls keep the first text, style and
			// padding.
			if(emptyView == null){
				emptyView = (TextView) LayoutInflater.from( getActivity() ).inflate( R.layout.empty_view_no_circle_content, null );
				emptyView.setText(text);
				getGridView().setEmptyView(emptyView);
				emptyView.setTextAppearance(getActivity(), style);
				emptyView.setPadding(0, top, 0, 0);
			}
			
		}
	}

	@Override
	public void bindData() {
		initAdapter();
		super.bindData();
		setListSelector(getResources().getDrawable(R.drawable.bg_common_square_click_reflection_xml));
		// refreshSelectionIcons reads these two ids, so it relies on bindData having run first.
		unselectedResId = R.drawable.xiangche_weixuanzhe;
		selectedResId = R.drawable.xiangche_yixuanzhe;
	}

	@Override
	public void findView(View baseView) {
		super.findView(baseView);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if(bundle != null) {
			imageItems  = (ArrayList<AttachImageItem>)bundle.getSerializable(CircleConstants.selectedImagesKey());
			multiSelect = bundle.getBoolean(CircleConstants.selectTypeKey(), true);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View baseView = inflater.inflate(R.layout.fragment_image_gridview_yoyo, container, false);
		return baseView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void initAdapter() {
		// Builds no adapter while the fragment is detached, because getActivity would give no
		// context to build it with.
		if( getActivity() != null && isAdded() ) {
			AttachImageAdapter adapter = new AttachImageAdapter(getActivity(), getImages(), multiSelect);
			bindGridAdapter(adapter);
		}
	}

	@Override
	protected void setListener() {
		super.setListener();
	}
	
	protected void resetSelection() {
		selectedPosition = -1;
		selectedView = null;
	}
	
	public void refreshSelectionIcons() {
		// Only visible items have child views, so only their icons are repainted.
		int start = getGridView().getFirstVisiblePosition();
		// This is a count of child views, not a last position; item indexes run this many
		// positions from start, and child k shows the item at position start + k.
		int end = getGridView().getChildCount();
		for(int i = start; i < start + end; ++i) {			
			if(i < getImages().size()) {
				AttachImageItem item = getImages().get(i);
				for(int k = 0; k < end; ++k) {
					// Matches by the item's stored index rather than the loop position. With start
					// 10, an item whose index is 12 paints child 2, and an index outside the
					// visible range matches no child.
					if(k == item.index - start) {
						// A flag of 0 means unselected; any other value shows the selected icon.
						if(item.isSelected == 0) {							
							ImageView selectImg = (ImageView) getGridView().getChildAt(k).findViewById(R.id.select_imageview);							
							selectImg.setImageResource(unselectedResId);
							break;
						}else {							
							ImageView selectImg = (ImageView) getGridView().getChildAt(k).findViewById(R.id.select_imageview);
							selectImg.setImageResource(selectedResId);
							break;
						}
					}
				}
			}
		}
	}
}
