/*
 * Extends the shared collection-row holder with the post content view, which receives the
 * adapter's listView when the holder is created.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.topic.ui.TopicPostContentView;

public class PostHolder extends CollectionHolder {
    final CollectionAdapter postAdapter;
    public TopicPostContentView contentView;

	public PostHolder(CollectionAdapter adapter, View convertView) {
	    super(adapter, convertView);
	    this.postAdapter = adapter;
		contentView = (TopicPostContentView) convertView.findViewById(R.id.content_view);
		// The reference is read only once, here, so a later change to adapter.listView does not
		// reach existing rows.
		contentView.setListView(adapter.listView);
		
	}

}
