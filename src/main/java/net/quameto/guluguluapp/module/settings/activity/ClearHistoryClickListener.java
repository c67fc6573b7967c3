/*
 * Confirm handler for the display screen's empty-history dialog: it runs three deletions, sends a
 * refresh broadcast, reports one combined result as a toast, then closes the dialog held in
 * emptyDialog.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.db.ChatMessageDbHelper;
import net.quameto.guluguluapp.common.db.TemporaryChatDb;
import net.quameto.guluguluapp.module.friend.utils.ChatActivityEnterclose;
import net.quameto.guluguluapp.util.ToastUtil;

/**
 * Clears all chat history: single chats, group chats and temporary chats.
 */
class ClearHistoryClickListener implements View.OnClickListener{

	final DisplaySettingActivity activity;
	
	ClearHistoryClickListener(DisplaySettingActivity activity) {
		this.activity =activity;
	}
	public void onClick(View v) {
		ChatMessageDbHelper chatMessageDbHelper = new ChatMessageDbHelper();
		// All three deletions run even if an earlier one fails; the success toast needs every one
		// of them to return true.
		boolean groupChat = chatMessageDbHelper.clearAllGroupChatHistory();
		boolean singleChat = chatMessageDbHelper.clearAllSingleChatHistory();
		boolean deleteAll = TemporaryChatDb.deleteAll();
		// The refresh broadcast goes out whatever the deletions returned.
		ChatActivityEnterclose.sendRefreshTempChatBroadcast();
		if (groupChat && singleChat && deleteAll) {
			ToastUtil.showToast(activity.getString(R.string.purge_ok));
		} else {
			ToastUtil.showToast(activity.getString(R.string.purge_no));
		}
		activity.emptyDialog.dismiss();
	}
}
