/*
 * Shows the comment list in manage mode. Page type 1 is set before the parent binds, then the
 * title is changed, the comment adapter is switched to the Manage show mode and the title bar's
 * right button is hidden. The event code depends only on whether the circle is private.
 */
package net.quameto.guluguluapp.module.topic;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.topic.adapter.TopicCommentAdapter;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.YoYoEnum;
import net.quameto.guluguluapp.util.YoYoEnum.CircleType;

/**
 * 跟帖的删除管理
 */
public class TopicPostCommentManageActivity extends TopicPostCommentActivity {
	
	@Override
	protected void bindData() {
		
		setPageType(1);
		super.bindData();
		
		getTitlebar().setTitle(getString(R.string.manage_commnet));
		TopicCommentAdapter adaper = (TopicCommentAdapter)getAdapter();
		adaper.setShowMode(YoYoEnum.PageShowModel.Manage.getValue());
		getTitlebar().hideRightButton();
		
	}
	
	@Override
	protected void setEventCodeByType() {
		//圈子管理-评论
		if (this.circleType == CircleType.PRIVATE.getValue()) {
			setEventCode(EventCodes.srqGlqzA022);
		} else {
			setEventCode(EventCodes.gzqGlqzA022);
		}	
	}

}
