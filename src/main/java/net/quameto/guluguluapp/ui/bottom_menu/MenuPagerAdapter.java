package net.quameto.guluguluapp.ui.bottom_menu;

import android.content.Context;
import android.support.v4.view.x;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Shares the pageViews list of BottomMenu, so its page count follows that list.
 */
public class MenuPagerAdapter extends x {

	private Context context;
	private List<View> pageViews;

	public MenuPagerAdapter(Context context, List<View> pageViews) {
		super();
		this.context = context;
		this.pageViews = pageViews;
	}

	@Override
	public int b() {
		return pageViews.size();
	}

	@Override
	public boolean a(View arg0, Object arg1) {
		return arg1 == arg0;
	}

	@Override
	public Object a(ViewGroup container, int position) {
		container.addView(pageViews.get(position));
		return pageViews.get(position);
	}

	@Override
	public void a(ViewGroup container, int position, Object object) {
		container.removeView(pageViews.get(position));
	}

}
