/*
 * Finishes the card-selection screen once a privilege card has been used on a chosen chat room or
 * circle. The network layer calls onSuccess or onFailure, and both hide the loading dialog. On
 * success, a private-circle dissolve card first kicks the user out of the room and broadcasts a
 * circle change. The screen then returns the card id and object id as its result and closes.
 */
package net.quameto.guluguluapp.module.discovery.ui;

import android.app.Activity;
import android.content.Intent;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.discovery.activity.SelectChatRoomUpdateCardToUseActivity;
import net.quameto.guluguluapp.module.friend.utils.ChatRoomUtil;
import net.quameto.guluguluapp.util.BroadcastUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * Holds the row view, the card type and the target object id, so the response can act on the
 * screen that started the request.
 */
class UsePrivilegeCallback extends ResponeHandler<Response> {

    final SelectChatRoomOrCircleItemView view;
    final YoYoEnum.PrivilegeCardType cardType;
    final String objectId;

    UsePrivilegeCallback(SelectChatRoomOrCircleItemView view,
                         YoYoEnum.PrivilegeCardType cardType, String objectId) {
        super();
        this.view = view;
        this.cardType = cardType;
        this.objectId = objectId;
    }

    /**
     * Returns false to the base handler's toast hook.
     */
    @Override
    protected boolean isCancelToast() {
        return false;
    }

    @Override
    public void onFailure(Response response, Object requestObj) {
        LoadingDialog.hideLoading();
    }

    @Override
    public void onSuccess(Response response, Object requestObj) {
        LoadingDialog.hideLoading();
        finishWithResult(response, requestObj);
    }

    /**
     * The privilege id is read back from the request parameters under "privilegeId", because the
     * response body is not used. The host context is cast to Activity, so the row view must sit
     * inside an Activity.
     */
    private void finishWithResult(Response response, Object requestObj) {

        if (cardType == YoYoEnum.PrivilegeCardType.PrivateCircleDestory) { // 私有圈解散卡
            ChatRoomUtil.kickOutRoom(objectId, false); // 踢出群
            BroadcastUtil.sendBroadcast(view.getContext(),
                    CircleConstants.circleChangedAction());
        }

        String privilegeId = getMapRequstObj(requestObj).get("privilegeId");
        Intent data = new Intent();
        data.putExtra("privilegeCardId", privilegeId);
        data.putExtra("objectId", objectId);

        // Only the room-upgrade picker refreshes its member limit before closing.
        if (view.context instanceof SelectChatRoomUpdateCardToUseActivity) {
            ((SelectChatRoomUpdateCardToUseActivity) view.context).updateRoomMaxUsers(objectId);
        }

        ((Activity) view.context).setResult(1, data);
        ((Activity) view.context).finish();
    }
}
