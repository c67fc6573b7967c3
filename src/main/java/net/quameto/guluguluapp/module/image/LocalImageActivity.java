/*
 * Opens the local photo picker on the album list and handles the title bar's back button by view
 * state. State 0 closes the activity, state 1 returns from the grid to the album list, and any
 * other state returns to the grid and pops the top fragment.
 */
package net.quameto.guluguluapp.module.image;

import android.os.Bundle;
import android.view.View;

import net.quameto.guluguluapp.R;

public class LocalImageActivity extends BaseImageActivity {
	
	@Override
	protected void bindData() {
		super.bindData();
		showListView();

	}
	
	@Override
	protected void handleLeftButtonClicked() {
		this.setRightImageVisible(View.GONE);
		if(viewState == 0) {
			finishSelf();
		} else if (viewState == 1){
			// Fragment 0 is the album list; reloading it restores the scroll to firstVisibleIndex
			// once the load finishes.
			LocalImageFragmentListView listFragment = (LocalImageFragmentListView)getFragments().get(0);
			listFragment.restartLoad(firstVisibleIndex);
			
			viewState = 0;
			showListView();
			selectedImages = getSelectedImages();
			
			setTitle(getString(R.string.photos));
			
		}else{
			viewState = 1;
			showGridView();
			// Fragment 1 is the grid, and its adapter is redrawn only when rightButtonPressed is
			// set.
			LocalImageFragmentGridView gridFragment = (LocalImageFragmentGridView)getFragments().get(1);
			if(rightButtonPressed){
				gridFragment.getImageAdapter().notifyDataSetChanged();
			}
			scrollGridToPosition(1);
			
			popFragment();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithoutCheck(R.layout.fragment_image_image_yoyo);
	}


}
