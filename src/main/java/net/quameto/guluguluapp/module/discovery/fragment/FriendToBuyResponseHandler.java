/*
 * Turns a friend-list reply into adapter data for ChooseFriendToBuyFragment, reading and writing
 * that fragment's fields directly. Success and failure both hide the loading dialog, finish
 * pull-to-refresh and update the footer from the adapter's item count. On success it also drops
 * secretary accounts, records an invite entry with the fragment's inviteHint for each friend who
 * cannot buy, and updates the empty view.
 */
package net.quameto.guluguluapp.module.discovery.fragment;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.InviteUserModel;
import net.quameto.guluguluapp.module.discovery.been.ExpressionFriendItem;
import net.quameto.guluguluapp.module.discovery.been.ExpressionFriendListResponse;
import net.quameto.guluguluapp.module.friend.been.UserItem;

class FriendToBuyResponseHandler extends ResponeHandler<ExpressionFriendListResponse> {

    /**
     * The fragment whose package-visible fields this handler updates.
     */
    final ChooseFriendToBuyFragment fragment;

    FriendToBuyResponseHandler(ChooseFriendToBuyFragment fragment){
        this.fragment = fragment;
    }

    public void handleResponse(ExpressionFriendListResponse response, Object tag){
        LoadingDialog.hideLoading();
        fragment.pullToRefreshView.onRefreshComplete();
        if(response != null){
            ArrayList<ExpressionFriendItem> data = response.getData();
            // When the reply, its data or the fragment's dataSource is null, only the dialog and
            // refresh state are reset.
            if(fragment.dataSource != null && data != null){

                List<UserItem> users = new ArrayList<UserItem>();
                for(int i = 0; i < data.size(); i++){
                    ExpressionFriendItem user = data.get(i);
                    if(!UserItem.isSecretary(user.getUsername())){
                        users.add(user);
                        if(!user.isCanBuy()){//不能购买的用户带上邀请提示
                            // The invite list is created lazily and is only appended to here, so
                            // each load adds entries for the friends who cannot buy.
                            if(fragment.invitedUsers == null){
                                fragment.invitedUsers = new ArrayList<InviteUserModel>();
                            }
                            InviteUserModel model = new InviteUserModel();
                            model.setUserId(user.getUsername());
                            model.setInviteHint(fragment.inviteHint);
                            fragment.invitedUsers.add(model);
                        }
                    }
                }

                if(fragment.contactAdapter != null){
                    // The invite data goes to the adapter first, then the filtered users.
                    fragment.contactAdapter.setInviteData(fragment.selectedNames, fragment.selectedTitle, fragment.invitedUsers);
                    fragment.contactAdapter.onItemsLoaded(users);
                }

                //缓存数据不切换空视图
                if(!isCacheData(tag)){
                    // For a network reply with zero friends left after filtering, the empty view
                    // is shown.
                    fragment.showEmptyView(users.size() == 0);
                }

                // The count comes from the adapter's items after loading, and stays 0 when the
                // adapter or its items are null.
                int count = 0;
                if(fragment.contactAdapter != null && fragment.contactAdapter.getItems() != null){
                    count = fragment.contactAdapter.getItems().size();
                }
                // The empty-view count update runs only when there is no headerListView.
                if(fragment.headerListView == null){
                    fragment.updateEmptyView(count);
                }
                fragment.updateFooter(count);
            }
        }
    }

    /**
     * Failure leaves the list and the empty view as they were and only resets the refresh state
     * and footer.
     */
    public void handleFailure(ExpressionFriendListResponse response, Object tag){
        LoadingDialog.hideLoading();
        fragment.pullToRefreshView.onRefreshComplete();

        int count = 0;
        if(fragment.contactAdapter != null && fragment.contactAdapter.getItems() != null){
            count = fragment.contactAdapter.getItems().size();
        }

        fragment.updateFooter(count);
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
