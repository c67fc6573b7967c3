/*
 * Receives personal-info replies for ChatMessageAdapter and keeps its contact cache in step. On
 * success it fills or creates the cache entry for the requested user and refreshes the list. On
 * failure it removes the placeholder entry, so a later bind can request that user again.
 * resolveUserId works out the cache key from the request object or from the returned user.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.UserItem;

class PersonInfoHandler extends ResponeHandler<UserItem> {

	final ChatMessageAdapter adapter;

	PersonInfoHandler(ChatMessageAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	/**
	 * A String request object is used as the key as it is. Any other request object supplies its
	 * "userId" entry through getMapRequstObj. The returned user's name is used only when there is
	 * no request object.
	 */
	private String resolveUserId(UserItem user, Object requstObj) {
		String userId = null;
		if (requstObj == null) {
			if (user != null) {
				userId = user.getUsername();
			}
		} else if (requstObj instanceof String) {
			userId = (String) requstObj;
		} else {
			userId = getMapRequstObj(requstObj).get("userId");
		}
		return userId;
	}

	public void onUserLoaded(UserItem user, Object requstObj) {
		if (user != null) {
			String userId = resolveUserId(user, requstObj);
			ContactInfo contactInfo;
			// Reuses the placeholder made by requestUserInfo when one is present.
			if (adapter.contactInfoCache.containsKey(userId)) {
				contactInfo = adapter.contactInfoCache.get(userId);
			} else {
				contactInfo = new ContactInfo(adapter);
				adapter.contactInfoCache.put(userId, contactInfo);
			}
			contactInfo.portraitUrl = user.getPortraitUrl();
			contactInfo.userName = user.getUsername();
			contactInfo.nickname = user.getNickname();
			adapter.notifyDataSetChanged();
		}
	}

	public void onUserFailed(UserItem user, Object requstObj) {
		String userId = resolveUserId(user, requstObj);
		if (userId != null && adapter.contactInfoCache.containsKey(userId)) {
			adapter.contactInfoCache.remove(userId);
		}
	}

	@Override
	public void onFailure(UserItem result, Object requstObj) {
		onUserFailed(result, requstObj);
	}

	@Override
	public void onSuccess(UserItem result, Object requstObj) {
		onUserLoaded(result, requstObj);
	}

}
