/*
 * Callbacks a NetworkVideoFragment uses to reach its host, implemented by NetworkVideoActivity2.
 */
package net.quameto.guluguluapp.module.video;

import android.widget.BaseAdapter;

import com.example.refreshlistviewdemo.wRe.RefreshListView;

public interface NetworkVideoInterface {
	public void onDataChanged(BaseAdapter adapter);
	public void onRefreshListView(RefreshListView refreshListView);
}
