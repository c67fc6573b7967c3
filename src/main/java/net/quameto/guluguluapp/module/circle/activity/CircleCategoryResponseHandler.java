/*
 * Handles the category list reply. Both outcomes hide the loading dialog. A non-empty list
 * replaces the activity's categories, calls onGroupClicked and then attaches the adapter.
 */
package net.quameto.guluguluapp.module.circle.activity;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.CircleCategoryModelList;

class CircleCategoryResponseHandler extends ResponeHandler<CircleCategoryModelList> {
    final CircleCategoryActivity activity;

    CircleCategoryResponseHandler(CircleCategoryActivity activity){
        this.activity = activity;
    }

    public void handleCategoryList(CircleCategoryModelList responseBase, Object requstObj) {
        LoadingDialog.hideLoading();
        // A null reply, null data or an empty list returns early and leaves the old categories and
        // adapter as they were.
        if (responseBase == null || responseBase.getData() == null
                || responseBase.getData().size() == 0) {
            return;
        }
        // The same list object is cleared and refilled, so the adapter, which reads categories
        // directly, sees the new data.
        this.activity.categories.clear();
        this.activity.categories.addAll(responseBase.getData());
        this.activity.onGroupClicked();
        // The adapter is attached only after categories is filled, because it reads group and
        // child counts from that list.
        this.activity.listView.setAdapter(this.activity.adapter);
    }

    public void handleCategoryFailure(CircleCategoryModelList responseBase, Object requstObj) {
        LoadingDialog.hideLoading();
    }

    @Override
    protected boolean isCancelToast() {
        return false;
    }

    @Override
    public void onFailure(CircleCategoryModelList responseBase, Object requstObj) {
        handleCategoryFailure(responseBase, requstObj);
    }

    @Override
    public void onSuccess(CircleCategoryModelList responseBase, Object requstObj) {
        handleCategoryList(responseBase, requstObj);
    }
}
