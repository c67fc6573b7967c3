/*
 * Broadcast receiver for the circle home screen that maps each intent action to a fragment update.
 * Upload failures, send failures and send successes carry a temporary postId and the post. The
 * send results also rebuild a TopicModel from realId and code. Any other action reloads the list
 * after one second, but only when a circle id is set.
 */
package net.quameto.guluguluapp.module.circle.fragment;

import android.content.Intent;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;

import net.quameto.guluguluapp.module.friend.chatmessage.UpdateReceiver;
import net.quameto.guluguluapp.module.topic.bean.TopicModel;
import net.quameto.guluguluapp.module.topic.bean.TopicPost;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * CircleHome数据更新广播接收器
 */
class CircleHomeUpdateReceiver extends UpdateReceiver {
	
	final CircleHomeFragment homeFragment;

	CircleHomeUpdateReceiver(CircleHomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}
	
	@Override
	public void handleIntent(Intent intent) {
		final String action = intent.getAction();
		if ("action_upload_fail0".equals(action)) {
			String id = intent.getStringExtra("postId");
			TopicPost topicPost = (TopicPost) intent.getSerializableExtra("post");
			homeFragment.markResendFailed(id, topicPost);
		} else if ("action_send_fail0".equals(action)) {
			String id = intent.getStringExtra("postId");
			// The code extra defaults to 0 when absent, and realId becomes the topic id.
			TopicModel model = new TopicModel();
			model.topicId = intent.getStringExtra("realId");
			model.setCode(intent.getIntExtra("code", 0));
			TopicPost topicPost = (TopicPost) intent.getSerializableExtra("post");
			homeFragment.handleSendResult(model, id, topicPost);
		} else if ("action_send_success0".equals(action)) {
			String id = intent.getStringExtra("postId");
			TopicModel model = new TopicModel();
			model.topicId = intent.getStringExtra("realId");
			model.setCode(intent.getIntExtra("code", 0));
			TopicPost topicPost = (TopicPost) intent.getSerializableExtra("post");
			homeFragment.onTopicSent(model, id, topicPost);
		} else if ("resign_manager".equals(action)) {
			//军团长卸任
			homeFragment.adapter.setMemberType(YoYoEnum.CircleMemberType.Member.value);//卸任直接更改成员类型
		} else {
			if (!homeFragment.isCircleIdEmpty()) {
				// Turns on pulling from both ends and restores the footer before the delayed
				// RefreshRunnable resets paging and requests the list.
				homeFragment.listView.setMode(Mode.BOTH);
				homeFragment.listView.initFooterView();
				homeFragment.listView.postDelayed(new RefreshRunnable(this), 1000);
			}
		}
	}
}
