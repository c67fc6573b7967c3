/*
 * Lists followed users page by page for a package purchase. Each request sends the package id and
 * page number and routes the reply to UserToBuyResponseHandler, which fills userList and the
 * invite hints. packageId is read at every request, so setPackageInfo must run before
 * requestUserList.
 */
package net.quameto.guluguluapp.module.discovery.fragment;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.discovery.been.ExpressionFriendListResponse;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.fragment.ChooseUserFragment;

public class ChooseUserToBuyFragment extends ChooseUserFragment{
    String inviteHint;
    ResponeHandler<ExpressionFriendListResponse> responseHandler2 = new UserToBuyResponseHandler(this);
    private String packageId;

    @Override
    protected boolean isExcluded(UserItem user) {
        // No followed user is filtered out of this list.
        return false;
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.no_fllow);
    }

    @Override
    protected void requestUserList(){
        // Clearing first keeps the cache flag on page 1 only; for example, page 2 sends page size
        // 20, packageId and page 2, with no "[isNeedCache]" entry.
        requestParams.clear();
        requestParams.put(CircleConstants.pageSizeKey(), "20");
        requestParams.put("packageId", packageId);
        requestParams.put(CircleConstants.currentPageKey(), "" + pageIndex);
        if(pageIndex == 1){
            requestParams.put("[isNeedCache]", "1");
        }

        YoYoClient.startRequestHadId(ApiConfig.getExpressionConcerns(), requestParams, responseHandler2);
    }

    public void setPackageInfo(String packageId, String inviteHint){
        this.packageId = packageId;
        this.inviteHint = inviteHint;
    }
}
