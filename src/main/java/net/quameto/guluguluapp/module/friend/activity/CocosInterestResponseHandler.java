/*
 * Receives a user list response and cuts its raw JSON down to the "op" object before the base
 * handler parses it. On a non-empty result it starts CocosInterestActivity, passing the cut-down
 * JSON through that activity's static fields. onDispatchResponse must run before onSuccess, since
 * onSuccess reads the jsonData it stores.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.Intent;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.module.friend.been.UserListResponse;
import net.quameto.guluguluapp.module.friend.been.UserListResponseHandler;
import net.quameto.guluguluapp.util.DebugLogcat;

import org.cocos2dx.cpp.CocosInterestActivity;
import org.json.JSONException;
import org.json.JSONObject;

class CocosInterestResponseHandler extends UserListResponseHandler {

	/**
	 * Holds the raw JSON text between onDispatchResponse and onSuccess.
	 */
	private String jsonData;

	final FindFriendActivity activity;
	
	CocosInterestResponseHandler(FindFriendActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onDispatchResponse(String response, Response jsonResponse,
			Object requstObject) {
		// keep only the "op" part of the response for the cocos scene
		try {
			JSONObject header = new JSONObject(response);
			JSONObject object = header.getJSONObject("op");
			response = object.toString();
		} catch (JSONException e) {
			// If the text is not JSON or has no "op" object, the full response text is kept and
			// passed on unchanged.
			e.printStackTrace();
		}
		jsonData=response;
		super.onDispatchResponse(response, jsonResponse, requstObject);
		LoadingDialog.hideLoading();
	}
	@Override
	public void onFailure(UserListResponse response, Object requestObject) {
		
	}
	
	@Override
	public void onSuccess(UserListResponse response, Object requestObject) {
		DebugLogcat.logDebug("osean", jsonData);
		if(response == null) {
			return;
		}
		if(response.getData()==null||response.getData().size()==0) {
			return;
		}
		DebugLogcat.logDebug("osean", jsonData);
		// The static fields are set before startActivity so the new activity can read them once it
		// starts; a null or empty list has already returned above and starts nothing.
		CocosInterestActivity.Type=2;
		CocosInterestActivity.JSON_DATA=jsonData;
		activity.startActivity(new Intent(activity.getContext(), CocosInterestActivity.class));
	}
	

}
