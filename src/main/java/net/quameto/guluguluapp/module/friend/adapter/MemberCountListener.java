/*
 * Callback that SelectedMemberAdapter invokes with its item count after each data change.
 */
package net.quameto.guluguluapp.module.friend.adapter;

public interface MemberCountListener {

	void onCountChanged(int itemCount);
}
