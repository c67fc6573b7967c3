/*
 * Applies the server reply to a profile edit from ModifyPersonalInfoActivity, using the keys in
 * the request map to decide which fields were edited. A success with code 1 writes each edited
 * value to the activity's userItem and to the local user table, and some fields also send
 * broadcasts or show toasts. A failure, or any other code, redraws the edited fields' views from
 * userItem, which drops the unsaved input. After any non-null success reply, the activity is told
 * that the user info changed.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.Intent;

import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.db.UserDbUtils;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.utils.ChatActivityEnterclose;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ToastUtil;

class ModifyPersonalInfoResponseHandler extends ResponeHandler<Response> {

	final ModifyPersonalInfoActivity activity;

	ModifyPersonalInfoResponseHandler(ModifyPersonalInfoActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only fields whose key is in the request map are redrawn, each from the unchanged userItem;
	 * nothing happens when the map or userItem is null.
	 */
	private void refreshViewsFromResponse(Object requestObj) {
		if (requestObj != null && activity.userItem != null) {
			Map<String, String> map = (Map<String, String>) requestObj;
			if (map.containsKey("portraitUrl")) {
				MultimediaUtil.loadImage(activity.userItem.getPortraitUrl(), activity.avatarImage, R.drawable.quanziyonghu_xiao);
			}
			if (map.containsKey("zoneBackgroundUrl")) {
				MultimediaUtil.loadImage(activity.userItem.getZoneBackgroundUrl(), activity.backgroundImage, 0);
			}

			if (map.containsKey("nickname")) {
				activity.setNickname(activity.userItem.getNickname());
			}

			if (map.containsKey("gender")) {
				int gender = activity.userItem.getGender();
				// Gender 0 shows the female label and any other value shows male.
				int genderStrId = gender == 0 ? R.string.female : R.string.male;
				activity.onGenderSelected(genderStrId);
			}

			if (map.containsKey("signature")) {
				activity.setSignature(activity.userItem.getSignature());
			}

			if (map.containsKey("birthdate")) {
				String birthDayText = activity.getBirthdayText(true);
				activity.setBirthday(birthDayText);
			}

			if (map.containsKey("city")) {
				String cityText = activity.userItem.getCity();
				activity.setCity(cityText);
			}
		}
	}

	@Override
	public void onFailure(Response response, Object requestObj) {
		setCancelToast(false);
		refreshViewsFromResponse(requestObj);
	}

	@Override
	public void onSuccess(Response response, Object requestObj) {
		setCancelToast(true);

		if (response != null) {
			// Code 1 commits the edited fields; any other code rolls the views back without
			// saving.
			if (response.getCode() == 1) {
				saveUpdatedFields(requestObj);
			} else {
				refreshViewsFromResponse(requestObj);
			}
			// Runs after either branch, but not when the response is null.
			activity.notifyUserInfoChanged();
		}
	}

	private void saveUpdatedFields(Object requestObj) {
		// Map keys follow the userItem fields, but some table columns differ: zoneBackgroundUrl is
		// saved as zoneBgUrl, nickname as nickName and birthdate as birthday.
		if (requestObj == null || activity.userItem == null)
			return;
		Map<String, String> map = (Map<String, String>) requestObj;
		if (map.containsKey("portraitUrl")) {
			String portraitUrl = map.get("portraitUrl");
			activity.userItem.setPortraitUrl(portraitUrl);
			saveUserField("portraitUrl", portraitUrl);
			ChatActivityEnterclose.sendRefreshTempChatBroadcast(true);

			ToastUtil.showToast(R.string.modify_portraitUrl_success);
		}

		if (map.containsKey("zoneBackgroundUrl")) {
			String url = map.get("zoneBackgroundUrl");
			activity.userItem.setZoneBackgroundUrl(url);
			saveUserField("zoneBgUrl", url);
			ToastUtil.showToast(R.string.modify_zoneBackgroundUrl_success);
		}

		if (map.containsKey("nickname")) {
			String nickname = map.get("nickname");
			activity.userItem.setNickname(nickname);
			saveUserField("nickName", nickname);
		}
		if (map.containsKey("gender")) {
			// Integer.valueOf throws NumberFormatException when the value is not a number, for
			// example null.
			Integer gender = Integer.valueOf(map.get("gender"));
			activity.userItem.setGender(gender);
			saveUserField("gender", gender);
			activity.sendBroadcast(new Intent(BroadcastActions.changeGender));
			// Updates chat data by gender and refreshes temporary chats off the main thread.
			new UpdateSexThread(this).start();
		}
		if (map.containsKey("signature")) {
			String signature = map.get("signature");
			activity.userItem.setSignature(signature);
			saveUserField("signature", signature);
		}
		if (map.containsKey("birthdate")) {
			String birthdate = map.get("birthdate");
			activity.userItem.setBirthday(birthdate);
			// Cleared, so a constellation that belonged to the old birthday is not kept.
			activity.userItem.setConstellation(null);
			saveUserField("birthday", birthdate);
		}
		if (map.containsKey("city")) {
			String city = map.get("city");
			activity.userItem.setCity(city);
			saveUserField("city", city);
		}
	}

	private void saveUserField(String key, Object value) {
		// Updates one column in this user's row, keyed by the userItem's username.
		UserDbUtils.update(activity.userItem.getUsername(), key, value);
	}

}
