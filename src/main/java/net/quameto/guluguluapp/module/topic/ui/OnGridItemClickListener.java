/*
 * Callback for a tap on a grid cell, given its position and view.
 */
package net.quameto.guluguluapp.module.topic.ui;

import android.view.View;

public interface OnGridItemClickListener {

	void onItemClick(int position, View v);

}
