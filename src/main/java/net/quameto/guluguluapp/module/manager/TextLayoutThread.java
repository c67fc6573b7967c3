/*
 * Background thread that lays out topic text before the items reach the UI. Items with contentType
 * 1 have txtContent laid out to 2 lines, and items with contentType 2 have their title laid out to
 * 1 line. Both use size 18.0f and a width of the short screen side minus dpToPx(110). Results are
 * then posted to the UI thread through TextLayoutRunnable.
 */
package net.quameto.guluguluapp.module.manager;

import java.util.LinkedList;
import java.util.List;

import net.quameto.guluguluapp.module.circle.bean.CircleMainModel;
import net.quameto.guluguluapp.ui.mytextview.EmojiTextLayout;
import net.quameto.guluguluapp.util.ScreenUtils;

class TextLayoutThread extends Thread {

	final ManageContentFragment fragment;
	final List list;
	final Object object;

	TextLayoutThread(ManageContentFragment fragment, List list, Object object) {
		this.fragment = fragment;
		this.list = list;
		this.object = object;
	}

	@Override
	public void run() {
		int size = list.size();
		List<String> contentList = new LinkedList<String>();
		for (int i = 0; i < size; i++) {
			if (((CircleMainModel)list.get(i)).contentType == 1) {
				contentList.add(((CircleMainModel)list.get(i)).txtContent);
			}
		}
		// For example, if the short side is 1080 pixels and dpToPx(110) returns 330, the width is
		// 750 pixels.
		EmojiTextLayout.layoutLines(fragment.getActivity(), contentList, 18.0f,
				ScreenUtils.getShortSide() - ScreenUtils.dpToPx(110.0f), 2);
		// The same list is reused for the title pass, so it must be cleared first.
		contentList.clear();
		for (int i = 0; i < size; i++) {
			if (((CircleMainModel)list.get(i)).contentType == 2) {
				contentList.add(((CircleMainModel)list.get(i)).title);
			}
		}
		EmojiTextLayout.layoutLines(fragment.getActivity(), contentList, 18.0f,
				ScreenUtils.getShortSide() - ScreenUtils.dpToPx(110.0f), 1);

		// The fragment may have been detached while layout ran. If its activity is gone or it is
		// no longer added, onDataLoaded is not called.
		if (fragment.getActivity() == null
				|| fragment == null || !fragment.isAdded()) {
			return;
		}
		fragment.getActivity().runOnUiThread(
				new TextLayoutRunnable(this));
	}
}
