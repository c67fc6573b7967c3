/*
 * Routes a tap on a circle grid cell to one of three actions: the circle display screen, the edit
 * dialog or circle selection. The choice depends on whether the cell carries a circle and whether
 * the menu is in editing mode.
 */
package net.quameto.guluguluapp.module;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.module.circle.bean.FindCircleByUserNameModel;
import net.quameto.guluguluapp.module.discovery.activity.DisplayCircleActivity;

class CircleItemClickListener implements AdapterView.OnItemClickListener {

    final MainMenuFragment menu;

    CircleItemClickListener(MainMenuFragment menu) {
        this.menu = menu;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View currentSelectedCircleView,
                            int position, long id) {

        GridItemHolder circleItem = (GridItemHolder) currentSelectedCircleView
                .getTag();
        if (circleItem != null) {
            // The circle model is kept on the avatar view's tag; a cell without one opens
            // DisplayCircleActivity instead.
            final FindCircleByUserNameModel circle = (FindCircleByUserNameModel) circleItem.avatarView
                    .getTag();
            if (circle == null) {
                DisplayCircleActivity.start(this.menu.getActivity());
            } else {

                if (this.menu.editing) {
                    this.menu.showCircleDialog(circle);
                } else {
                    this.menu.selectCircle(0, circle, true);
                }
            }
        }

    }

}
