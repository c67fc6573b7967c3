/*
 * Lists a circle's report tips using a time cursor: loadTips sends circleId, a page size of 20 and
 * lastReportTime, and an empty time means a refresh. A response goes from tipHandler to
 * startFillTips, which runs LoadUserTipsThread, and then to applyTips, which clears the list on a
 * refresh and appends otherwise. The fill methods prepare post, topic and comment text for layout.
 * onActivityResult either removes a handled tip or copies a changed silenced flag into the
 * matching tip.
 */
package net.quameto.guluguluapp.module.manager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.CircleListViewBaseFragment;
import net.quameto.guluguluapp.module.circle.bean.UserTipModel;
import net.quameto.guluguluapp.module.circle.bean.UserTipModelList;
import net.quameto.guluguluapp.module.topic.bean.TopicComment;
import net.quameto.guluguluapp.module.topic.bean.TopicPost;
import net.quameto.guluguluapp.ui.mytextview.EmojiTextLayout;
import net.quameto.guluguluapp.util.ApiRequests;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.YoYoEnum;

public class UserTipFragment extends CircleListViewBaseFragment {

    private String circleId;
    /**
     * Paging cursor: empty for a refresh, otherwise the reportTime of the last loaded tip.
     */
    private String lastReportTime;
    private int listType;
    List<UserTipModel> tipList = new ArrayList<>();

    /**
     * Starts at -1; onActivityResult sets it to 0 for operate type 11 on a tip of object type 0.
     */
    private int selectedIndex = -1;
    /**
     * Holds the isKickedOutCircle extra from the last result, or 0 when the extra is absent.
     */
    private int tipIndex = 0;
    ResponeHandler<UserTipModelList> tipHandler = new UserTipListHandler(this);

    @Override
    protected void bindData() {
        addEdageView();
        adapter = new UserTipAdapter(getActivity(), tipList);
        ((UserTipAdapter) adapter).setTipSource(circleId, listType);
        super.bindData();
        loadTips();
    }

    /**
     * Only comment-type tips (Comment or ActivityComment) can match; the first match is returned,
     * and null when none matches.
     */
    private UserTipModel findTipByObjectId(String objectId) {
        int len = tipList.size();
        for (int i = 0; i < len; i++) {
            UserTipModel tipModel = tipList.get(i);
            if (tipModel.objectType == YoYoEnum.TopicContentType.Comment.getValue()
                    || tipModel.objectType == YoYoEnum.TopicContentType.ActivityComment.getValue()) {
                if (tipModel.objectId.equals(objectId)) {
                    return tipModel;
                }
            }
        }
        return null;
    }

    @Override
    protected void findView(View view) {

        super.findView(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            int isKickedOutCircle = data.getIntExtra("isKickedOutCircle", 0);
            setTipIndex(isKickedOutCircle);
            int operateType = data.getIntExtra("operateType",0);
            // Types 10 and 11 remove the tip at the adapter's mode index, e.g. mode 2 with 5 tips
            // removes the third. An index at or past the end removes nothing.
            if (operateType == 11 || operateType == 10) {
                int index = ((UserTipAdapter) adapter).getMode();
                UserTipModel tipModel = index < tipList.size() ? tipList.get(index) : null;
                if (tipModel != null && tipModel.objectType == 0 && operateType == 11) {
                    setSelectedIndex(tipModel.objectType);
                }
                if (index < tipList.size()){
                    tipList.remove(index);
                    setFooterDividersEnabled();
                    adapter.notifyDataSetChanged();
                }
                // Removing the last tip triggers a refresh from the start.
                if (tipList.size() == 0) {
                    pullDownToRefresh();
                }
            } else {// 评论或者回复评论
                // Otherwise the result carries a changed comment or a changed post, and its
                // silenced flag is copied to the matching tip.
                TopicComment comment = (TopicComment) data.getSerializableExtra("topicComment");
                if (comment != null) {
                    UserTipModel tipModel = findTipByObjectId(comment.getId());
                    if (tipModel != null) {
                        // Assumes a matched comment-type tip has its comment set.
                        tipModel.comment.setIsSilenced(comment.getIsSilenced());
                    }
                } else {
                    TopicPost topic = (TopicPost) data.getSerializableExtra("post");
                    if (topic != null) {
                        // The lookup goes through findTipByObjectId, so only comment-type tips can
                        // match this objectId.
                        UserTipModel tipModel = findTipByObjectId(data.getStringExtra("objectId"));
                        if (tipModel != null ) {
                            if (tipModel.post != null) {
                                tipModel.post.setIsSilenced(topic.getIsSilenced());
                            }
                            if (tipModel.activityPost != null) {
                                tipModel.activityPost.setIsSilenced(topic.getIsSilenced());
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public int size() {
        return tipList.size();
    }

    @Override
    protected void pullDownToRefresh() {
        super.pullDownToRefresh();
        // An empty cursor makes applyTips treat the response as a refresh.
        lastReportTime = "";
        loadTips();
    }

    @Override
    protected void pullUpToLoadMore() {
        // With no tips there is no cursor, so nothing is loaded; e.g. a last reportTime of 42
        // sends time "42".
        if (tipList.size() > 0) {
            lastReportTime = "" + tipList.get(tipList.size() - 1).reportTime;
            loadTips();
        }
    }

    private void loadTips() {
        // Without a circleId no request is sent and the refreshing state is not set.
        if (!TextUtils.isEmpty(circleId)) {
            setRefreshing();
            listMap.clear();
            listMap.put("circleId", circleId);
            listMap.put(CircleConstants.pageSizeKey(), "20");
            listMap.put("time", lastReportTime);
            ApiRequests.requestCircleReportList(listMap, tipHandler);
        }
    }

    void startFillTips(List<UserTipModel> tips, Object tag) {
        // Each response starts a new thread for the fill work.
        new LoadUserTipsThread(this, tips, tag).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            circleId = bundle.getString("circleId");
            listType = bundle.getInt(CircleConstants.circleTypeKey);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // 初始化view
        return inflater.inflate(R.layout.fragment_circle_usertip_yoyo, null);
    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    void applyTips(List<UserTipModel> tips, Object data) {
        complete();
        HashMap<String, String> map = (HashMap<String, String>) data;
        // 下拉刷新
        if (TextUtils.isEmpty(map.get("time"))) {
            tipList.clear();
        }
        tipList.addAll(tips);

        refreshListData();
    }

    // 绑定话题和活动文本
    final void fillTopicText(List<String> topicTextList, List<UserTipModel> tipList) {
        // The output list is cleared first, and tips whose post or activity post is null are
        // skipped, so its positions need not match tipList.
        topicTextList.clear();
        int len = tipList.size();
        for (int i = 0; i < len; i++) {
            UserTipModel tipModel = tipList.get(i);
            if (tipModel.objectType == 1
                    || tipModel.objectType == 3) {
                if (tipModel.objectType == 1 ? tipModel.post != null : tipModel.activityPost != null) {
                    if (tipModel.objectType == 1) {
                        topicTextList.add(tipModel.post.getTxt());
                    } else {
                        topicTextList.add(tipModel.activityPost.getTxt());
                    }
                }
            }
        }
        // Text size 18, width is the screen's short side minus 80dp, no line limit; e.g. a 1080px
        // short side at density 3 gives 840px.
        EmojiTextLayout.layoutLines(getActivity(), topicTextList, 18.0F,
                ScreenUtils.getShortSide() - ScreenUtils.dpToPx(80.0F), Integer.MAX_VALUE);
    }

    // 绑定话题文本
    void fillPostTopicText(List<String> topicTextList, List<UserTipModel> tipList) {
        topicTextList.clear();
        int len = tipList.size();
        for (int i = 0; i < len; i++) {
            UserTipModel tipModel = tipList.get(i);
            // Only object type 0 with a non-null topic contributes, laid out with a 110dp margin
            // and at most 2 lines.
            if (tipModel.objectType == 0) {
                if (tipModel.topic != null)
                    topicTextList.add(tipModel.topic.txtContent);
            }
        }
        EmojiTextLayout.layoutLines(getActivity(), topicTextList, 18.0F,
                ScreenUtils.getShortSide() - ScreenUtils.dpToPx(110.0F), 2);
    }

    // 绑定评论和话题、活动的评论文本
    protected void fillCommentText(List<String> topicTextList,
                                   List<UserTipModel> tipList) {
        topicTextList.clear();
        int len = tipList.size();
        for (int i = 0; i < len; i++) {
            UserTipModel tipModel = tipList.get(i);
            if (tipModel.objectType == 2
                    || tipModel.objectType == 4) {
                if (tipModel.comment != null) {
                    // Colour info is set on each comment before its text is collected.
                    tipModel.comment.setLocationsAndColorInfoWithoutNickname(getActivity()
                            .getResources().getColor(R.color.orange),
                            getActivity().getResources().getColor(
                                    R.color.cl_4c));
                    topicTextList.add(tipModel.comment.getComment());
                }
            }
        }
        // Comments use text size 15 and a 75dp margin, with no line limit.
        EmojiTextLayout.layoutLines(getActivity(), topicTextList, 15.0F,
                ScreenUtils.getShortSide() - ScreenUtils.dpToPx(75.0F), Integer.MAX_VALUE);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getTipIndex() {
        return tipIndex;
    }

    public void setTipIndex(int tipIndex) {
        this.tipIndex = tipIndex;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
