/*
 * Merges a page of followed users into ChooseUserToBuyFragment's userList and passes it to the
 * fragment's data source. Page 1 replaces the list and later pages append to it. Each user who
 * cannot buy gets an invite entry carrying the fragment's inviteHint. Success and failure both end
 * the refresh and update the footer from the adapter count; no loading dialog is involved here.
 */
package net.quameto.guluguluapp.module.discovery.fragment;

import java.util.ArrayList;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.InviteUserModel;
import net.quameto.guluguluapp.module.discovery.been.ExpressionFriendItem;
import net.quameto.guluguluapp.module.discovery.been.ExpressionFriendListResponse;

class UserToBuyResponseHandler extends ResponeHandler<ExpressionFriendListResponse>{

    final ChooseUserToBuyFragment fragment;

    UserToBuyResponseHandler(ChooseUserToBuyFragment fragment){
        this.fragment = fragment;
    }

    public void handleResponse(ExpressionFriendListResponse response, Object tag){
        fragment.refreshListView.onRefreshComplete();
        if(response != null){
            ArrayList<ExpressionFriendItem> dataAll = response.getData();
            if(fragment.dataSource != null){
                // An empty page clears the list only on page 1 when old items exist, so a refresh
                // removes stale results; for example, an empty page 3 leaves the loaded list as it
                // is.
                if(dataAll == null || dataAll.size() == 0){
                    if(fragment.userList != null && fragment.userList.size() != 0 && fragment.pageIndex == 1){
                        fragment.userList.clear();
                        fragment.dataSource.onItemsLoaded(fragment.userList); //如果是第一页，刷新时数据清空
                    }
                }else{
                    if(fragment.userList == null){
                        fragment.userList = new ArrayList<>();
                    }
                    // Page 1 starts over; otherwise items are appended, so a second page of 20
                    // after a first page of 20 gives 40.
                    if(fragment.pageIndex == 1){
                        fragment.userList.clear();
                    }

                    for(int i = 0; i < dataAll.size(); i++){
                        ExpressionFriendItem user = dataAll.get(i);
                        fragment.userList.add(user);
                        // The invite list grows with every page and is never cleared here.
                        if(!user.isCanBuy()){//不能购买的用户带上邀请提示
                            if(fragment.invitedUsers == null){
                                fragment.invitedUsers = new ArrayList<InviteUserModel>();
                            }
                            InviteUserModel model = new InviteUserModel();
                            model.setUserId(user.getUsername());
                            model.setInviteHint(fragment.inviteHint);
                            fragment.invitedUsers.add(model);
                        }
                    }
                    // The adapter gets the invite list before the data source reloads the items.
                    if(fragment.userAdapter != null){
                        fragment.userAdapter.setInviteUsers(fragment.invitedUsers);
                    }
                    fragment.dataSource.onItemsLoaded(fragment.userList);
                }
                // The empty view and footer use the adapter's count after the load, not the size
                // of this page.
                fragment.updateEmptyView(fragment.userAdapter.getCount());
                fragment.updateFooter(fragment.userAdapter.getCount());
            }
        }
    }

    /**
     * Failure keeps the current list and only ends the refresh and updates the footer.
     */
    public void handleFailure(ExpressionFriendListResponse response, Object tag){
        fragment.refreshListView.onRefreshComplete();
        fragment.updateFooter(fragment.userAdapter.getCount());
    }

    @Override
    public void onFailure(ExpressionFriendListResponse response, Object tag){
        handleFailure(response, tag);
    }

    @Override
    public void onSuccess(ExpressionFriendListResponse response, Object tag){
        handleResponse(response, tag);
    }

}
