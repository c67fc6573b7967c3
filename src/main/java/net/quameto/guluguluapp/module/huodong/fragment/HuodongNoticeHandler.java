package net.quameto.guluguluapp.module.huodong.fragment;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.huodong.response.HuodongNoticePostRespone;

/**
 * Loads the notice and the post list for the discussion fragment.
 */
class HuodongNoticeHandler extends ResponeHandler<HuodongNoticePostRespone> {
	final HuodongDiscuessFragment fragment;

	HuodongNoticeHandler(HuodongDiscuessFragment huodongdiscuessfragment) {
		super();
		fragment = huodongdiscuessfragment;
	}

	@Override
	public void onFailure(HuodongNoticePostRespone paramJSON, Object msg) {
		handleFailure(paramJSON, msg);
	}

	@Override
	public void onSuccess(HuodongNoticePostRespone paramJSON, Object msg) {
		handleSuccess(paramJSON, msg);
	}

	public void handleSuccess(HuodongNoticePostRespone paramJSON, Object obj) {
		// The notice is optional. If it is missing, the fields keep their old text.
		if (paramJSON != null && paramJSON.getNotice() != null) {
			fragment.descriptionTextView.setText(paramJSON.getNotice().getContent());
			fragment.noticeTimeTextView.setText("" + paramJSON.getNotice().getCreateTime());
		}

		// A null response is handled like a failed load.
		if (paramJSON == null) {
			handleFailure(paramJSON, obj);
			return;
		}
		fragment.loadPosts(paramJSON.getPostList(), obj);

		return;
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}

	public void handleFailure(HuodongNoticePostRespone paramJSON, Object obj) {

		// On failure the empty view appears only if no posts were loaded earlier, so an existing
		// list stays visible.
		LoadingDialog.hideLoading();
		fragment.stopLoading(3);
		if (fragment.postList.size() == 0)
			fragment.updateEmptyView(0);
		fragment.onPageLoaded(0);

		return;
	}
}
