/*
 * Response handler for the help list: it turns each returned help item into a numbered group title
 * and a one-row child holding its content, stores both arrays on the screen and passes them to
 * showHelpList. Null, empty or failed responses only hide the loading dialog, leaving any earlier
 * list as it was.
 */
package net.quameto.guluguluapp.module.settings.activity;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.settings.entity.HelpExtendedListViewItem;

/**
 * use for help entity handling
 * 
 * 
 */
class HelpListHandler extends ResponeHandler<HelpExtendedListViewItem> {

	final HelpExtendedListViewActivity activity;

	HelpListHandler(HelpExtendedListViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(HelpExtendedListViewItem response, Object requestObj) {
		this.handleHelpList(response, requestObj);
	}

	@Override
	public void onFailure(HelpExtendedListViewItem response, Object requestObj) {
		this.handleHelpListFailed(response, requestObj);
	}

	public void handleHelpList(HelpExtendedListViewItem response, Object requestObj) {
		// Null or empty data hides the loading dialog and returns.
		if (response == null || response.getData() == null) {
			LoadingDialog.hideLoading();
			return;
		}
		if (response.getData().size() == 0) {
			LoadingDialog.hideLoading();
			return;
		}

		// The old list is emptied, then the field is pointed at the response's own list object.
		activity.items.clear();
		activity.items = response.getData();
		activity.groupTitles = new String[activity.items.size()];
		// Each group gets exactly one child row, so every inner array has length 1.
		activity.groupItems = new String[activity.items.size()][1];
		int i = 0;
		while (i < activity.items.size()) {
			// Titles read as sortNum, a dot, then the title, e.g. sortNum 3 and title "Login" give
			// "3.Login".
			activity.groupTitles[i] = activity.items.get(i).getSortNum() + "."
					+ activity.items.get(i).getTitle();
			activity.groupItems[i][0] = activity.items.get(i).getContent();
			i++;
		}
		activity.showHelpList(activity.groupTitles, activity.groupItems);
		// With data, hidden after the list is shown.
		LoadingDialog.hideLoading();
	}

	public void handleHelpListFailed(HelpExtendedListViewItem response, Object findFriendReqItem) {
		LoadingDialog.hideLoading();
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}
}
