/*
 * Lists albums matching a title. onFolderChanged posts the sort type, title, time, page number, a
 * page size of 32 and the album category to the album-by-title endpoint, and
 * AlbumListResponseHandler takes the reply. onImagesChanged restarts at page 1 with no title or
 * time, and both refresh paths resend the last title with type 1. Rows are shown through a
 * LocalImageListAdapter over getModels().
 */
package net.quameto.guluguluapp.module.image;

import android.text.TextUtils;
import android.view.View;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;

import java.util.HashMap;

import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.image.adapter.LocalImageListAdapter;
import net.quameto.guluguluapp.module.image.model.NetworkImageAlbumModelList;
import net.quameto.guluguluapp.util.ApiRequests;

public class NetworkImageFragmentListView extends ImageFragmentListView {

    @Override
    public void onFolderChanged(String sortOrder, String keyword, String id) {
        // Kept so that later refreshes repeat the same title search.
        title = keyword;
        showRefreshing();
        params.clear();
        params.put("type", sortOrder);
        if (keyword != null && !TextUtils.isEmpty(keyword))
            params.put("title", keyword);
        if (!TextUtils.isEmpty(time))
            params.put("time", time);
        // pageState is the page number sent to the server, and onImagesChanged resets it to 1.
        params.put(CircleConstants.currentPageKey(), "" + pageState);
        params.put(CircleConstants.pageSizeKey(), "32");
        params.put("category", "album");
        ApiRequests.sendRequestToUrl(ApiConfig.findBaiduAlbumByTitle(), params,  responseHandler);
    }

    private String time;
    private String title;

    @Override
    public void findView(View v) {
        super.findView(v);
    }

    @Override
    public void onImagesChanged() {
        pageState = 1;
        clearImages();
        notifyAdapterChanged();
        title = "";
        time = "";
    }

    private HashMap<String, String> params = new HashMap<String, String>();

    protected void refreshIfIdle() {
        super.refreshIfIdle();
        onFolderChanged("1", title, "");
    }

    @Override
    protected void refreshSilently() {
        super.refreshSilently();
        onFolderChanged("1", title, "");
    }

    @Override
    protected void bindData() {
        super.bindData();
        // Allows pulling in both directions before the adapter is bound.
        this.setRefreshMode(Mode.BOTH);
        bindAdapter(new LocalImageListAdapter(getActivity(), getModels()));
    }

    private ResponeHandler<NetworkImageAlbumModelList> responseHandler = new AlbumListResponseHandler(
            this);

}
