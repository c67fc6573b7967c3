/*
 * Click listener bound to one row position that forwards taps to the adapter's
 * CircleManageClickListener, which it looks up at click time. It calls the click-type callback
 * when clickType is not -1, and the index-list callback when positions is set. If no listener is
 * registered on the adapter, a tap does nothing.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.view.View;

import java.util.ArrayList;

/**
 * @see: 圈子的Item内的点击监听器信息部门
 * 
 */
public class CircleItemClickListener implements View.OnClickListener{
	final BaseCircleAdapter adapter;
	private int clickType = -1;
	private int position;
	private View itemView;
	private ArrayList<Integer> positions;
	
	public CircleItemClickListener(BaseCircleAdapter adapter, int position, int clickType){
		this.adapter = adapter;
		this.clickType = -1;
		this.position = position;
		this.clickType = clickType;
	}
	
	public CircleItemClickListener(BaseCircleAdapter adapter, int position, int clickType, View itemView){
		this(adapter,position,clickType);
		this.itemView = itemView;
	}

	@Override
	public void onClick(View view) {
		if(adapter.getmInterface() != null){
			if(clickType != -1){
				adapter.getmInterface().onCircleMangeClickListenter(itemView, position, clickType);
			}
			if(positions != null){
				adapter.getmInterface().onCircleManageCLickListener(itemView, position, positions);
			}
		}
	}

}
