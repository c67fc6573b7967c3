/*
 * Picks the name to show for a user.
 */
package net.quameto.guluguluapp.module.friend.utils;

import android.text.TextUtils;

import net.quameto.guluguluapp.module.friend.been.UserItem;

/**
 * 用户显示名
 */
public class UserUtils {

	/**
	 * 有备注名时返回备注名，否则返回昵称
	 */
	public static String getName(UserItem user) {
		if (user == null) {
			return null;
		}
		// An empty alias falls back to the nickname, which may itself be null.
		return TextUtils.isEmpty(user.getAlias()) ? user.getNickname() : user.getAlias();
	}
}
