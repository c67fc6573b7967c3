/*
 * Shows a pull-to-refresh list of entries related to the current user, loaded one page at a time
 * from the server, and optionally clears all of them. The intent extras set the mode, search type
 * and time cursor before bindData decides whether to make the first request. Each page request
 * goes through loadPage, which stores the page number and time cursor that the pull gestures
 * reuse. Page and clear responses go to handler objects built with this activity. In zone mode a
 * right title button opens a yes/no dialog whose "yes" sends the delete request.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.initapp.TitlebarRefreshListViewBaseActivity;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.friend.adapter.RelevantToMeAdapter;
import net.quameto.guluguluapp.module.friend.been.RelevantToMeItem;
import net.quameto.guluguluapp.module.friend.been.RelevantToMeListResponse;
import net.quameto.guluguluapp.module.me.NoticeRouter;
import net.quameto.guluguluapp.ui.YesNoDialog;

public class RelatedOfMeActivity extends TitlebarRefreshListViewBaseActivity implements View.OnClickListener {

    RelevantToMeAdapter adapter;

    /**
     * Current page number; pull-up pre-increments it and loadPage stores whatever number it was
     * given.
     */
    int page = 1;

    int searchType = 0;

    /**
     * Time cursor from the last load, reused by pull-up; a pull-down passes 0, and loadPage then
     * stores 0 here.
     */
    long bigIntTime;

    List<RelevantToMeItem> items = new ArrayList<RelevantToMeItem>();
    private HashMap<String, String> params = new HashMap<String, String>();

    /**
     * Both response handlers are built with this activity, so they can reach its list and views
     * when a response arrives.
     */
    private ResponeHandler<RelevantToMeListResponse> relatedHandler = new RelevantToMeHandler(this);

    private ResponeHandler<Response> clearHandler = new ReloadBroadcastHandler(this);

    private YesNoDialog confirmDialog;

    private boolean needRequestOnInit;

    private boolean zoneMode;

    @Override
    public String getEmptyText() {
        return getString(R.string.no_related_to_me_msg);
    }

    @Override
    protected void bindData() {
        addHeaderSpacer();
        addFooter();
        // The footer is added but starts with zero height.
        setFooterHeight(0);
        adapter = new RelevantToMeAdapter(getContext(), items);
        super.bindData();
        titlebar.setTitle(R.string.related_of_me);
        listView.setAdapter(adapter);
        // The item list is still empty at this point, so this hides the right button until data
        // arrives.
        updateRightButtonVisibility();
        // Zone mode always starts with searchType -1 and cursor 0, so loadPage's early-return
        // guard, which needs searchType 0, can never skip this first request.
        if (zoneMode) {
            searchType = -1;
            loadPage(1, 0l, searchType);
        } else if (needRequestOnInit) {
            loadPage(1, bigIntTime, searchType);
        }
    }

    final void updateRightButtonVisibility() {
        // The clear button shows only in zone mode and only while the adapter has rows.
        if (adapter.getCount() == 0 || !zoneMode) {
            titlebar.getRightTextBnt().setVisibility(View.GONE);
        } else {
            titlebar.getRightTextBnt().setVisibility(View.VISIBLE);
        }
    }

    public void loadPage(int pageNo, long bigIntTime, int searchType) {
        // If page 1 with searchType 0 is requested while items are already loaded, no request is
        // sent and the refresh spinner is just stopped. For example, a pull-down with searchType 0
        // after a successful load makes no new request.
        if (pageNo == 1 && searchType == 0 && items != null && items.size() != 0) {
            refreshListView.onRefreshComplete();
            return;
        }
        this.page = pageNo;
        this.bigIntTime = bigIntTime;
        refreshListView.setRefreshing();
        // The shared params map is reused by every request, so it is cleared first; otherwise a
        // "bigintTime" from an earlier call would leak into a request whose cursor is 0.
        params.clear();
        params.put(CircleConstants.currentPageKey(), String.valueOf(pageNo));
        // The cursor is sent only when it is non-zero, so first-page loads carry no time key.
        if (bigIntTime != 0) {
            params.put("bigintTime", String.valueOf(bigIntTime));
        }
        params.put("searchType", searchType + "");
        YoYoClient.startRequestHadId(ApiConfig.getRelevantToMeList(), params, relatedHandler);
    }

    @Override
    protected void findView() {
        super.findView();
        // Mode.BOTH enables both gestures, which call onPullDownToRefresh and onPullUpToRefresh.
        refreshListView.setMode(Mode.BOTH);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_anim_turn_right_2);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);

        // Each extra defaults when it is absent: request on init true, zone mode true, searchType
        // 0, cursor 0.
        needRequestOnInit = intent.getBooleanExtra("isNeedRequsetOnInit", true);
        zoneMode = intent.getBooleanExtra("isZone", true);
        searchType = intent.getIntExtra("searchType", 0);
        bigIntTime = intent.getLongExtra("bigintTime", 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 标题栏左按钮
            case 14: {
                finish();
                break;
            }
            // 标题栏右侧清除按钮
            case 17: {
                showClearConfirmDialog();
                break;
            }
            case R.id.txt_dialog_no: {
                confirmDialog.dismiss();
                break;
            }
            // The dialog is dismissed before the clear request starts, so only the loading dialog
            // stays on screen.
            case R.id.txt_dialog_yes: {
                confirmDialog.dismiss();
                clearAllMessages();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.titlebar_refreshlistview_yoyo);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are two ahead of item indexes, so position 2 maps to items.get(0).
        RelevantToMeItem item = items.get(position - 2);
        NoticeRouter.sendNotice(getContext(), 16, "", item.getPostId(), item.getId(), 32, 0, 2);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadPage(1, 0, searchType);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page counter is incremented before loadPage, so pull-up always asks for the page
        // after the last one requested, using the stored cursor.
        loadPage(++page, bigIntTime, searchType);
    }

    private void clearAllMessages() {
        LoadingDialog.showLoading(getContext());
        // The delete request is sent with an empty parameter map.
        params.clear();
        YoYoClient.startRequestHadId(ApiConfig.deleteRelevantToMeList(), params, clearHandler);
    }

    private void showClearConfirmDialog() {
        // The dialog is built once and reused; this activity is its button listener, so both
        // answers arrive in onClick.
        if (confirmDialog == null) {
            confirmDialog = new YesNoDialog(getContext());
            confirmDialog.setContent("是否清除所有与我相关的消息？");
            confirmDialog.setYesButton(getString(R.string.affirm), this);
            confirmDialog.setNoButton(getString(R.string.cancel), this);
        }
        confirmDialog.show();
    }

    @Override
    protected void setListener() {
        super.setListener();
        titlebar.setLeftButtonClickListener(this);
        // The clear button exists only in zone mode, which matches the visibility rule in
        // updateRightButtonVisibility.
        if (zoneMode) {
            titlebar.setRightTextButton(getString(R.string.clear_btn), this);
        }
    }

}
