/*
 * Relabels the send button on the connections result screen whenever the selection changes. It
 * ignores the types argument and asks the adapter for the current selection.
 */
package net.quameto.guluguluapp.module.friend.activity;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.friend.adapter.TestResultSelectionListener;
import net.quameto.guluguluapp.module.friend.been.RelationshipTestResult;
import net.quameto.guluguluapp.ui.traversing.TestResultView.Type;

class ConnectionsSendResultListener implements TestResultSelectionListener {

	final TestConnectionsResultActivity activity;

	ConnectionsSendResultListener(TestConnectionsResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectionChanged(List<Type> types) {
		List<List<RelationshipTestResult>> selectedResults = activity.resultAdapter.getSelectedResults();
		if (selectedResults != null && !selectedResults.isEmpty()) {
			activity.sendButton.setText(activity.getString(R.string.see_send_result));
		}
		else {
			// With nothing selected, the label is filled with one of two pronouns chosen by the
			// other user's gender. Gender 0 picks the first one and any other value picks the
			// second.
			activity.sendButton.setText(String.format("发送结果给%s", (activity.otherUser.getGender() == 0) ? "她" : "他"));
		}
	}
}
