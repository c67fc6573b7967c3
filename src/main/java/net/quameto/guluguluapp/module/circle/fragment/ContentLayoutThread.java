/*
 * Background thread that precomputes emoji text layouts for the circle's topic rows, then hands
 * the same list to the fragment on the UI thread through ContentLayoutUiRunnable.
 */
package net.quameto.guluguluapp.module.circle.fragment;

import java.util.LinkedList;
import java.util.List;

import net.quameto.guluguluapp.module.circle.bean.CircleMainModel;
import net.quameto.guluguluapp.ui.mytextview.EmojiTextLayout;
import net.quameto.guluguluapp.util.ScreenUtils;

/**
 * topic部分文字计算显示省略号线程
 */
class ContentLayoutThread extends Thread {
	
	final CircleHomeFragment homeFragment;
	
	/**圈子topic列表显示文字模型数组*/
    final List contents;
    /**回调附带的对象*/
    final Object payload;
	
    ContentLayoutThread(CircleHomeFragment homeFragment, List contents, Object payload) {
		this.homeFragment = homeFragment;
		this.contents = contents;
		this.payload = payload;
	}

	@Override
    public void run() {
    	// Every element must be a CircleMainModel. Type 1 rows contribute txtContent laid out to
    	// two lines, type 2 rows contribute title laid out to one line, and other types are
    	// skipped.
    	final int totalCount = contents.size();
    	List<String> txtStrs = new LinkedList<String>();
    	for (int i = 0; i < totalCount; i++) {
    		if (((CircleMainModel) contents.get(i)).contentType == 1) {
        		txtStrs.add(((CircleMainModel) contents.get(i)).txtContent);
        	}
    	}
    	// Text size is 18 and the width is the screen's short side minus 110 dp; e.g. 1080 pixels
    	// minus 330, if dpToPx gives 330, leaves 750.
    	EmojiTextLayout.layoutLines(homeFragment.getActivity(), txtStrs, 18.0F, ScreenUtils.getShortSide() - ScreenUtils.dpToPx(110.0F), 2);
    	txtStrs.clear();
    	for (int i = 0; i < totalCount; i++) {
    		if (((CircleMainModel) contents.get(i)).contentType == 2) {
        		txtStrs.add(((CircleMainModel) contents.get(i)).title);
        	}
    	}
    	EmojiTextLayout.layoutLines(homeFragment.getActivity(), txtStrs, 18.0F, ScreenUtils.getShortSide() - ScreenUtils.dpToPx(110.0F), 1);
    	// Results are delivered only while the fragment is added to an activity, so a closed
    	// screen gets no callback.
    	if (homeFragment.getActivity() != null && homeFragment != null && homeFragment.isAdded()) {
    		homeFragment.getActivity().runOnUiThread(new ContentLayoutUiRunnable(this));
    	}
    }
}
