/*
 * Keeps HaveImpressionFriendListActivity in step when an impression changes elsewhere. On the
 * impression-changed broadcast it looks up the changed friend in the loaded list by username.
 * Depending on the status the list is filtered by, it then either reloads the list or drops that
 * row.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.quameto.guluguluapp.module.friend.been.ImpressionFriendItem;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.YoYoEnum.ImpressionStatus;

class ImpressionFriendRemovedReceiver extends BroadcastReceiver{
	final HaveImpressionFriendListActivity activity;
	ImpressionFriendRemovedReceiver(HaveImpressionFriendListActivity activity){
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(BroadcastActions.getImpressionHadChangedAction().equals(action)){
			ImpressionFriendItem removedFriend = 
					(ImpressionFriendItem) intent.getSerializableExtra(BroadcastActions.getImpressionHadChangedAction());
			if(removedFriend == null || activity.impressionFriends == null) return;
			String removedJid = removedFriend.getUsername();
			int index = -1;
			// Linear scan in which the first username match wins and entries with a null username
			// never match.
			for(int i = 0; i < activity.impressionFriends.size(); i++){
				ImpressionFriendItem item = activity.impressionFriends.get(i);
				String jid = item.getUsername();
				if(jid != null && jid.equals(removedJid)){
					index = i;
					break;
				}
			}
			// A friend that is not in the loaded list changes nothing.
			if(index == -1) return;
			
			// Under the Added filter, or any status not tested here, a matching friend leaves the
			// list as it is.
			if(activity.impressionStatus == ImpressionStatus.ALL){
				/** 若状态为全部观感，则重新加载 */
				activity.requestFriendList();
			}else if(activity.impressionStatus == ImpressionStatus.NotAdd
					|| activity.impressionStatus == ImpressionStatus.OutOffDate){
				/** 若状态为未添加或已过期，则不再显示改项 */
				ImpressionFriendItem item = activity.impressionFriends.remove(index);
				// Removing a null entry falls back to a full reload instead of a local adapter
				// refresh.
				if(item == null){
					activity.requestFriendList();
				}else{
					activity.adapter.onItemsLoaded(activity.impressionFriends);
				}
			}
		}
	}
}
