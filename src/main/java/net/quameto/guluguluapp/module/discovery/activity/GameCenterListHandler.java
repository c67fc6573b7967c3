/*
 * Routes game-center list replies into GameCenterActivity. The request map tells the two kinds of
 * reply apart: a request with a pageSize key is a page of the game list, and any other request
 * fills the banner. A list page is appended to the activity's items, with page 1 replacing them;
 * the adapter is then notified and the items are cached. Banner data is turned into poster models
 * and handed to initBanner.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import java.util.Map;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.discovery.been.GameCenterItem;
import net.quameto.guluguluapp.module.discovery.been.GameCenterListResponse;
import net.quameto.guluguluapp.module.facecenter.model.FacePosterModel;

class GameCenterListHandler extends ResponeHandler<GameCenterListResponse> {

    final GameCenterActivity activity;

    GameCenterListHandler(GameCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(GameCenterListResponse response, Object requestObj) {
        handleListResponse(response, requestObj);
    }

    @Override
    public void onFailure(GameCenterListResponse response, Object requestObj) {
        handleListFailure(response, requestObj);
    }

    public void handleListResponse(GameCenterListResponse response, Object requestObj) {
        if (response != null && response.data != null) {
            Map<String,String> reqMap = getMapRequstObj(requestObj);
            if (reqMap.containsKey("pageSize")) {//列表部分
                // Only a live reply ends the loading footer. A cached reply for page 1 still fills
                // the list without ending it.
                if (!isCacheData(requestObj)) {
                    activity.refreshListView.finishLoading();
                } else if (activity.pageIndex != 1) {
                    // Only page 1 takes cached data; later pages wait for the live reply.
                    return;
                }
                if (activity.pageIndex == 1) {
                    activity.items.clear();
                }
                activity.items.addAll(response.data);
                activity.adapter.notifyDataSetChanged();
                activity.cacheGameItems(activity.items);
            } else {
                //设置banner
                activity.gameItems = response.data;
                // The posters are rebuilt from scratch each time so they match gameItems. Each
                // poster carries only the carousel image URL and the id.
                activity.posters.clear();
                for (int i = 0; i < activity.gameItems.size(); i++){
                    GameCenterItem it = activity.gameItems.get(i);
                    FacePosterModel poster = new FacePosterModel();
                    poster.carouselPosterUrl = it.getCarouselPosterUrl();
                    poster.id = it.getId();
                    activity.posters.add(poster);
                }
                activity.initBanner();
            }
        } else {
            // A null reply or null data only ends the pull-to-refresh. The list and the banner
            // keep what they already show.
            activity.refreshListView.onRefreshComplete();
        }
    }

    /**
     * Banner failures are ignored. Only a failed list page resets the footer and the page index.
     */
    public void handleListFailure(GameCenterListResponse response, Object requestObj) {
        Map<String,String> reqMap = getMapRequstObj(requestObj);
        if (reqMap.containsKey("pageSize")) {//列表部分
            activity.refreshListView.finishLoading();
            // The failed page was counted when it was asked for; step back so the next pull-up asks again.
            if (activity.pageIndex > 1) activity.pageIndex--;
        }
    }
}
