/*
 * Keeps the activity's post list in line with broadcasts about topic changes. A post-update action
 * resets paging and reloads every post from the start. A comment-update action patches the
 * matching post in place, copying comments, scores, counts and the support flag from the post
 * carried in the intent.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

import android.content.Intent;

import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.friend.chatmessage.UpdateReceiver;
import net.quameto.guluguluapp.module.topic.bean.TopicPost;

class HuodongCircleUpdateReceiver extends UpdateReceiver {

	final HuodongContactFragment fragment;

	HuodongCircleUpdateReceiver(HuodongContactFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleIntent(android.content.Intent intent) {
		String action = intent.getAction();
		// The two action checks are separate ifs, not else-if, so each one is tested against the
		// same action.
		if (CircleConstants.topicPostUpdateAction().equals(action)) {
			// Resets the page index, the list and the bigintTime marker before the request, so the
			// reload starts from the first page instead of appending.
			fragment.pageIndex = 1;
			fragment.posts.clear();
			fragment.bigintTime = "";
			fragment.requestPosts(fragment.activityId);
		}
		if (CircleConstants.topicCommentUpdateAction().equals(action)) {
			TopicPost post = (TopicPost) intent.getSerializableExtra("post");
			// A comment update without a post extra is ignored.
			if(post==null)return;
			String id = post.getId();
			// Scans every post instead of stopping at the first match, so a duplicate id updates
			// each copy and refreshes the adapter once per match.
			for (int i = 0; i < fragment.posts.size(); i++) {
				if (fragment.posts.get(i).getId().equals(id)) {
					fragment.posts.get(i).setCommentList(
							post.getCommentList());
					fragment.posts.get(i).setCommentcount(
							post.getCommentcount());
					fragment.posts.get(i)
							.setScoreList(post.getScoreList());
					fragment.posts.get(i).setEvaluatecount(
							post.getEvaluatecount());
					fragment.posts.get(i)
							.setIsSupport(post.getIsSupport());
					fragment.adapter.notifyDataSetChanged();
				}
			}
		}
	};
}
