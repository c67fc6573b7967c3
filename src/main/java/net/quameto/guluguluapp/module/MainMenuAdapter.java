/*
 * List adapter for the main menu where each row is one section of circles (joined, followed or
 * public), shown as a four-column drag-sortable grid. The overridden notifyDataSetChanged rebuilds
 * the sections list from circleList, skipping empty sections and, outside edit mode, sections
 * whose circles are all hidden. getCount, getItem and getView read only that rebuilt list, so rows
 * appear only after setCircleList or setEditable has run. Reordering inside a grid calls back
 * onOrderChanged, which sets the shown flag of the section that was reordered.
 */
package net.quameto.guluguluapp.module;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.bean.FindCircleByUserNameModel;
import net.quameto.guluguluapp.module.circle.bean.FindCircleByUserNameModelList;
import net.quameto.guluguluapp.ui.dragsortpagegrid.DragSortGridView2;
import net.quameto.guluguluapp.util.ScreenUtils;

/**
 *
 * @Description:   主界面菜单 适配器
 *
 */
public class MainMenuAdapter extends BaseAdapter implements OnOrderChangedListener{

	/**
	 * 所在环境的上下文
	 */
	private Context context;

	/**
	 * 抛出点击事件
	 */
	private AdapterView.OnItemClickListener itemClickListener;

	/**
	 * 所有圈子数据
	 */
	private FindCircleByUserNameModelList circleList;

	/**
	 * 存储所有区块数据
	 */
	private List<List<FindCircleByUserNameModel>> sections = new ArrayList<List<FindCircleByUserNameModel>>();

	/**
	 * 底部需要设置间距的高度
	 */
	private int bottomPadding = ScreenUtils.dpToPx(15.0F);

	/**
	 * 是否可编辑状态
	 */
	private boolean editable;

	/**
	 * 私有圈子区块是否已标记
	 */
	public boolean privateListShown = false;

	/**
	 * 关注圈子区块是否已标记
	 */
	public boolean concernListShown = false;

	/**
	 * 公开圈子区块是否已标记
	 */
	public boolean publicListShown = false;

	public MainMenuAdapter(Context c) {
		context = c;
	}

	/**
	 * 圈子对应列表是否为空
	 * @param list 圈子集合
	 * @return boolean
	 */
	public static boolean isListEmpty(List<FindCircleByUserNameModel> list) {
		return list == null || list.size() == 0;
	}

	/**
	 * 圈子是否需要跳过显示
	 * @param list 圈子集合
	 * @return boolean
	 */
	private boolean shouldSkipSection(List<FindCircleByUserNameModel> list) {
		// || binds looser than &&, so an empty list is always skipped, while an all-hidden list is
		// skipped only when not editable. Example: two hidden circles are skipped with editable
		// false and shown with editable true.
		return isListEmpty(list) || !editable && isAllHidden(list);
	}

	/**
	 * 所有圈子都隐藏显示
	 * @param list 圈子集合
	 * @return boolean
	 */
	private boolean isAllHidden(List<FindCircleByUserNameModel> list) {
		// Counts hidden entries and compares the count with the size; an empty list gives 0 == 0
		// and returns true, but shouldSkipSection has already skipped empty lists by then.
		int count = 0;
		for(int index = 0; index < list.size(); index++) {
			if(list.get(index).isHidden()) {
				count++;
			}
		}
		return count == list.size();
	}

	/**
	 * 重置所有区块标记
	 */
	public void resetShownFlags() {
		privateListShown = false;
		concernListShown = false;
		publicListShown = false;
	}

	/**
	 * 圈子item 点击事件监听
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		itemClickListener = l;
	}

	@Override
	public void onOrderChanged(List<FindCircleByUserNameModel> list, int fromPosition,
							   int toPosition) {
		// Only the list's identity is used; fromPosition and toPosition are ignored.
		markListShown(list);
	}

	/**
	 * 设置圈子集合
	 * 圈子集合 数据实体
	 */
	public void setCircleList(FindCircleByUserNameModelList circleList) {
		this.circleList = circleList;
		// Goes through the overridden notifyDataSetChanged, which rebuilds sections before the
		// view refreshes.
		this.notifyDataSetChanged();
	}

	/**
	 * 设置是否可以编辑状态
	 * @param edit 编辑状态
	 */
	public void setEditable(boolean edit) {
		editable = edit;
		this.notifyDataSetChanged();
	}

	/**
	 * 标记某区块
	 * 区块集合 数据实体
	 */
	public void markListShown(List<FindCircleByUserNameModel> list) {
		// Uses identity (==) against the three section fields, so a copy of a section list matches
		// none and sets no flag.
		if(list == circleList.privateCircleList) {
			privateListShown = true;
		} else if(list == circleList.concernCircleList) {
			concernListShown = true;
		} else if(list == circleList.publicCircleList) {
			publicListShown = true;
		}
	}

	@Override
	public int getCount() {
		return sections.size();
	}

	@Override
	public Object getItem(int position) {
		return sections.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CircleViewHolder holder;

		//初始化view
		if(convertView == null) {
			// A fresh row is inflated only when no recycled view is passed; its grid and adapter
			// are then reused through the view tag.
			convertView = View.inflate(context, R.layout.item_main_menu, null);
			holder = new CircleViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.item_main_menu_title);
			holder.gridView = (DragSortGridView2) convertView.findViewById(R.id.item_main_menu_grid);
			holder.gridView.setNumsColumn(4);//设置列数
			holder.gridView.setVerticalSpacing(0);
			holder.gridAdapter = new CircleMemberAdapter(context);
			holder.gridView.setAdapter(holder.gridAdapter);
			convertView.setTag(holder);
		} else {
			holder = (CircleViewHolder) convertView.getTag();
		}

		//获取对应集合
		List<FindCircleByUserNameModel> list = (List<FindCircleByUserNameModel>) getItem(position);

		// The listener and every grid setting below are reapplied on each call because a recycled
		// row may last have shown another section.
		holder.gridView.setOnItemClickListener(itemClickListener);
		//设置区块的标题
		if(list == circleList.privateCircleList) {
			holder.titleView.setText(R.string.my_joined_gulu);
		} else if(list == circleList.concernCircleList) {
			holder.titleView.setText(R.string.my_follow_gulu);
		} else {
			holder.titleView.setText(R.string.public_circle);
		}

		//判断　当前为集合的最后一条记录
		boolean isLast = sections.size() - 1 == position;

		//如果是区块的最后一项，设置距底部15 dp
		holder.gridView.setBottomPadding(isLast ? bottomPadding : DragSortGridView2.DEFAULT_BOTTOM_PADDING);
		//如果有编辑状态需要设置
		holder.gridAdapter.setEditMode(editable);
		//非编辑状态下的最后一个区块显示添加按钮
		holder.gridAdapter.setShowAddItem(!editable && isLast);
		//圈子数量不超过一个时传入 true
		holder.gridAdapter.setModels(list, circleList.getCircleSize() > 1 ? false : true);
		// Rows are ceil(count / 4) to match the 4 columns: 9 items give ceil(2.25) = 3 rows, 0
		// items give 0. The count is read from the grid adapter after setShowAddItem and
		// setModels.
		int rawLength = (int) Math.ceil(holder.gridAdapter.getCount() * 1d / 4);
		holder.gridView.setNumsRow(rawLength);
		holder.gridAdapter.setOnOrderChangedListener(this);
		holder.gridView.setDragAble(editable);

		holder.gridAdapter.notifyDataSetChanged();
		return convertView;
	}

	/**
	 * 重写刷新函数
	 */
	@Override
	public void notifyDataSetChanged() {
		//如果圈子不超过一个，则不允许编辑
		if(editable && (circleList == null || circleList.getCircleSize() <= 1)) {
			editable = false;
		}

		// sections is rebuilt from scratch each time, always in the order private, followed,
		// public.
		sections.clear();
		if(circleList != null) {
			//私有圈子区块
			if(!shouldSkipSection(circleList.privateCircleList)) {
				sections.add(circleList.privateCircleList);
			}

			//关注圈子区块
			if(!shouldSkipSection(circleList.concernCircleList)) {
				sections.add(circleList.concernCircleList);
			}

			//公共圈子区块
			if(!shouldSkipSection(circleList.publicCircleList)) {
				sections.add(circleList.publicCircleList);
			}
		}

		// BaseAdapter is notified only after sections is rebuilt, so getCount reports the new
		// size.
		super.notifyDataSetChanged();
	}
}
