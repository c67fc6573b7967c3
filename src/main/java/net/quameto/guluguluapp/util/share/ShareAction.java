/*
 * Collects the platform code, the type code and the ids of the shared object into a parameter map
 * and posts it with YoYoClient to ApiConfig.shareThirdPart(), ignoring the reply.
 */
package net.quameto.guluguluapp.util.share;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;

/**
 * Tells the server that something was shared to a third-party platform
 * (billing-shareThirdPart), which counts toward the user's share points.
 */
public class ShareAction {

	public void onShareSuccess(ShareBean shareBean) {
		// A null bean sends nothing, which also covers a share_success broadcast that carried no
		// bean.
		if (shareBean == null) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("thirdPartCode", String.valueOf(shareBean.getThridPartName()));
		params.put("typeCode", String.valueOf(shareBean.getTypeCode()));
		// Type 41 is an event, so its huodongId is the object; every other type sends topicPostId.
		// For example, type 11 with topicPostId "p7" sends objectId "p7". Empty ids are left out
		// rather than sent blank.
		String objectId = shareBean.getTypeCode() == 41 ? shareBean.getHuodongId() : shareBean.getTopicPostId();
		if (!TextUtils.isEmpty(objectId)) {
			params.put("objectId", objectId);
		}
		if (!TextUtils.isEmpty(shareBean.getCircleId())) {
			params.put("circleId", shareBean.getCircleId());
		}
		YoYoClient.startRequestHadId(ApiConfig.shareThirdPart(), params, new ShareReportHandler());
	}

	/**
	 * The report has no answer to show: the share itself has already been confirmed.
	 */
	static class ShareReportHandler extends ResponeHandler<Response> {
		@Override
		public void onSuccess(Response response, Object requestObj) {
		}

		@Override
		public void onFailure(Response response, Object requestObj) {
		}
	}
}
