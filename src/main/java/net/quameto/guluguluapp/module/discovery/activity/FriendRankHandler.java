/*
 * Fills the friend-ranking section of GameDetailActivity from a FriendRankListResponse. On
 * success, the play count and the list are copied onto the activity. A non-empty list gets a new
 * FriendRankAdapter, and the more-text with its divider appears as a clickable link only when at
 * least three entries came back. An empty or null list shows the no-friend tip, which cannot be
 * clicked. A failure shows the same tip only while the list view has no rows.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import android.util.TypedValue;
import android.view.View;
import android.widget.Adapter;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.discovery.adapter.FriendRankAdapter;
import net.quameto.guluguluapp.module.discovery.been.FriendRankListResponse;

class FriendRankHandler extends ResponeHandler<FriendRankListResponse> {

    final GameDetailActivity activity;

    FriendRankHandler(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(FriendRankListResponse response, Object requestObj) {
        handleRankResponse(response, requestObj);
    }

    @Override
    public void onFailure(FriendRankListResponse response, Object requestObj) {
        handleRankFailure(response, requestObj);
    }
    
    /**
     * Shows moreText with the given tip. The size is applied in raw pixels, so callers pass a
     * dimension already resolved by getDimension.
     */
    private void showRankTip(String tip,float size,int color){
        activity.moreText.setVisibility(View.VISIBLE);
        activity.moreText.setText(tip);
        activity.moreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        activity.moreText.setTextColor(color);
    }

    public void handleRankResponse(FriendRankListResponse response, Object requestObj) {
        activity.playCount = response.playCount;
        activity.friendRankItems = response.friendRankList;
        if (activity.friendRankItems != null && activity.friendRankItems.size() != 0) {
            FriendRankAdapter friendRankAdapter = new FriendRankAdapter(activity.getContext(), activity.friendRankItems,0); 
            activity.rankingListView.setAdapter(friendRankAdapter);
            // Example: two entries hide both the link and the divider, while three or more show
            // the blue see-more text.
            if (activity.friendRankItems.size() >= 3) {
                showRankTip(activity.getString(R.string.see_more), 
                        activity.getDimension(R.dimen.t_26), 
                        activity.getColor(R.color.bg_blue_normal_color));
                activity.moreText.setClickable(true);
                activity.imageDivider.setVisibility(View.VISIBLE);
            } else {
                activity.moreText.setVisibility(View.GONE);
                activity.imageDivider.setVisibility(View.GONE);
            }
        } else { //显示无好友在玩的提示
            showRankTip(activity.getString(R.string.no_friend_rank), 
                   activity.getDimension(R.dimen.t_24), 
                   activity.getColor(R.color.cl_99));
            activity.moreText.setClickable(false);
            activity.imageDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A failure only fills in what is missing. If the adapter already holds rows from an earlier
     * reply, they stay on screen unchanged.
     */
    public void handleRankFailure(FriendRankListResponse response, Object requestObj) {
        Adapter adapter = activity.rankingListView.getAdapter();
        if (adapter == null || adapter.getCount() == 0) {//显示无好友在玩的提示
            showRankTip(activity.getString(R.string.no_friend_rank), 
                   activity.getDimension(R.dimen.t_24), 
                   activity.getColor(R.color.cl_99));
            activity.moreText.setClickable(false);
            activity.imageDivider.setVisibility(View.VISIBLE);
        }
    }
}
