/*
 * Does all of its work in onDispatchResponse, which reads the raw reply for a test score. It
 * copies the op JSON, status code, message and optional scores into TestActivity. It then chooses
 * among a hint, a relabeled action button and launching the Cocos test. onSuccess is deliberately
 * empty.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.util.DebugLogcat;

import org.json.JSONObject;

class TestScoreHandler extends ResponeHandler<Response> {

	final TestActivity activity;

	TestScoreHandler(TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDispatchResponse(String response, Response responseEntity, Object rawData) {
		LoadingDialog.hideLoading();
		String msg = null;
		try {
			JSONObject json = new JSONObject(response);
			json = json.getJSONObject("op");
			activity.resultJson = json.toString();
			// If parsing fails at this point or earlier, testStatus keeps its previous value and
			// msg stays null.
			activity.testStatus = json.getInt("code");
			DebugLogcat.logDebug("TestScore", activity.testStatus + "");
			msg = json.getString("msg");
			json = json.getJSONObject("data");
			try {
				// Each score is optional, so a missing key keeps the activity's previous score.
				activity.fateScore = json.getInt("fateScore");
			} catch (Exception e) {
			}
			try {
				activity.friendScore = json.getInt("friendScore");
			} catch (Exception e) {
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Any status other than 1 shows the hint. Status 1 goes straight on to the test.
		if (activity.testStatus != 1) {
			activity.hintView.setText(msg);
			activity.hintView.setVisibility(View.VISIBLE);
		}
		// -802: birthday missing, -803: interests missing
		if (activity.testStatus == -802) {
			activity.actionButton.setText(R.string.add_birthday);
		} else if (activity.testStatus == -803) {
			activity.actionButton.setText(activity.getString(R.string.add_interest));
		} else if (activity.testStatus != -1 && activity.testStatus != 0) {
			activity.openCocosTest();
		}
	}

	@Override
	public void onSuccess(Response r, Object rawData) {
	}

	@Override
	public void onFailure(Response e, Object rawData) {
		LoadingDialog.hideLoading();
	}
}
