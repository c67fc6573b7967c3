/*
 * Per-element callback for a circle list walk: on the element whose id matches, it removes that
 * element by index, calls setUpdated(true) and has the fragment select its default circle at
 * position 2.
 */
package net.quameto.guluguluapp.module;

import java.util.List;

import net.quameto.guluguluapp.module.circle.bean.FindCircleByUserNameModel;

/**
 *
 * @Description:  圈子列表元素 移除并刷新状态更新
 *
 */
class RemoveAndRefreshVisitor extends CircleListUpdater {
	final MainMenuFragment fragment;
	final String circleId;

	RemoveAndRefreshVisitor(MainMenuFragment fragment, String id) {
		super(fragment);
		this.fragment = fragment;
		this.circleId = id;
	}

	@Override
	public void update(List<FindCircleByUserNameModel> list, int position, FindCircleByUserNameModel current) {
		// A null element is skipped; current.id must be non-null for the equals call.
		if (current != null && current.id.equals(circleId)) {
			list.remove(position); //移除移出项目
			setUpdated(true); //状态置为已更新
			//移除圈子后选中默认圈子
			fragment.selectCircle(2, fragment.getDefaultCircle(), true);
		}
	}
}
