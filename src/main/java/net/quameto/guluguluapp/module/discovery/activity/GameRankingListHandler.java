/*
 * Feeds pages of friend ranking into GameRankingListActivity. Both outcomes end the
 * pull-to-refresh. A success on page 1 clears the old rows before the new ones are appended, and
 * the adapter is notified afterwards.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.discovery.been.FriendRankListResponse;

class GameRankingListHandler extends ResponeHandler<FriendRankListResponse> {
    
    final GameRankingListActivity activity;
    
    GameRankingListHandler(GameRankingListActivity activity){
        this.activity =activity;
    }
    
    /**
     * Steps the page index back by one, but never below 1, so the next load asks for the same page
     * again.
     */
    private void rollbackPage(){
        if(activity.page>1){
            activity.page--;
        }
    }

    @Override
    public void onSuccess(FriendRankListResponse response, Object requestObj) {
        handleListResponse(response, requestObj);
    }
    
    @Override
    public void onFailure(FriendRankListResponse response, Object requestObj) {
        handleListFailure(response, requestObj);
    }
    
    public void handleListResponse(FriendRankListResponse response, Object requestObj){
        activity.refreshListView.onRefreshComplete();
        if(activity.page == 1){
            activity.friendRankItems.clear();
        }
        // An empty page counts as the end of the list. The page is stepped back, and on page 1 the
        // list stays empty.
        if(response.friendRankList == null || response.friendRankList.size() == 0){
            rollbackPage();
        }else{
            activity.friendRankItems.addAll(response.friendRankList);
        }
        activity.rankAdapter.notifyDataSetChanged();
    }
    
    public void handleListFailure(FriendRankListResponse response, Object requestObj){
        activity.refreshListView.onRefreshComplete();
        rollbackPage();
    }
        

}
