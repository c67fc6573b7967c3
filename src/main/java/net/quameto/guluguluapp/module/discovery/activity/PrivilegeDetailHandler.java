/*
 * Applies a page of privilege details to PrivilegeDetailActivity. The reply's privilege becomes
 * shopModel, is tagged with the request's code and supplies the page title. The detail rows are
 * appended, replacing the old rows when the request asked for page 1. Every path ends with
 * onRefreshComplete. The footer gets 20dp when rows arrived, and 0 when none came or the request
 * failed.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.discovery.been.PrivilegeDetailModelList;
import net.quameto.guluguluapp.util.ScreenUtils;

class PrivilegeDetailHandler extends ResponeHandler<PrivilegeDetailModelList> {
    
    final PrivilegeDetailActivity activity;

    PrivilegeDetailHandler(PrivilegeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PrivilegeDetailModelList response, Object requestObj) {
        handleDetailResponse(response, requestObj);
    }

    @Override
    public void onFailure(PrivilegeDetailModelList response, Object requestObj) {
        handleDetailFailure(response, requestObj);
    }

    public void handleDetailResponse(PrivilegeDetailModelList response, Object requestObj) {
        if (response == null) {
            activity.onRefreshComplete();
            return;
        }
        // shopModel is replaced even when the reply's privilege is null; only the code and title
        // steps are skipped in that case.
        activity.shopModel = response.getPrivilege();
        if (activity.shopModel != null) {
            activity.shopModel.code = getMapRequstObj(requestObj).get("code");
            activity.setTitle(activity.shopModel.name);
        }

        // An empty page keeps the rows already shown, even on page 1, and removes the footer
        // space.
        if (response.getData() == null || response.getData().size() == 0) {
            activity.reloadState();
            activity.setFooterHeight(ScreenUtils.dpToPx(0.0F));
            activity.onRefreshComplete();
            return;
        }
        // The page number is compared with the string "1" because the request map holds strings.
        if ("1".equals(getMapRequstObj(requestObj).get(CircleConstants.currentPageKey()))) {
            activity.detailModels.clear();
        }
        activity.detailModels.addAll(response.getData());
        activity.setFooterHeight(ScreenUtils.dpToPx(20.0F));
        activity.reloadState();
        activity.onRefreshComplete();
    }

    @Override
    protected boolean isCancelToast() {
        return false;
    }

    public void handleDetailFailure(PrivilegeDetailModelList response, Object requestObj) {
        activity.setFooterHeight(ScreenUtils.dpToPx(0.0F));
        activity.onRefreshComplete();
    }
}
