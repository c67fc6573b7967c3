package net.quameto.guluguluapp.module.circle.activity;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.module.circle.bean.MyManageCirclesModel;

class MyManageCirclesItemClickListener implements AdapterView.OnItemClickListener {
	final MyManageCirclesActivity activity;

	MyManageCirclesItemClickListener(MyManageCirclesActivity mymanagecirclesactivity) {
		activity = mymanagecirclesactivity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		// the list view's header takes position 0
		activity.openCircle(activity.searchResults.get(i - 1));
	}
}
