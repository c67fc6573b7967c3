/*
 * Receives a page of lianghao results and routes it by pendingKeyword. A non-null keyword means
 * search results, kept in cachedFansList and shown through searchAdapter; null means the main list
 * in fansList. The tag must be a HashMap whose "currentPage" entry is a numeric string, or the
 * cast or parse throws. Page 1 replaces the target list, and later pages append. Counters advance
 * only when a page returns items. pendingOffset remembers the last response's fansType, so a type
 * change restarts main-list paging.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

import java.util.HashMap;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.settings.adapter.FansLianghaoAdapter;
import net.quameto.guluguluapp.module.settings.entity.SelectFansLianghaoItem;

class SelectFansLianghaoHandler extends ResponeHandler<SelectFansLianghaoItem> {
    final SelectFansLianghaoActivity activity;

    SelectFansLianghaoHandler(SelectFansLianghaoActivity activity) {
        this.activity = activity;
    }

    public void handleLianghaoList(SelectFansLianghaoItem item, Object o) {
        this.activity.completeRefresh();
        setCancelToast(true);
        LoadingDialog.hideLoading();
        if (this.activity.lianghaoSearchBar.refreshListView != null)
            this.activity.lianghaoSearchBar.refreshListView.onRefreshComplete();
        // A null response shows the empty text and hides the footer, leaving both lists, the page
        // counters and pendingOffset as they were.
        if (item == null) {
            LoadingDialog.hideLoading();
            this.activity.fansTextView.setVisibility(View.VISIBLE);
            this.activity.getFooterView().setVisibility(View.GONE);
            return;
        }
        int currentPage = Integer.valueOf((String) ((HashMap) o).get("currentPage"));
        if (this.activity.pendingKeyword != null) {
            // Search results
            if (currentPage == 1)
                this.activity.cachedFansList.clear();
            this.activity.cachedFansList.addAll(item.getThrowsPrettyFansNoList());
            if (this.activity.searchAdapter == null) {
                // The adapter is created once, with mode 1, on the first search response and
                // attached to the search bar; later responses only notify it.
                this.activity.searchAdapter = new FansLianghaoAdapter(this.activity.getContext(), this.activity.cachedFansList, 1);
                this.activity.lianghaoSearchBar.setAdapter(this.activity.searchAdapter);
            }
            this.activity.searchAdapter.notifyDataSetChanged();
        } else {
            if (currentPage == 1)
                this.activity.fansList.clear();
            this.activity.fansList.addAll(item.getThrowsPrettyFansNoList());
            this.activity.pendingCount = item.getThrowCount();
            this.activity.memberType = this.activity.currentUser.getMemberGradeInt();
            // pendingTotal counts main-list responses, so the header count is added only on the
            // first one.
            if (this.activity.pendingTotal == 0)
                this.activity.addHeaderCount(this.activity.pendingCount);
            this.activity.pendingTotal = (1 + this.activity.pendingTotal);
            this.activity.refreshListData();
        }
        if (item.getThrowsPrettyFansNoList().size() > 0) {
            if (this.activity.pendingKeyword != null) {
                this.activity.searchPage = (1 + this.activity.searchPage);
            } else {
                // Restart paging when the list type changed
                if ((currentPage == 1) && (this.activity.fansType != this.activity.pendingOffset))
                    this.activity.page = 1;
                this.activity.page = (1 + this.activity.page);
            }
        }
        this.activity.pendingOffset = this.activity.fansType;
        LoadingDialog.hideLoading();
    }

    public void handleLianghaoError(SelectFansLianghaoItem item, Object object) {
        this.activity.completeRefresh();
        LoadingDialog.hideLoading();
        // Only cachedFansList is checked, so the empty text shows whenever there are no search
        // rows, even when fansList still holds rows.
        if (this.activity.cachedFansList.size() == 0) {
            this.activity.fansTextView.setVisibility(View.VISIBLE);
            this.activity.getFooterView().setVisibility(View.GONE);
        }
        setCancelToast(false);
    }

    @Override
    public void onFailure(SelectFansLianghaoItem response, Object tag) {
        handleLianghaoError(response, tag);
    }

    @Override
    public void onSuccess(SelectFansLianghaoItem response, Object tag) {
        handleLianghaoList(response, tag);
    }
}
