/*
 * Loads one page of relationship-test results into TestConnectionsResultActivity.
 * onDispatchResponse runs on the raw text first: it reads the top-level code, then
 * op.data.testResult, and keeps that string in resultJson. applyResult, reached through onSuccess,
 * parses resultJson into nested result lists with Gson and builds a header that colors the result
 * count. It then merges the page into the activity's selectedResults and shows or hides the send
 * controls. applyFailure rolls back the activity's page counter so the same page is fetched again.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.RelationshipTestResult;
import net.quameto.guluguluapp.module.friend.been.RelationshipTestResultResponse;

import org.json.JSONObject;

class ConnectionsResultHandler extends ResponeHandler<RelationshipTestResultResponse> {

	/**
	 * Created on the first successful result and reused for later pages.
	 */
	private Gson gson;

	/**
	 * Opaque ARGB color applied to the count digits in the header.
	 */
	private int highlightColor = 0xff199843;
	String resultJson = null;
	final TestConnectionsResultActivity activity;

	ConnectionsResultHandler(TestConnectionsResultActivity activity) {
		this.activity = activity;
	}

	public void applyResult(RelationshipTestResultResponse response, Object rawData) {
		LoadingDialog.hideLoading();
		if (response != null) {
			if (gson == null) {
				gson = new Gson();
			}
			ConnectionsResultTypeToken token = new ConnectionsResultTypeToken(this);
			// resultJson is null when parsing failed or code was not positive, so testResult may
			// be null here.
			List<List<RelationshipTestResult>> testResult = (List<List<RelationshipTestResult>>) gson.fromJson(resultJson, token.getType());
			if (response != null) {
				response.setTestResult(testResult);
				String msg = response.getTestResultMsg();
				// The first match of the count's digits is colored. For example, msg "Found 12
				// matches" with count 12 gives position 6 and colors characters 6 to 8.
				if (!TextUtils.isEmpty(msg) && response.getResultCount() > 0) {
					SpannableString span = new SpannableString(msg);
					String highlight = String.valueOf(response.getResultCount());
					int position = msg.indexOf(highlight);
					span.setSpan(new ForegroundColorSpan(highlightColor), position, position + highlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					activity.headerView.setText(span);
				}
				else {
					activity.headerView.setText(msg);
				}
			}
			// Page 1 replaces the list and later pages append to it, so results pile up across
			// pull-up loads.
			if (activity.selectedResults == null) {
				activity.selectedResults = new ArrayList<List<RelationshipTestResult>>();
			}
			else if (activity.currentPage == 1) {
				activity.selectedResults.clear();
			}
			if (testResult != null) {
				activity.selectedResults.addAll(testResult);
			}
			// Sending is hidden when there are no results or when the response reports them as
			// already sent.
			boolean isSendDisable = (activity.selectedResults == null || activity.selectedResults.size() == 0 || response.isSend());
			activity.sendLayout.setVisibility(isSendDisable ? View.GONE : View.VISIBLE);
			activity.titlebar.getRightTextBnt().setVisibility(isSendDisable ? View.GONE : View.VISIBLE);
			activity.updateEmptyState(activity.selectedResults == null || activity.selectedResults.size() == 0);
			activity.resultAdapter.setResults(activity.selectedResults);
		}
	}

	public void applyFailure(RelationshipTestResultResponse response, Object rawData) {
		LoadingDialog.hideLoading();
		// Page 1 is never decremented, so the counter stays at 1 or above.
		if (activity.currentPage > 1) {
			activity.currentPage--;
		}
	}

	@Override
	public void onDispatchResponse(String response, Response responseEntity, Object rawData) {
		try {
			// Reset first so that a parse failure leaves null rather than the previous response's
			// text.
			resultJson = null;
			JSONObject json = new JSONObject(response);
			int code = 0;
			try {
				// A missing or non-numeric code stays 0 and takes the non-positive branch below.
				code = Integer.valueOf(json.get("code").toString());
			} catch (Exception e) {
			}
			json = json.getJSONObject("op");
			json.toString();
			// The code is read from the top level, not from op. A value of 0 or less skips the
			// data lookup but still dispatches to the base handler.
			if (code <= 0) {
				super.onDispatchResponse(response, responseEntity, rawData);
				activity.refreshListView.onRefreshComplete();
				return;
			}
			json = json.getJSONObject("data");
			// Every backslash is removed, so escaped text such as [[{\"a\":1}]] becomes
			// [[{"a":1}]] before Gson parses it.
			resultJson = json.getString("testResult").replace("\\", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDispatchResponse(response, responseEntity, rawData);
		activity.refreshListView.onRefreshComplete();
	}

	@Override
	public void onSuccess(RelationshipTestResultResponse response, Object rawData) {
		applyResult(response, rawData);
	}

	@Override
	public void onFailure(RelationshipTestResultResponse response, Object rawData) {
		applyFailure(response, rawData);
	}
}
