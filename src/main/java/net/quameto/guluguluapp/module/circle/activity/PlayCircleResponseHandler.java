/*
 * Handles the interesting-circles response for PlayCircleActivity. onDispatchResponse first tries
 * to narrow the raw JSON text to a nested object and keeps the result in jsonData. It then passes
 * that text to the base dispatch and finally hides the loading dialog. When the parsed list is
 * non-empty, jsonData rather than the parsed model is handed to launchBubble.
 */
package net.quameto.guluguluapp.module.circle.activity;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.MyInterestingCircleModelList;

import org.json.JSONObject;

class PlayCircleResponseHandler extends ResponeHandler<MyInterestingCircleModelList> {
	final PlayCircleActivity activity;
	/**
	 * Holds the JSON text from the latest dispatch so the success handler can pass it on.
	 */
	private String jsonData;

	PlayCircleResponseHandler(PlayCircleActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleInterestingCircles(MyInterestingCircleModelList circleList, Object requestObj) {
		if (circleList != null && circleList.getData() != null && circleList.getData().size() != 0) {
			activity.launchBubble(jsonData);
		}
	}

	public void handleInterestingCirclesError(MyInterestingCircleModelList circleList, Object requestObj) {
		LoadingDialog.hideLoading();
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}

	@Override
	public void onDispatchResponse(String result, Response response, Object requestObj) {

		String js = result;
		// If parsing or the nested lookup throws, the exception is only printed and js keeps the
		// raw result text.
		try {
			JSONObject json = new JSONObject(js);
			js = json.getJSONObject("").toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Assigned before the base dispatch so jsonData already holds this response if the success
		// handler runs from within it.
		this.jsonData = js;
		super.onDispatchResponse(jsonData, response, requestObj);
		LoadingDialog.hideLoading();
	}

	@Override
	public void onFailure(MyInterestingCircleModelList response, Object requestObj) {
		handleInterestingCirclesError(response, requestObj);
	}

	@Override
	public void onSuccess(MyInterestingCircleModelList response, Object requestObj) {
		handleInterestingCircles(response, requestObj);
	}
}
