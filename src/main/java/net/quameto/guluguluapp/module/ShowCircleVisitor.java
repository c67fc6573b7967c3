/*
 * Per-element callback that, on finding the circle with the given id, sets checked on the supplied
 * MenuHolder and calls setUpdated(true); the list itself is not changed.
 */
package net.quameto.guluguluapp.module;

import java.util.List;

import net.quameto.guluguluapp.module.circle.bean.FindCircleByUserNameModel;

/**
 * 圈子列表元素 状态更新　检查选中项目
 *
 */
class ShowCircleVisitor extends CircleListUpdater {

	final MainMenuFragment fragment;
	final MenuHolder flag;
	final String circleId;

	ShowCircleVisitor(MainMenuFragment f, String id, MenuHolder menuHolder) {
		super(f);
		this.fragment = f;
		this.circleId = id;
		this.flag = menuHolder;
	}

	@Override
	public void update(List<FindCircleByUserNameModel> list, int position, FindCircleByUserNameModel current) {
		if (circleId.equals(current.id)) {
			// checked is only set to true here, never cleared.
			flag.checked  = true;
			setUpdated(true);
		}
	}
}
