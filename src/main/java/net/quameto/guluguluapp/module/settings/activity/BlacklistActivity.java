/*
 * Shows the user's blacklist in an expandable list, with pull-to-refresh and a title bar button
 * that switches a selection mode. The groups and children collections are shared with
 * BlackListAdapter. One BlacklistResultHandler takes both the list load reply and the removal
 * reply. When the selection is empty, the right button toggles edit mode. Otherwise it removes the
 * selected users as one comma-joined request. If changed is true when the screen is destroyed, a
 * contact-change broadcast is sent.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.initapp.TitlebarRefreshListViewBaseActivity;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.friend.utils.ContactActionUtil;
import net.quameto.guluguluapp.module.settings.adapter.BlackListAdapter;
import net.quameto.guluguluapp.module.settings.entity.BlackListItem;
import net.quameto.guluguluapp.module.settings.entity.BlackListResponse;
import net.quameto.guluguluapp.ui.PHExpandableListView;
import net.quameto.guluguluapp.util.BroadcastActions;

public class BlacklistActivity extends TitlebarRefreshListViewBaseActivity {

    PullToRefreshExpandableListView pullToRefreshView;
    ExpandableListView expandableListView;
    BlackListAdapter adapter;
    /**
     * Tracks whether rows can be checked; it changes through onClick and dismissEditingStatus.
     */
    private boolean editMode;
    /**
     * When true at onDestroy, the contact-change broadcast is sent.
     */
    boolean changed;

    /**
     * Reused for each request and cleared first, so no keys remain from an earlier call.
     */
    private Map<String, String> params = new HashMap<String, String>();

    /**
     * Shared with the adapter by reference, so changes here show up after the adapter is notified.
     */
    protected List<String> groups = new ArrayList<String>();

    protected Map<String, List<BlackListItem>> children = new HashMap<String, List<BlackListItem>>();

    /**
     * One handler for both loading and removal replies.
     */
    private ResponeHandler<BlackListResponse> responseHandler = new BlacklistResultHandler(
            this);

    /**
     * Shows the refresh indicator first so the user sees the load while the request is pending.
     */
    public void loadBlacklist() {
        params.clear();
        pullToRefreshView.setRefreshing();// 显示刷新

        YoYoClient.startRequestHadId(ApiConfig.getBlacklistByUserId(), params,
                responseHandler);
    }

    @Override
    protected void findView() {
        super.findView();
        PHExpandableListView phExpandableListView = (PHExpandableListView) findViewById(R.id.expandableListView);
        pullToRefreshView = phExpandableListView.getPullToRefreshView();
        expandableListView = phExpandableListView.getExpandableListView();
    }

    @Override
    protected void bindData() {
        // Title, adapter and load depend on views from findView, so the load starts only once the
        // list is wired.
        super.bindData();

        titlebar.setTitle(R.string.blacklist);

        addHeaderSpacer();

        adapter = new BlackListAdapter(getContext(), expandableListView,
                groups, children);

        expandableListView.setAdapter(adapter);
        // A null divider plus zero height removes the gaps between rows.
        expandableListView.setDivider(null);// 设置不显示分割线
        expandableListView.setDividerHeight(0);
        loadBlacklist();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_base_expandablelistview_yoyo);
    }

    @Override
    protected void setListener() {
        super.setListener();
        titlebar.setRightTextButton(getString(R.string.jiechu), this);
        titlebar.setRightTextButtonClickableTextColor(true);
        // The button starts hidden; updateRightButton shows it once the adapter has children.
        titlebar.getRightTextBnt().setVisibility(View.GONE);
        // 增加下拉刷新
        pullToRefreshView.setOnRefreshListener(
                new BlacklistRefreshListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (changed) {
            sendBroadcast(new Intent(BroadcastActions.getContactChangeActionOrKey()));
        }
    }

    @Override
    public ListView getListView() {
        return expandableListView;
    }

    /**
     * With no checked items the button only flips edit mode; with a selection it sends the removal
     * right away.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case 17: // the Titlebar's right text button
                List<BlackListItem> selected = adapter.selectedItems;
                if (selected == null || selected.size() == 0) {
                    editMode = !editMode;
                    updateRightButton(editMode);
                    adapter.setCheckable(editMode);
                } else {
                    removeFromBlacklist(selected);
                }
                break;
            default:

                break;

        }
    }

    /**
     * Joins the ids with commas and no trailing comma; ids 3, 5 and 9 become "3,5,9". An empty or
     * null list sends nothing.
     */
    private void removeFromBlacklist(List<BlackListItem> selectList) {

        if (selectList != null && selectList.size() != 0) {
            LoadingDialog.showLoading(getContext());
            params.clear();
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < selectList.size(); i++) {

                stringBuilder.append(selectList.get(i).getId());

                if (i != selectList.size() - 1) {
                    stringBuilder.append(",");
                }
            }
            ContactActionUtil.putOrCancleUserToBlacklist(getContext(), false,
                    responseHandler, stringBuilder.toString());
        }

    }

    /**
     * The label follows the mode. The button is hidden whenever the adapter has no children,
     * whatever the mode.
     */
    private void updateRightButton(boolean editMode) {
        if (editMode) {
            titlebar.setRightBtnTxt(getString(R.string.complete));

        } else {
            titlebar.setRightBtnTxt(getString(R.string.jiechu));

        }
        if (adapter.getTotalChildCount() == 0) {
            titlebar.getRightTextBnt().setVisibility(View.GONE);
        } else {
            titlebar.getRightTextBnt().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Package-visible so helpers can set the mode, label and checkable state together.
     */
    void dismissEditingStatus(boolean editMode) {
        this.editMode = editMode;
        updateRightButton(editMode);
        adapter.setCheckable(editMode);
    }

    /**
     * Expands each group the adapter reports, from 0 to getGroupCount minus 1.
     */
    void expandGroups(ExpandableListView listView) {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
    }

    @Override
    public String getEmptyText() {
        return getString(R.string.no_blacklist);
    }
}
