/*
 * Maps dynamic-notice type strings and numeric codes to destination screens. openNoticeTarget
 * matches a notice's type by substring. Some branches open a screen at once, through
 * HuodongDetailActivity or the shared static Intent. Others call routeNotice, which turns the type
 * into a numeric code and title, and then sendNotice. sendNotice fills the static paramsCache with
 * type, objectId and title and sends the permission request, and AuthorityResponseHandler performs
 * the final navigation. The sendNotice overloads fill in defaults: topicOpenFromType 0,
 * circleOpenFlag 1, obejctType 1, and a tag from getTypeLabel.
 */
package net.quameto.guluguluapp.module.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.friend.activity.AddImpressionActivity;
import net.quameto.guluguluapp.module.friend.activity.ModifyPersonalInfoActivity;
import net.quameto.guluguluapp.module.friend.activity.PersonalImpressionActivity;
import net.quameto.guluguluapp.module.huodong.activity.HuodongCertificatesActivity;
import net.quameto.guluguluapp.module.huodong.activity.HuodongDetailActivity;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.me.been.DynamicNoticeItem;
import net.quameto.guluguluapp.module.settings.activity.HonourMemberSucceedActivity;
import net.quameto.guluguluapp.module.settings.activity.IntegralSeeActivity;
import net.quameto.guluguluapp.module.settings.activity.MemberIntroduceActivity;
import net.quameto.guluguluapp.util.YoYoEnum.ObjectType;

public class NoticeRouter {
	/**
	 * Created once and reused by every openNoticeTarget call; setClass replaces the target
	 * component on each launching branch.
	 */
	private static Intent sharedIntent;

	/**
	 * Type strings treated as recognised; isUnknownType checks a notice type against this list by
	 * substring.
	 */
	private static String[] knownTypes = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", };

	/**
	 * One map shared by every sendNotice call; each call overwrites its three keys before sending,
	 * so it always carries only the latest call's values.
	 */
	public static HashMap<String, String> paramsCache;

	/**
	 * Only codes 10 and 13 read resource strings; the other listed codes assign literals, and
	 * unlisted codes keep the initial label.
	 */
	public static String getTypeLabel(Context context, int code) {
		String label = "";
		if (code == 10) {
			label = context.getResources().getString(R.string.circle_detail);
		} else if (code == 13) {
			label = context.getResources().getString(R.string.manager_gulu);
		} else if (code == 11) {
			label = "";
		} else if (code == 12) {
			label = "";
		} else if (code == 7) {
			label = "";
		} else if (code == 8 || code == 15) {
			label = "";
		} else if (code == 9) {
			label = "";
		} else if (code == 14) {
			label = "";
		} else if (code == 1 || code == 2 || code == 16) {
			label = "";
		}
		return label;
	}

	/**
	 * Each shorter overload forwards to a longer one, adding one default, until the last overload
	 * does the work.
	 */
	public static void sendNotice(final Context context, final int code,
			final String parentId, final String forwardMessage) {
		sendNotice(context, code, parentId, forwardMessage, 0);
	}

	public static void sendNotice(final Context context, final int code,
			final String parentId, final String forwardMessage,
			final int topicOpenFromType) {
		sendNotice(context, code, getTypeLabel(context, code), parentId,
				forwardMessage, topicOpenFromType);
	}

	public static void sendNotice(final Context context, final int code,
			final String parentId, final String forwardMessage,
			final int topicOpenFromType, final int circleOpenFlag) {
		sendNotice(context, code, getTypeLabel(context, code), parentId,
				forwardMessage, topicOpenFromType, circleOpenFlag);
	}

	public static void sendNotice(final Context context, final int code,
			final String tag, final String parentId,
			final String forwardMessage, final int topicOpenFromType) {
		// Default circleOpenFlag is 1.
		sendNotice(context, code, tag, parentId, forwardMessage,
				topicOpenFromType, 1);
	}

	public static void sendNotice(final Context context, final int code,
			final String tag, final String parentId,
			final String forwardMessage, final int topicOpenFromType,
			final int circleOpenFlag) {
		// Default obejctType is 1.
		sendNotice(context, code, tag, parentId, forwardMessage,
				topicOpenFromType, circleOpenFlag, 1);
	}

	public static void sendNotice(final Context context, final int code,
			final String tag, final String parentId,
			final String forwardMessage, final int topicOpenFromType,
			final int circleOpenFlag, final int obejctType) {
		// Hidden again by either AuthorityResponseHandler callback.
		LoadingDialog.showLoading(context);
		if (paramsCache == null) {
			paramsCache = new HashMap<String, String>();
		}
		paramsCache.put("type", code + "");
		String objectId = "";
		// Codes 1, 2, 16 and 15 check permission on parentId, and every other code checks it on
		// forwardMessage. For example, code 9 with forwardMessage "c1" sends objectId "c1".
		if (code == 1 || code == 2 || code == 16 || code == 15) {
			objectId = parentId;
		} else {
			objectId = forwardMessage;
		}
		paramsCache.put("objectId", objectId);
		paramsCache.put("title", tag);
		// forwardMessage becomes the handler's targetId, while parentId is kept for the screens
		// that need both ids.
		AuthorityResponseHandler handler = new AuthorityResponseHandler(
				context, forwardMessage, parentId, topicOpenFromType,
				obejctType, circleOpenFlag);
		// paramsCache itself is the request map, and the handler reads "type" back from it to
		// choose the screen.
		YoYoClient.startRequestHadId(ApiConfig.processForward(), paramsCache,
				handler);
	}

	/**
	 * 根据类型确定跳转代码，经网络校验权限后再跳转
	 */
	public static void routeNotice(final Context context, final String type,
			final String parentId, final String forwardMessage) {
		routeNotice(context, type, parentId, forwardMessage, 0);
	}

	public static void routeNotice(final Context context, final String type,
			final String parentId, final String forwardMessage,
			final int topicOpenFromType) {
		// If no branch matches, code stays 0 and tag null. The request then carries type "0" and a
		// null title, so the handler falls back to the server's title.
		int code = 0;
		String tag = null;
		// The first matching branch wins, and containsAny matches substrings, so the order of
		// these tests decides the code.
		if (containsAny(type, new String[] { "" })) {
			code = 10;
			tag = context.getResources().getString(R.string.circle_detail);
		} else if (containsAny(type, new String[] { "", "", "" })) {
			code = 13;
			tag = context.getResources().getString(R.string.manager_gulu);
		} else if (containsAny(type, new String[] { "" })) {
			code = 11;
			tag = "";
		} else if (containsAny(type, new String[] { "", "", "", "", "", "",
				"", "" })) {
			code = 12;
			tag = "";
		} else if (containsAny(type, new String[] { "" })) {
			code = 7;
			tag = "";
		} else if (containsAny(type, new String[] { "" })) {
			code = 8;
			tag = "";
		} else if (containsAny(type, new String[] { "", "", "", "", "", "",
				"", "", "", "" })) {
			code = 9;
			tag = "";
		} else if (containsAny(type, new String[] { "" })) {
			code = 14;
			tag = "";
		} else if (containsAny(type, new String[] { "", "" })) {
			code = 19;
			tag = "";
		} else if (containsAny(type, new String[] { "", "" })) {
			code = 20;
			tag = "";
		} else if (containsAny(type, new String[] { "", "", "" })) {
			// Topic-style types default to code 16, becoming 1 when opened with topicOpenFromType
			// 12 and 2 with 22.
			tag = "";
			code = 16;
			if (topicOpenFromType == 12) {
				code = 1;
			} else if (topicOpenFromType == 22) {
				code = 2;
			}
		} else if (containsAny(type, new String[] { "", "" })) {
			code = 15;
			tag = "";
		}
		sendNotice(context, code, tag, parentId, forwardMessage,
				topicOpenFromType);
	}

	/**
	 * A null item or a type matching nothing in knownTypes returns without any navigation.
	 */
	public static void openNoticeTarget(Context context, DynamicNoticeItem item) {
		if (item == null) {
			return;
		}
		String type = item.getType();
		if (isUnknownType(type)) {
			return;
		}

		if (sharedIntent == null) {
			sharedIntent = new Intent();
		}
		Bundle extras = sharedIntent.getExtras();
		if (extras != null) {
			extras.clear();
		}

		if (containsAny(type, new String[] { "", "", "", "", "",
				"", "" })) {
			ObjectType objectType = item.getObjectType();
			// Defaults to 32, is 12 for topic object types and 22 for activity object types;
			// routeNotice uses 12 and 22 to choose codes 1 and 2.
			int topicFlag = 32;
			if (objectType == ObjectType.TopicSpeackComment
					|| objectType == ObjectType.Topic
					|| objectType == ObjectType.TopicSpeack) {
				topicFlag = 12;
			} else if (objectType == ObjectType.HuodongSpeackComment
					|| objectType == ObjectType.Huodong
					|| objectType == ObjectType.HuodongSpeack) {
				topicFlag = 22;
			}
			String parentId = item.getParentId();
			String objectId;
			// For this subset, the parent id is passed as both parentId and objectId.
			if (containsAny(type, new String[] { "", "", "" })) {
				objectId = item.getParentId();
			} else {
				objectId = item.getObjectId();
			}
			routeNotice(context, type, parentId, objectId, topicFlag);
			return;
		} else if (containsAny(type, new String[] { "", "", "",
				"", "", "", "", "", "",
				"", "", "", "", "", "",
				"", "", "", "", "",
				"", "", "", "", "", "",
				"", "" })) {
			String parentId = item.getParentId();
			String objectId = item.getObjectId();
			routeNotice(context, type, parentId, objectId);
			return;
		} else if (containsAny(type, new String[] { "", "", "",
				"", "", "", "", "", "",
				"", "", "", "", "", "" })) {
			String objectId = item.getObjectId();
			// The openDetail branches differ only in their boolean flags and the final integer
			// they pass.
			HuodongDetailActivity.openDetail(context, objectId, false, false,
					true, 0);
			return;
		} else if (containsAny(type, new String[] { "", "", "", "" })) {
			String objectId = item.getObjectId();
			HuodongDetailActivity.openDetail(context, objectId, false, false,
					true, 1);
			return;
		} else if (containsAny(type, new String[] { "" })) {
			String objectId = item.getObjectId();
			// Branches that only configure sharedIntent fall through to the single startActivity
			// at the end, while the other branches return.
			sharedIntent.putExtra("", objectId);
			sharedIntent.setClass(context, HuodongCertificatesActivity.class);
		} else if (containsAny(type, new String[] { "" })) {
			String objectId = item.getObjectId();
			HuodongDetailActivity.openDetail(context, objectId, true, false,
					true, 2);
			return;
		} else if (containsAny(type, new String[] { "" })) {
			String objectId = item.getObjectId();
			String useId = item.getUserId();
			// Fetches the activity by id and passes the notice's user id along.
			HuodongDetailActivity.requestHuodongById(context, objectId, true, 2, "", useId);
			return;
		} else if (containsAny(type, new String[] { "" })) {
			String objectId = item.getObjectId();
			HuodongDetailActivity.openDetail(context, objectId, true, false,
					true, 0);
			return;
		} else if (containsAny(type, new String[] { "" })) {
			sharedIntent.putExtra("", XmppUtils.getCurrentUser());
			sharedIntent.setClass(context, PersonalImpressionActivity.class);
		} else if (containsAny(type, new String[] { "" })) {
			String objectId = item.getObjectId();
			sharedIntent.putExtra("", objectId);
			sharedIntent.setClass(context, AddImpressionActivity.class);
		} else if (containsAny(type, new String[] { "", "", "", "", "", "",
				"" })) {
			sharedIntent.setClass(context, MemberIntroduceActivity.class);
		} else if (containsAny(type, new String[] { "", "" })) {
			sharedIntent.setClass(context, IntegralSeeActivity.class);
		} else if (containsAny(type, new String[] { "", "", "", "",
				"" })) {
			String objectId = item.getObjectId();
			sharedIntent.putExtra("", objectId);
			sharedIntent.setClass(context, HonourMemberSucceedActivity.class);
		} else if (containsAny(type, new String[] { "", "", "", "",
				"" })) {
			String objectId = item.getObjectId();
			HuodongDetailActivity.openDetail(context, objectId, false, false,
					true, 0);
			return;
		} else if (containsAny(type, new String[] { "", "" })) {
			sharedIntent.setClass(context, ModifyPersonalInfoActivity.class);
		} else {
			return;
		}
		context.startActivity(sharedIntent);
	}

	public static boolean isUnknownType(String type) {
		// A null type counts as unknown, so the substring tests below never see null.
		return type == null || !containsAny(type, knownTypes);
	}

	/**
	 * Returns true as soon as str contains any search string as a substring, and false for a null
	 * searches array. For example, ("abc", "x", "bc") gives true. A null str throws
	 * NullPointerException on the first comparison.
	 */
	public static boolean containsAny(final String str,
			final String... searches) {
		if (searches != null) {
			for (String compare : searches) {
				if (str.contains(compare)) {
					return true;
				}
			}
		}
		return false;
	}

}
