/*
 * Sends the tapped deadline back to the screen that opened the chooser. The entry at the clicked
 * position goes in as "deadline" and the position itself as "deadlineValue", under result code
 * 1911, and then the activity finishes.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class DeadlineItemClickListener implements AdapterView.OnItemClickListener {

	final DeadlineChooseActivity activity;

	DeadlineItemClickListener(DeadlineChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.putExtra("deadline", activity.deadlines.get(position));
		// The caller gets the index as well as the value, so the index must line up with the
		// deadlines list order.
		intent.putExtra("deadlineValue", position);
		activity.setResult(1911, intent);
		activity.finish();
	}
}
