/*
 * Turns a tap on a menu row into navigation. Rows 0 and 1 both open HuodongListActivity, with
 * "type" extra 2 and 3. Row 2 opens MyHuodongActivity through ActivityLauncher. Any other row does
 * nothing.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.util.ActivityLauncher;

class FindHuodongMenuItemClickListener implements AdapterView.OnItemClickListener {

	final FindHuodongActivity activity;

	FindHuodongMenuItemClickListener(FindHuodongActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		Intent intent = null;

		switch (position) {

			case 0:
				intent = new Intent(activity,HuodongListActivity.class);
				// The type extra is the only difference between rows 0 and 1, so
				// HuodongListActivity must tell them apart by it.
				intent.putExtra("type", 2);
				activity.startActivity(intent);

				break;

			case 1:
				intent = new Intent(activity,HuodongListActivity.class);
				intent.putExtra("type", 3);
				activity.startActivity(intent);
				break;

			case 2:

				ActivityLauncher.startActivity(activity,MyHuodongActivity.class);
				break;
			default:
				break;
		}
	}
}
