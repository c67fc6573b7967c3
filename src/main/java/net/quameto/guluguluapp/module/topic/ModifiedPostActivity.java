/*
 * Shows the edit history of a post as a paged list. launch sends only postId; getIntentData also
 * reads circle and topic ids, which ModifyUserTipActivity supplies. bindData builds the adapter
 * over postList and requests the first page. Pull-down and pull-up both call requestModifyPost,
 * whose reply is handled by ModifiedPostHandler.
 */
package net.quameto.guluguluapp.module.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.CircleListViewBaseActivity;
import net.quameto.guluguluapp.module.topic.adapter.UserTipAdapter;
import net.quameto.guluguluapp.module.topic.bean.ModifyPostModelList;
import net.quameto.guluguluapp.module.topic.bean.TopicPost;

/**
 * 编辑过的帖子活动界面
 *
 */
public class ModifiedPostActivity extends CircleListViewBaseActivity {
    private String circleId;
    private String topicId;
    private String postId;
    List<TopicPost> postList = new ArrayList<TopicPost>();
    /**
     * Subclasses must set this before bindData builds the adapter.
     */
    protected int sourceType = 0;

    public static void launch(Context context, String postId) {
        Intent intent = new Intent(context, ModifiedPostActivity.class);
        intent.putExtra("postId", postId);
        context.startActivity(intent);
    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    private ResponeHandler<ModifyPostModelList> modifyHandler = new ModifiedPostHandler(this);

    /**
     * The parameter map is cleared first so that keys from earlier requests are not sent again.
     */
    public void requestModifyPost() {
        setRefreshing();
        getListMap().clear();
        String url = ApiConfig.getTopicPostModRecord();
        getListMap().put("postId", postId);
        getListMap().put(CircleConstants.currentPageKey(), "" + getCurrentPage());
        getListMap().put(CircleConstants.pageSizeKey(), getPageSize());

        YoYoClient.startRequestHadId(url, getListMap(), modifyHandler);
    }

    @Override
    protected void pullDownToRefresh() {
        super.pullDownToRefresh();
        requestModifyPost();
    }

    @Override
    protected void bindData() {
        addEdgeView();
        // The adapter has to exist before super.bindData. It reads sourceType and the ids at this
        // point.
        setAdapter(new UserTipAdapter(getContext(), postList, sourceType, circleId, topicId, postId));
        super.bindData();
        setTitle(getString(R.string.edited_post));
        requestModifyPost();
        footerView.setBackgroundResource(R.color.appbg);
    }

    @Override
    protected void pullUpToLoadMore() {
        requestModifyPost();
    }

    @Override
    public int getItemCount() {
        // The item count follows postList, which the response handler fills.
        return postList.size();
    }

    @Override
    protected void findView() {
        super.findView();
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        circleId = intent.getStringExtra("circleId");
        topicId = intent.getStringExtra("topicId");
        postId = intent.getStringExtra("postId");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base onCreate runs before this layout is set.
        setContentView(R.layout.activity_circle_basecircle_listview_yoyo);
    }
}
