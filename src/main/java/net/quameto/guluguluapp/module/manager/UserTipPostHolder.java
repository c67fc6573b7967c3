/*
 * Caches the post item view used by post and activity post tip rows; UserTipAdapter sets itself as
 * that view's adapter on creation and binds posts into it.
 */
package net.quameto.guluguluapp.module.manager;

import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.topic.ui.TopicPostItemView;

public class UserTipPostHolder extends UserTipBaseHolder{
	final UserTipAdapter ownerAdapter;
	public TopicPostItemView postView;
	
	public UserTipPostHolder(UserTipAdapter adapter,View convertView){
		super(adapter, convertView);
		this.ownerAdapter = adapter;
		postView = (TopicPostItemView) convertView.findViewById(R.id.post_view);
	}
}
