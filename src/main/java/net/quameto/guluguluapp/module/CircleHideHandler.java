/*
 * Applies the result of a successful circle hide, unhide or removal request to the menu's circle
 * list. CircleResponseHandler builds one with the circle id and the request map, then passes it to
 * the menu's visitCircles, which calls update with the list, an index and the circle at that
 * index. The matching entry is moved or removed. When the current circle is lost, the selection
 * falls back to the default circle, and the adapter is then notified.
 */
package net.quameto.guluguluapp.module;

import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.module.circle.bean.FindCircleByUserNameModel;
import net.quameto.guluguluapp.module.friend.utils.ChatRoomUtil;

class CircleHideHandler extends CircleListUpdater {
    final CircleResponseHandler handler;
    /**
     * Request parameters. If the "isHide" key is present, the circle is moved; if it is absent,
     * the circle is removed.
     */
    final HashMap params;
    final String circleId;

    CircleHideHandler(CircleResponseHandler handler, String circleId,
                      HashMap params) {
        super(handler.menu);
        this.handler = handler;
        this.circleId = circleId;
        this.params = params;
    }

    @Override
    public void update(List<FindCircleByUserNameModel> circles, int index,
                       FindCircleByUserNameModel circle) {
        if (circle != null && circles != null) {
            if (circleId.equals(circle.id)) {
                super.setUpdated(true);
                // Set when the selection must fall back to the default circle after this change.
                boolean nothing = false;
                final String isHide = (String) params.get("isHide");
                if (isHide != null) {
                    final boolean isHiddenCircle = "1".equals(isHide);
                    // With more than one circle, only hiding the current circle forces a reselect;
                    // with one circle or no list, any change does.
                    if (this.handler.menu.circles != null
                            && this.handler.menu.circles.getCircleSize() > 1) {
                        if (isHiddenCircle) {
                            if (circle.id != null
                                    && circle.id
                                    .equals(handler.menu.currentCircleId))
                                nothing = true;
                        }
                    } else {
                        nothing = true;
                    }

                    circle.setHide(isHiddenCircle);
                    circles.remove(index);

                    // Hidden circles go to the end of the list and visible ones to the front, e.g.
                    // unhiding the entry at index 4 of 6 moves it to index 0.
                    if (isHiddenCircle)
                        circles.add(circle);
                    else
                        circles.add(0, circle);
                    // Re-applies the menu's current editing state after the reorder.
                    handler.menu.setEditing(handler.menu.editing);
                    handler.menu.adapter.markListShown(circles);
                } else {
                    circles.remove(index);
                    if ((circle.id != null && circle.id
                            .equals(this.handler.menu.currentCircleId))
                            || handler.menu.circles == null || handler.menu.circles
                            .getCircleSize() <= 1) {
                        nothing = true;
                    }

                    // When exactly one circle remains and the menu's first circle is a hidden
                    // system circle, that circle is made visible again.
                    if (this.handler.menu.circles != null
                            && this.handler.menu.circles.getCircleSize() == 1) {
                        FindCircleByUserNameModel firstCircle = this.handler.menu
                                .findFirstCircle(true);
                        if (firstCircle != null && firstCircle.isHidden()
                                && firstCircle.isSystemGulu()) {
                            firstCircle.setHide(false);
                        }
                    }

                    ChatRoomUtil.kickOutRoom(circleId, false);
                }
                handler.menu.hideIfSingle();
                if (nothing) {
                    handler.menu.selectCircle(2,
                            handler.menu.getDefaultCircle(), true);
                }

                handler.menu.adapter.notifyDataSetChanged();

            }
        }
    }

}
