/*
 * Builds Intents to open screens from a Context: plain class launches, launches carrying a Bundle
 * or an image list, optional finishing of the caller, the share-type chooser, a video viewer, and
 * a return to MainActivity after a broadcast. Any path that calls startActivityForResult or finish
 * casts the context to Activity, so those paths need an Activity context and throw
 * ClassCastException otherwise. startActivityWithBundle funnels into
 * startActivityWithBundleForResult, where a request code of -1 means a plain start.
 */
package net.quameto.guluguluapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.module.MainActivity;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.settings.entity.AttachImageItem;
import net.quameto.guluguluapp.module.topic.bean.Content;
import net.quameto.guluguluapp.module.video.PlayUrlMakerActivity;
import net.quameto.guluguluapp.util.share.ShareBean;
import net.quameto.guluguluapp.util.share.ShareTypeChooseActivity;

public class ActivityLauncher {
	/**
	 * Copies the ids and content into a ShareBean and hands it to the chooser with the editContent
	 * flag; nothing is checked here, so null ids pass through as they are.
	 */
	public static void startShare(Context context, int dataType, String title,
			String circleId, String topicId, String topicPostId,
			boolean editContent, Content content) {
		ShareBean share = new ShareBean();
		share.setTypeCode(dataType);
		share.setTitle(title);
		share.setCircleId(circleId);
		share.setTopicId(topicId);
		share.setTopicPostId(topicPostId);
		share.setContent(context, content);
		ShareTypeChooseActivity.switch2ChooseShare(context, share,
				editContent);
	}

	public static void startActivity(Context context, Class<?> activity) {
		Intent intent = new Intent();
		intent.setClass(context, activity);
		context.startActivity(intent);
	}
	
	/**
	 * The list is cast to ArrayList before it is stored as an extra, so callers must pass an
	 * ArrayList or the cast fails; the result comes back to the caller's onActivityResult under
	 * requestCode.
	 */
	public static void startActivityForResultWithImages(Context context, Class<?> activity, int requestCode, List<AttachImageItem> images) {
		Intent intent = new Intent(context, activity);
		intent.putExtra(CircleConstants.selectedImagesKey(),
				(ArrayList<AttachImageItem>) images);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	public static void startActivityOptionallyFinish(Context context, Class<?> activity, boolean finishMe) {
		Intent intent = new Intent();
		intent.setClass(context, activity);
		context.startActivity(intent);

		if (finishMe) {
			((Activity) context).finish();
		}
	}

	public static void startActivityWithBundle(Context context,
			Class<?> activity, boolean finishMe, Bundle bundle) {
		startActivityWithBundleForResult(context, activity, finishMe, bundle,
				-1);
	}

	public static void startActivityWithBundleForResult(Context context,
			Class<?> activity, boolean finishMe, Bundle bundle, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(context, activity);

		if (bundle != null) {
			intent.putExtras(bundle);
		}
		
		// -1 is the value startActivityWithBundle passes; any other value, including 0, goes to
		// startActivityForResult.
		if(requestCode == -1) {
			context.startActivity(intent);
		} else {
			((Activity)context).startActivityForResult(intent, requestCode);
		}
		
		// Finishing comes after the start call, so the new screen has already been requested when
		// the caller closes.
		if (finishMe) {
			((Activity) context).finish();
		}
	}

	public static void startPlayUrl(Context context, String url) {
		Intent intent = new Intent(context, PlayUrlMakerActivity.class);
		// NEW_TASK lets a non-Activity context, such as the application, start this screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(CircleConstants.ooUrlKey(), url);
		context.startActivity(intent);
	}

	/**
	 * Broadcasts a circle change or a resign-manager notice, then brings
	 * MainActivity back to the front.
	 */
	public static void restartMainActivity(Context context,
			boolean updateCurrentCircle) {
		if (updateCurrentCircle) {
			BroadcastUtil.sendBroadcast(context,
					CircleConstants.circleChangedAction());
		} else {
			// This action is a literal here, not a value from CircleConstants or BroadcastActions,
			// so receivers must register exactly this string.
			BroadcastUtil.sendBroadcast(context, "resign_manager");
		}
		
		Intent intent = new Intent(context, MainActivity.class);
		// CLEAR_TOP with SINGLE_TOP removes the screens above an existing MainActivity and
		// delivers the intent to it through onNewIntent instead of creating a new instance.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	public static void openVideo(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(url);
		intent.setDataAndType(uri, "video/*");
		context.startActivity(intent);  
	}

}
