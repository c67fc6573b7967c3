/*
 * Per-element callback that removes the list element whose id matches the given circle id and
 * calls setUpdated(true), leaving the fragment's selection unchanged.
 */
package net.quameto.guluguluapp.module;

import java.util.List;

import net.quameto.guluguluapp.module.circle.bean.FindCircleByUserNameModel;

/**
 *
 * @Description:   圈子列表元素 移除状态更新
 *
 */

class RemoveCircleVisitor extends CircleListUpdater {
	final MainMenuFragment fragment;
	final String circleId;

	RemoveCircleVisitor(MainMenuFragment fragment, String id) {
		super(fragment);
		this.fragment = fragment;
		this.circleId = id;
	}

	@Override
	public void update(List<FindCircleByUserNameModel> list, int position, FindCircleByUserNameModel current) {
		if (current != null && current.id.equals(circleId)) {
			// Removal is by index, so position must be the element's current index in list.
			list.remove(position);
			setUpdated(true);
		}
	}
}
