/*
 * Keeps a list of LocalImageInfoModelList models for a list-based image fragment and gives
 * subclasses two hooks. onDataBound runs after the base binding, and releaseResources runs on
 * destroy before the loading dialog is hidden.
 */
package net.quameto.guluguluapp.module.image;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.module.image.model.LocalImageInfoModelList;

public class ImageFragmentListView extends BaseImageFragment {
	
	private List<LocalImageInfoModelList> modelList = new ArrayList<LocalImageInfoModelList>();
	

	@Override
	protected void onAdapterItemClick(int position, AdapterView<?> parent, View view) {
		super.onAdapterItemClick(position, parent,view);
	}
	
	@Override
	protected void bindData() {
		// Spacing is added before the base bindData, and onDataBound runs last so subclasses see
		// an already bound list.
		addHeaderSpacing();
		addFooterSpacing();
		super.bindData();
		onDataBound();
	}

	/**
	 * Appends without removing duplicates; a null list is ignored and the adapter is then not
	 * notified.
	 */
	public void addModels(List<LocalImageInfoModelList> models) {
		if(models!=null){
			modelList.addAll(models);
			notifyAdapterChanged();
		}
	}

	@Override
	public void findView(View baseView) {
		super.findView(baseView);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View baseView = inflater.inflate(R.layout.fragment_image_listview_yoyo, container, false);
		return baseView;
	}

	@Override
	public void onDestroy() {
		// Subclass cleanup runs first, then the loading dialog is hidden, then the base teardown.
		releaseResources();
		LoadingDialog.hideLoading();
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Unlike addModels, this does not notify the adapter.
	 */
	public void clearModels() {
		modelList.clear();
	}
	
	@Override
	protected void setListener() {
		super.setListener();
	}

	/**
	 * Returns the live list, so changes made by callers change this fragment's models.
	 */
	public List<LocalImageInfoModelList> getModels() {
		return this.modelList;
	}

	/**
	 * 需要回收内存的资源，子类自行实现
	 */
    public void releaseResources(){
    	
    }
    
    /**
     * 加载 adapter 完成后子类可做的注册
     */
    protected void onDataBound(){
    	
    }
}
