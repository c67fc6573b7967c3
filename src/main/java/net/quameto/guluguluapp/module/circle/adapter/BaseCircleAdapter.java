/*
 * Base list adapter that keeps an item list and a context, answers row count, item and id queries
 * from that list, and creates one CircleOperator per adapter on first request. Subclasses supply
 * getView. Click listeners such as CircleItemClickListener read the registered
 * CircleManageClickListener through getmInterface at click time, so row clicks have no effect
 * until setOnCircleManageClickInterface is called.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.List;

import net.quameto.guluguluapp.module.CircleOperator;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * @see: 以列表形式展示内容的Adapter的基类
 * 
 */
public abstract class BaseCircleAdapter<T> extends BaseAdapter {
	/** 数据 */
	public List<T> list;
	/** 上下文 */
	public Context context = null;
	/** 圈子类型 */
	private int circleType = YoYoEnum.CircleType.PUBLIC.value;
	/** 圈子操作工具 */
	private CircleOperator operateUtils;
	
	CircleManageClickListener mInterface;
	

	/**
	 * The unchecked cast only relabels the list and does not check its elements, so a list of the
	 * wrong element type fails later, where items are read as T.
	 */
	@SuppressWarnings("unchecked")
	public BaseCircleAdapter(List<?> list) {
		this.list = (List<T>) list;
	}
	
	public BaseCircleAdapter(Context context) {
		this.context = context;
	} 


	public BaseCircleAdapter(Context context, List<?> list) {
		this(list);
		this.context = context;
	}

	public int getCircleType() {
		return circleType;
	}

	@Override
	public int getCount() {
		
		// A null list counts as zero rows instead of throwing.
		return list != null ? list.size() : 0;
	}

	public List<?> getData() {
		return list;
	}

	@Override
	public Object getItem(int position) {
		// Only a null list is guarded here; a position outside the list still throws from
		// List.get.
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are just row positions, so an item's id changes whenever items before it are added
		// or removed.
		return position;
	}
	
	public CircleOperator getOpeateUtils() {
		// Created on the first call and reused by every later call on this adapter.
		if (operateUtils == null) {
			operateUtils = new CircleOperator();
		}
		return operateUtils;
	}



	public CircleManageClickListener getmInterface() {
		return mInterface;
	}

	/**
	 * 刷新用户禁言状态
	 * 
	 * @param userId	用户ID
	 * @param canSpeak	禁言状态
	 */
	public void refreshForbiddenStatus(String userId, String canSpeak){
		
	}

	public void setCircleType(int circleType) {
		this.circleType = circleType;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	@SuppressWarnings("unchecked")
	public void setData(List<?> data) {
		this.list = (List<T>) data;
		// Notifying after the swap makes the attached list view query getCount and getView again
		// for the new data.
		this.notifyDataSetChanged();
	}

    public void setItemHeight(View itemView, int height) {
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, height);
        itemView.setLayoutParams(layoutParams);
    }

	public void setOnCircleManageClickInterface(CircleManageClickListener inter) {
		this.mInterface = inter;
	}

}
