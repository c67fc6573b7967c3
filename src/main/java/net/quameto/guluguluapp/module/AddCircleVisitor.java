/*
 * Per-element callback for a circle list walk: when the element's id equals the given circle id,
 * it calls setUpdated(true) and has the fragment select that circle at the stored position.
 */
package net.quameto.guluguluapp.module;

import java.util.List;

import net.quameto.guluguluapp.module.circle.bean.FindCircleByUserNameModel;

/**
 *
 * @Description:    圈子列表元素 添加状态更新
 *                  找到指定圈子后标记已更新并选中该圈子
 *
 */

class AddCircleVisitor extends CircleListUpdater {
	final MainMenuFragment fragment;
	final String circleId;
	final int position;

	AddCircleVisitor(MainMenuFragment fragment, String id, int position) {
		super(fragment);
		this.fragment = fragment;
		this.circleId = id;
		this.position = position;
	}

	@Override
	public void update(List<FindCircleByUserNameModel> list, int index, FindCircleByUserNameModel current) {
		// The comparison starts from circleId, so a null current.id just fails to match; current
		// itself must not be null.
		if (circleId.equals(current.id)) {
			setUpdated(true);
			fragment.selectCircle(position, current, true);
		}
	}
}
