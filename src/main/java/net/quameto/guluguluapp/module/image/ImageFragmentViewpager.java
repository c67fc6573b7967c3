/*
 * Pages through a list of AttachImageItem images with a ViewPager, starting at the position from
 * the arguments or from setPosition. The hosting activity is cast to ImageSelectionCallback. After
 * the adapter is bound, that callback receives the current image's isSelected flag. Page changes
 * go to a PagerPageChangeListener that holds this fragment. An application-wide enabled flag is
 * set to true while the fragment is attached and to false on detach.
 */
package net.quameto.guluguluapp.module.image;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseFragment;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.image.adapter.ImagePagerAdapter;
import net.quameto.guluguluapp.module.settings.entity.AttachImageItem;
import net.quameto.guluguluapp.ui.ViewPagerFixed;

public class ImageFragmentViewpager extends BaseFragment {
	private ViewPager viewPager;
	private PagerAdapter adapter;
	/**
	 * Index of the current image; getCurrentImage and bindData index images with it, so it has to
	 * lie within the list.
	 */
	int position;
	/**
	 * Stays null when the activity is not an ImageSelectionCallback, because the cast failure in
	 * onAttach is swallowed.
	 */
	ImageSelectionCallback callback;
	List<AttachImageItem> images = new ArrayList<AttachImageItem>();
	
	public AttachImageItem getCurrentImage() {
		return images.get(position);
	}
	
	public void setPosition(int pos) {
		position = pos;
		// Before findView has run, only the field is stored, and bindData applies it later.
		if(viewPager != null)
			viewPager.setCurrentItem(pos);
	}
	
	public void setImages(List<AttachImageItem> items) {
		// Copies the item references into the existing list instead of keeping the caller's list.
		images.clear();
		images.addAll(items);
	}
	
	public List<AttachImageItem> getImages() {
		return images;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void bindData() {
		super.bindData();
		if(images != null) {
			// Keeps two pages on each side of the current page alive.
			viewPager.setOffscreenPageLimit(2);
			adapter = new ImagePagerAdapter(getActivity(), images, position);
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(position, true);		
			// Reports whether the starting image is selected, using the callback set in onAttach.
			callback.setCurrentIndex(images.get(position).isSelected);
		}
	}
	
	public int getPosition() {
		return position;
	}

	@Override
	protected void findView(View baseView) {
		super.findView(baseView);
		viewPager = (ViewPagerFixed)baseView.findViewById(R.id.viewpager);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		YoYoApplication.getInstance().enabled = true;
		try {
			if (activity != null) {
				callback = (ImageSelectionCallback)activity;
			}
		} catch(ClassCastException e) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YoYoApplication.getInstance().enabled = true;
		Bundle bundle = getArguments();
		if(bundle != null) {
			// Argument images are added to whatever setImages already put in the list. The
			// position comes from the same bundle and defaults to 0.
			images.addAll((ArrayList<AttachImageItem>)bundle.getSerializable("images"));
			position = bundle.getInt("position");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 View baseView = inflater.inflate(R.layout.fragment_image_viewpager_yoyo, container, false);
		return baseView;
	}
	@Override
	public void onDetach() {
		YoYoApplication.getInstance().enabled = false;
		if(viewPager != null) viewPager.removeAllViews();
		super.onDetach();
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		viewPager.setOnPageChangeListener(new PagerPageChangeListener(this));
	}
}
