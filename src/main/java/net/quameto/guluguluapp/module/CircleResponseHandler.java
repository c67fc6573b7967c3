/*
 * Handles the server reply to a circle hide or removal request. Both outcomes dismiss the loading
 * dialog. On success, the circle id and flags from the original request map are applied to the
 * menu's list through a CircleHideHandler.
 */
package net.quameto.guluguluapp.module;

import java.util.HashMap;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;

class CircleResponseHandler extends ResponeHandler<Response> {
    final MainMenuFragment menu;

    CircleResponseHandler(MainMenuFragment menu) {
        this.menu = menu;
    }

    @Override
    protected boolean isCancelToast() {
        return false;
    }

    @Override
    public void onFailure(Response response, Object requestObj) {
        LoadingDialog.hideLoading();
    }

    @Override
    public void onSuccess(Response r, Object requstObj) {
        LoadingDialog.hideLoading();

        final HashMap circleData = getMapRequstObj(requstObj);
        final String circleId = (String) circleData.get("circleId");
        // Nothing is applied when the request carried no circleId or the menu has no circles.
        if (circleId != null && !this.menu.isCircleListEmpty()) {
            this.menu.visitCircles(new CircleHideHandler(this,
                    circleId, circleData));
        }

    }
}
