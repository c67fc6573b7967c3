package net.quameto.guluguluapp.module.circle.activity;

import android.view.View;

import java.util.List;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.CircleMasterRecruitHotModel;
import net.quameto.guluguluapp.module.circle.bean.CircleMasterRecruitHotModelList;
import net.quameto.guluguluapp.module.settings.adapter.CircleRecruitAdapter;
import net.quameto.guluguluapp.util.ScreenUtils;

class CircleMasterRecruitHotResponseHandler extends ResponeHandler<CircleMasterRecruitHotModelList> {

    final CircleMasterRecruitHotActivity activity;

    CircleMasterRecruitHotResponseHandler(CircleMasterRecruitHotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CircleMasterRecruitHotModelList response, Object requestObj) {
        handleSuccess((CircleMasterRecruitHotModelList) response, requestObj);
    }

    @Override
    public void onFailure(CircleMasterRecruitHotModelList response, Object requestObj) {
        handleFailure((CircleMasterRecruitHotModelList) response, requestObj);
    }

    public void handleSuccess(CircleMasterRecruitHotModelList response, Object requestObj){
        LoadingDialog.hideLoading();
        setCancelToast(true);
        activity.refreshView.onRefreshComplete();
        if(activity.searchBar.refreshListView != null){
            activity.searchBar.refreshListView.onRefreshComplete();
        }
        if(response == null)
            return ;
        List<CircleMasterRecruitHotModel> list = response
                .getData();
        if(activity.hotPage == 1 && activity.searchWord == null){
            if(list.size() == 0){
                // 还没有人发起公开招募
                activity.emptyText.setText("暂无热招的圈子");
                activity.emptyView.setVisibility(View.VISIBLE);
                return;
            } else {
                activity.emptyView.setVisibility(View.GONE);
                activity.hotList.clear();
            }
        }else {
            activity.emptyView.setVisibility(View.GONE);
            if(activity.searchPage == 1 && activity.searchWord != null){
                activity.searchList.clear();
            }
        }
        if(activity.searchWord == null)
        {
            activity.hotList.addAll(list);
            activity.hotAdapter.notifyDataSetChanged();
            activity.setListPaddingTop(ScreenUtils.dpToPx(20.0F));
        }else {
            if(response == null || response.getData() == null || response.getData().size() == 0)
                return;
            activity.searchList.addAll(list);
            if(activity.searchAdapter == null){
                activity.searchAdapter = new CircleRecruitAdapter(activity.getContext(),
                        activity.searchList,
                        23,
                        1);
                activity.searchAdapter.setSource(24);
                activity.searchBar.setAdapter(activity.searchAdapter);
            }
            activity.searchAdapter.notifyDataSetChanged();
        }
        if(list.size() > 0){
            if(activity.searchWord != null){
                activity.searchPage ++;
            }else {
                activity.hotPage ++;
            }
        }
    }

    public void handleFailure(CircleMasterRecruitHotModelList response, Object requestObj){

        activity.refreshView.onRefreshComplete();
        setCancelToast(true);
        LoadingDialog.hideLoading();
    }
}
