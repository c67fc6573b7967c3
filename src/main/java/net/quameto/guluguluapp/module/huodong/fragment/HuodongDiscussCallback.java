/*
 * On any text selection, this resets the adapter's view heights, then updates the fragment's empty
 * view, then refreshes its list.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

import net.quameto.guluguluapp.module.topic.adapter.BaseTopicPostAdapter;
import net.quameto.guluguluapp.module.topic.adapter.TextSelectedCallback;

class HuodongDiscussCallback implements TextSelectedCallback {
	final HuodongDiscuessFragment discussFragment;

	HuodongDiscussCallback(HuodongDiscuessFragment fragment) {
		this.discussFragment = fragment;
	}

	@Override
	public void onTextSelected(String content) {
		((BaseTopicPostAdapter) discussFragment.adapter).resetViewHeights();
		discussFragment.updateEmptyView();
		discussFragment.refreshList();
	}
}
