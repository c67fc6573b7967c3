/*
 * Static helpers that fill an UpdateInfo for one field and open InputTextActivity with it, so
 * every edit started here comes back under REQUEST_CODE and the caller must tell the fields apart
 * itself.
 */
package net.quameto.guluguluapp.module.friend.utils;

import android.content.Context;

import net.quameto.guluguluapp.module.common.InputTextActivity;
import net.quameto.guluguluapp.module.main.been.UpdateInfo;

/**
 * 打开文本编辑界面（InputTextActivity），结果以请求码 170 和 "text" 返回调用的 Activity。
 */
public class UpdateUtil {

	/** 编辑界面的请求码 */
	public static final int REQUEST_CODE = 170;

	/**
	 * 按 updateInfo 打开编辑界面；context 必须是 Activity。
	 */
	public static void update(Context context, UpdateInfo updateInfo) {
		// Plain text input; only updateNickName goes through the emoji-aware variant.
		InputTextActivity.startInput(context, updateInfo, REQUEST_CODE);
	}

	/**
	 * 打开昵称编辑界面（2-8 个字，不能含表情）；context 必须是 Activity。
	 */
	public static void updateNickName(Context context, String nickName) {
		UpdateInfo updateInfo = new UpdateInfo();
		updateInfo.title = "修改昵称";
		updateInfo.initData = nickName;
		updateInfo.hint = "请输入2-8个字";
		// Bounds that match the hint text.
		updateInfo.minLength = 2;
		updateInfo.maxLength = 8;
		updateInfo.error = "昵称不能包含表情";
		// Goes through startInputWithEmoji with true rather than update, so only the nickname gets
		// the emoji handling; the error text set above belongs to it.
		InputTextActivity.startInputWithEmoji(context, updateInfo, REQUEST_CODE, true);
	}

	/**
	 * 打开帐号编辑界面；context 必须是 Activity。
	 */
	public static void updateUserName(Context context, String userName) {
		UpdateInfo updateInfo = new UpdateInfo();
		updateInfo.title = "修改帐号";
		updateInfo.initData = userName;
		updateInfo.hint = "请输入帐号";
		// No length limits or error text are set, so the account edit uses UpdateInfo's defaults.
		update(context, updateInfo);
	}
}
