/*
 * Receives the notice-and-posts reply for the discussion fragment. The notice text and time go
 * into their views and the posts go to loadPosts. A failure or null reply ends loading and reports
 * an empty page instead.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.huodong.response.HuodongNoticePostRespone;

class HuodongNoticeHandler extends ResponeHandler<HuodongNoticePostRespone> {
	final HuodongDiscuessFragment fragment;

	HuodongNoticeHandler(HuodongDiscuessFragment discussFragment) {
		super();
		fragment = discussFragment;
	}

	@Override
	public void onFailure(HuodongNoticePostRespone response, Object obj) {
		handleFailure(response, obj);
	}

	@Override
	public void onSuccess(HuodongNoticePostRespone response, Object obj) {
		handleSuccess(response, obj);
	}

	public void handleSuccess(HuodongNoticePostRespone response, Object obj) {
		if (response != null && response.getNotice() != null) {
			fragment.descriptionTextView.setText(response.getNotice().getContent());
			// Concatenating with an empty string turns the creation time into its text form.
			fragment.noticeTimeTextView.setText("" + response.getNotice().getCreateTime());
		}

		// A null response is handled like a failed load.
		if (response == null) {
			handleFailure(response, obj);
			return;
		}
		fragment.loadPosts(response.getPostList(), obj);

		return;
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}

	public void handleFailure(HuodongNoticePostRespone response, Object obj) {

		LoadingDialog.hideLoading();
		fragment.stopLoading(3);
		// The empty view appears only when no posts were loaded before, so a failed later page
		// keeps the existing list.
		if (fragment.postList.size() == 0)
			fragment.updateEmptyView(0);
		fragment.onPageLoaded(0);

		return;
	}
}
