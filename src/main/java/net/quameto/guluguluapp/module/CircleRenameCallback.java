/*
 * Renames, in place, the circle whose id equals circleId and refreshes the adapter. When that
 * circle is the menu's current one, it also selects it again through selectCircle(2, circle,
 * true).
 */
package net.quameto.guluguluapp.module;

import java.util.List;

import net.quameto.guluguluapp.module.circle.bean.FindCircleByUserNameModel;

class CircleRenameCallback extends CircleListUpdater {
	final String circleId;
	final String newName;
	/**
	 * Same fragment as the inherited menu field.
	 */
	final MainMenuFragment menu2;

	CircleRenameCallback(MainMenuFragment menu, String circleId, String newName) {
		super(menu);
		this.menu2 = menu;
		this.circleId = circleId;
		this.newName = newName;
	}

	@Override
	public void update(List<FindCircleByUserNameModel> circles, int index,
			FindCircleByUserNameModel circle) {

		if (this.circleId.equals(circle.id)) {
			setUpdated(true);
			circle.name = newName;
			this.menu2.notifyAdapter();
			if (this.circleId.equals(this.menu2.currentCircleId)) {
				this.menu2.selectCircle(2, circle, true);
			}
		}
	}
}
