/*
 * Handles the reply to a request made from TestActivity. A failure only hides the loading dialog.
 * A success loads both users' details into static fields of CocosRelationTestActivity and replaces
 * the test screen with it.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.Intent;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;

import org.cocos2dx.cpp.CocosRelationTestActivity;

class CocosRelationLaunchHandler extends ResponeHandler<Response> {

	 final TestActivity activity;

	CocosRelationLaunchHandler(TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Response failureResponse, Object rawData) {
		setCancelToast(false);
		LoadingDialog.hideLoading();
	}

	@Override
	public void onSuccess(Response response, Object rawData) {
		setCancelToast(true);
		LoadingDialog.hideLoading();
		// Type and Datas are static, so they are set before startActivity for the new screen to
		// read. Datas holds the current user's username, nickname and portrait URL, then the same
		// three for the other user, in that order.
		CocosRelationTestActivity.Type = 3;
		UserItem user = XmppUtils.getCurrentUser();
		CocosRelationTestActivity.Datas = new String[] { user.getUsername(), user.getNickname(), user.getPortraitUrl(), activity.otherUser.getUsername(), activity.otherUser.getNickname(), activity.otherUser.getPortraitUrl() };
		Intent intent = new Intent(activity.getContext(), CocosRelationTestActivity.class);
		intent.putExtra("userItem", activity.otherUser);
		intent.putExtra("isFriend", activity.isFriend);
		activity.startActivity(intent);
		// Finishing takes TestActivity off the back stack, so Back from the Cocos screen skips it.
		activity.finish();
	}
}
