/*
 * Applies a page of hot-recruit circles to CircleMasterRecruitHotActivity and feeds one of two
 * lists, depending on whether searchWord is set. With no search word, rows go into hotModels
 * behind the main adapter and pageIndex advances. With a search word, rows go into allModels
 * behind a search adapter that is created on first use, and currentPage advances. Success and
 * failure both hide the loading dialog and end the main list's refresh, so a request never leaves
 * those spinners running.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.view.View;

import java.util.ArrayList;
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
        handleSuccess(response, requestObj);
    }

    @Override
    public void onFailure(CircleMasterRecruitHotModelList response, Object requestObj) {
        handleFailure(response, requestObj);
    }

    public void handleSuccess(CircleMasterRecruitHotModelList response, Object requestObj){
        // These steps run before the null check, so the dialog and both refresh indicators close
        // even for a null reply; the search bar's list may not exist yet, hence its null guard.
        LoadingDialog.hideLoading();
        setCancelToast(true);
        activity.refreshListView.onRefreshComplete();
        if(activity.searchBar.refreshListView != null){
            activity.searchBar.refreshListView.onRefreshComplete();
        }
        if(response == null)
            return ;
        // A null data field becomes an empty list, so the size checks below never see null.
        List<CircleMasterRecruitHotModel> list = response.getData() != null ? response
                .getData() : new ArrayList<CircleMasterRecruitHotModel>();
        // On the first unfiltered page, zero rows show the empty layout and return without
        // advancing pageIndex. Otherwise hotModels is cleared so the first page replaces old rows
        // instead of appending to them.
        if(activity.pageIndex == 1 && activity.searchWord == null){
            if(list.size() == 0){
                // 还没有人发起公开招募
                activity.nullText.setText("暂无热招的圈子");
                activity.nullLayout.setVisibility(View.VISIBLE);
                return;
            } else {
                activity.nullLayout.setVisibility(View.GONE);
                activity.hotModels.clear();
            }
        }else {
            activity.nullLayout.setVisibility(View.GONE);
            // Search results are cleared only for the first search page; later pages append to
            // allModels.
            if(activity.currentPage == 1 && activity.searchWord != null){
                activity.allModels.clear();
            }
        }
        if(activity.searchWord == null)
        {
            activity.hotModels.addAll(list);
            activity.adapter.notifyDataSetChanged();
            // After each unfiltered load the main list gets a 20dp top padding, converted to
            // pixels.
            activity.refreshListView.getRefreshableView().setPadding(0, ScreenUtils.dpToPx(20.0F), 0, 0);
        }else {
            // An empty search page only refreshes an existing search adapter and returns before
            // currentPage moves, so the next pull-up asks for the same page again.
            if(response == null || response.getData() == null || response.getData().size() == 0){
                if(activity.secondAdapter != null)
                    activity.secondAdapter.notifyDataSetChanged();
                return;
            }
            activity.allModels.addAll(list);
            // The search adapter is built once, on the first non-empty search page, around
            // allModels itself; later addAll calls reach it through notifyDataSetChanged, and
            // setSource and setAdapter never run twice.
            if(activity.secondAdapter == null){
                activity.secondAdapter = new CircleRecruitAdapter(activity.getContext(),
                        activity.allModels,
                        23,
                        1);
                activity.secondAdapter.setSource(24);
                activity.searchBar.setAdapter(activity.secondAdapter);
            }
            activity.secondAdapter.notifyDataSetChanged();
        }
        // Counters move only when the page had rows. For example, a search page loaded with
        // currentPage 1 and 10 rows leaves currentPage at 2, and an unfiltered page at pageIndex 1
        // leaves pageIndex at 2.
        if(list.size() > 0){
            if(activity.searchWord != null){
                activity.currentPage ++;
            }else {
                activity.pageIndex ++;
            }
        }
    }

    /**
     * Unlike success, failure ends only the main list's refresh, not the search bar's list.
     */
    public void handleFailure(CircleMasterRecruitHotModelList response, Object requestObj){

        activity.refreshListView.onRefreshComplete();
        setCancelToast(true);
        LoadingDialog.hideLoading();
    }
}
