/*
 * Handles the server reply to a relation change made from PersonalZoneActivity, and gets the
 * request parameters back as data. On a code-1 reply it updates the activity's blacklist,
 * following and friend flags and mirrors them into BlackListDb or FriendDb. It then refreshes the
 * follow button, right button and footer, broadcasts a contact change and schedules a zone reload
 * after 500 ms. An unblock instead schedules ClearStateRunnable after 1000 ms rather than updating
 * the footer.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.Intent;

import java.util.Map;

import net.quameto.guluguluapp.common.db.BlackListDb;
import net.quameto.guluguluapp.common.db.FriendDb;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.adapter.ZoneAdapter;
import net.quameto.guluguluapp.util.BroadcastActions;

class ConcernResponseHandler extends ResponeHandler<Response> {
	final PersonalZoneActivity activity;

	ConcernResponseHandler(PersonalZoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Response response, Object data) {
		LoadingDialog.hideLoading();
		setCancelToast(false);
	}

	@Override
	public void onSuccess(Response response, Object data) {
		LoadingDialog.hideLoading();
		setCancelToast(false);
		// The toast flag stays off unless the code is 1; a null response or any other code leaves
		// all state untouched.
		if ((response != null) && (response.getCode() == 1)) {
			setCancelToast(true);
			Map params = (Map) data;
			// A forbiddenUserId key marks an unblock; otherwise an isConcern value of "1" means
			// following and any other value means not following.
			boolean isUnblock = params.containsKey("forbiddenUserId");
			try {
				if (isUnblock) {
					this.activity.inBlacklist = false;
					BlackListDb.delete(this.activity.targetUserName);
				} else {
					if (params.containsKey("isConcern")) {
						String isConcern = (String) params.get("isConcern");
						this.activity.isFollowing = "1".equals(isConcern);

						if (this.activity.zoneInfo != null) {
							// A friend row needs both directions: with zoneInfo present it is kept
							// only when the other user also follows, and without zoneInfo only an
							// unfollow touches FriendDb.
							if ((this.activity.zoneInfo.isOtherConcern()) && (this.activity.isFollowing)) {
								FriendDb.insertFriend(this.activity.targetUserName);
							} else {
								// 调用接口两个用户关系状态变为非朋友
								FriendDb.delete(this.activity.targetUserName);
							}
						} else {
							if (!(this.activity.isFollowing)) {
								FriendDb.delete(this.activity.targetUserName);
							}
						}

						// 根据我是否已经关注Ta以及Ta是否已关注我来决定好友关系
						if ((this.activity.isFollowing) && (this.activity.zoneInfo != null)
								&& (this.activity.zoneInfo.isOtherConcern())) {
							this.activity.isFriend = true;
						} else {
							// With zoneInfo null, isFriend keeps whatever value it had before.
							if (this.activity.zoneInfo != null) {
								this.activity.isFriend = false;
							}
						}
						this.activity.updateRightButton();
					}
				}
			} catch (Exception e) {
			}

			this.activity.zoneTopView.updateFollowButton(this.activity.isSelf, this.activity.inBlacklist,
					this.activity.isSettingLimited, this.activity.isFollowing, this.activity.isFriend);

			this.activity.titleBar.postDelayed(new DelayedRefreshRunnable(this), 500L);

			this.activity.sendBroadcast(new Intent(BroadcastActions.getContactChangeActionOrKey()));
			this.activity.updateRightButton();
			if (isUnblock) {
				this.activity.titleBar.postDelayed(new ClearStateRunnable(this), 1000L);
			} else {
				this.activity.updateFooter();
			}

			((ZoneAdapter) this.activity.getAdapter()).setMenuEnabled(this.activity.isFriend);
		}
	}
}
