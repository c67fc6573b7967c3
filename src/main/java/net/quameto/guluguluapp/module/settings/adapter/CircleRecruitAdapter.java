/*
 * Shows circle recruit models as search circle item views, choosing the row view type and the
 * binding call by a mode fixed at construction, and routes all row clicks through one shared
 * listener that opens the clicked circle's details.
 */
package net.quameto.guluguluapp.module.settings.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.quameto.guluguluapp.module.circle.adapter.BaseCircleAdapter;
import net.quameto.guluguluapp.module.circle.bean.CircleMasterRecruitHotModel;
import net.quameto.guluguluapp.module.circle.ui.CircleMasterRecruitHotItemView;
import net.quameto.guluguluapp.module.circle.ui.SearchCircleItemView;

public class CircleRecruitAdapter extends BaseCircleAdapter<CircleMasterRecruitHotModel> {
	
	/**
	 * 0 builds plain SearchCircleItemView rows; any other value builds
	 * CircleMasterRecruitHotItemView rows, and 2 also binds them through setDataWidthShowHot.
	 */
	private int mode = 0;
	
	public CircleRecruitAdapter(Context context, List<CircleMasterRecruitHotModel> list, int source, int mode) {
		super(context, list);
		this.source = source;
		this.mode = mode;
	}
	
	public void setSource(int source) {
		this.source = source;
	}
	
	private View.OnClickListener itemClickListener = new CircleItemClickListener(this);
	
	int source;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		SearchCircleItemView view = null;
		if (convertView == null) {
			if (mode == 0) {
				view = new SearchCircleItemView(context);
				view.setTag((String) null);
			} else {
				view = new CircleMasterRecruitHotItemView(context);
			}
		} else {
			view = (SearchCircleItemView) convertView;
		}
		
		CircleMasterRecruitHotModel data = list.get(position);
		
		// The cast holds because a mode of 2 never creates plain rows, and mode cannot change
		// after construction.
		if (mode == 2) {
			((CircleMasterRecruitHotItemView)view).setDataWidthShowHot(data);
		} else {
			view.setData(data);
		}
		
		view.setOnClickListener(itemClickListener);
		
		return view;
	}
}
