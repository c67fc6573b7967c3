/*
 * Handles the relationship test reply for SeeConnectionsResultActivity in two steps. First,
 * onDispatchResponse pulls the op.data.testResult string out of the raw JSON into testResultJson
 * and passes the reply to the base handler. On success that string is parsed by Gson into result
 * groups and shown, while a failure only steps the page back.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.RelationshipTestResultResponse;

import org.json.JSONObject;

class RelationTestHandler extends ResponeHandler<RelationshipTestResultResponse> {
	private Gson gson;
	final SeeConnectionsResultActivity activity;
	/**
	 * Reset and filled by onDispatchResponse before the base dispatch, then read by
	 * handleTestResult, so parsing relies on that order.
	 */
	String testResultJson = null;

	RelationTestHandler(SeeConnectionsResultActivity activity) {
		this.activity = activity;
	}

	public void handleTestResult(RelationshipTestResultResponse testResult, Object data) {
		if (testResult == null)
			return;

		if (gson == null) {
			gson = new Gson();
		}

		Type type = new RelationResultTypeToken(this).getType();
		List relations = (List) gson.fromJson(testResultJson, type);

		if (testResult != null) {
			testResult.setTestResult(relations);
			int resultCount = testResult.getResultCount();
			int shortestRelation = testResult.getShortestRelation();
			// Both values at -1 show the generic empty hint, while a count of 0 shows the server's
			// own message; either way the list is left unchanged.
			if ((resultCount == -1) && (shortestRelation == -1)) {
				this.activity.showEmptyHint();
				return;
			}
			if (resultCount == 0) {
				this.activity.emptyHint.setVisibility(View.VISIBLE);
				this.activity.emptyHint.setText(testResult.getTestResultMsg());
				return;
			}
		}

		if (this.activity.resultGroups == null) {
			this.activity.resultGroups = new ArrayList();
		} else if (this.activity.page == 1) {
			this.activity.resultGroups.clear();
		}

		this.activity.resultGroups.addAll(relations);
		this.activity.emptyHint.setVisibility(View.GONE);
		this.activity.adapter.setResults(this.activity.resultGroups);
	}

	public void handleTestFailure(RelationshipTestResultResponse response, Object data) {
		// Undoes the page increment from a pull-up so that the same page is asked for next time;
		// page 1 is never lowered.
		if (this.activity.page > 1)
			this.activity.page--;
	}

	@Override
	public void onDispatchResponse(String json, Response response, Object data) {
		this.activity.refreshListView.onRefreshComplete();
		LoadingDialog.hideLoading();

		try {
			testResultJson = null;

			JSONObject rootObject = new JSONObject(json);
			int code = 0;
			try {
				code = Integer.valueOf(rootObject.get("code").toString());
			} catch (Exception e) {

			}
			JSONObject opObject = rootObject.getJSONObject("op");
			String opString = opObject.toString();
			// A missing or unparsable code counts as 0, so the reply goes to the base handler with
			// testResultJson still null.
			if (code <= 0) {
				super.onDispatchResponse(json, response, data);
				return;
			}

			// Backslashes are removed so that the escaped quotes inside the embedded JSON string
			// become plain JSON for Gson.
			testResultJson = opObject.getJSONObject("data").getString("testResult").replace("\\", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDispatchResponse(json, response, data);
	}

	@Override
	public void onFailure(RelationshipTestResultResponse response, Object data) {
		handleTestFailure(response, data);
	}

	@Override
	public void onSuccess(RelationshipTestResultResponse response, Object data) {
		handleTestResult(response, data);
	}
}
