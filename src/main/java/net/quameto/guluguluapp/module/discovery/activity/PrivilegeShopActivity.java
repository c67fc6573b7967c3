/*
 * Shows the list of privilege cards on sale. `bindData` attaches the adapter over `shopModels`,
 * disables pull refresh and requests the list, passing this activity to the response handler.
 * Tapping an item opens `PrivilegeDetailActivity` for result in shop view, and the title-bar right
 * button opens `MyAuthorityActivity`.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.module.circle.CircleListViewBaseActivity;
import net.quameto.guluguluapp.module.discovery.adapter.PrivilegeShopListAdapter;
import net.quameto.guluguluapp.module.discovery.been.PrivilegeShopModel;
import net.quameto.guluguluapp.util.ApiRequests;

public class PrivilegeShopActivity extends CircleListViewBaseActivity {
    /**
     * Shared with the adapter; `itemClicked` indexes it by position, so positions must match list
     * order.
     */
    List<PrivilegeShopModel> shopModels = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, PrivilegeShopActivity.class));
    }

    public void requestShopList() {
        LoadingDialog.showLoading(this);
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("[isNeedCache]", "1");
        ApiRequests.initPrivilegeList(requestMap, new PrivilegeShopListHandler(this));
    }

    @Override
    protected void bindData() {
        addEdgeView();
        setAdapter(new PrivilegeShopListAdapter(this, shopModels));
        super.bindData();
        setTitle(getResources().getString(R.string.privilege_shop));
        setRightImage(R.drawable.privilege_myself_selector_xml);
        setRefreshMode(PullToRefreshBase.Mode.DISABLED);
        requestShopList();
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Registers the activity for right-button clicks so `handleRightButtonClicked` fires.
        titlebar.setRightButtonClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_basecircle_listview_yoyo);
    }

    @Override
    protected void findView() {
        super.findView();
        // A transparent selector removes the press highlight on rows.
        getListView().setSelector(getResources().getDrawable(R.color.transparent));
    }

    @Override
    protected void handleRightButtonClicked() {
        super.handleRightButtonClicked();
        MyAuthorityActivity.launch(this);
    }

    @Override
    protected void itemClicked(int position) {
        super.itemClicked(position);
        // `showList` 0 opens the detail in shop view with this card's model.
        PrivilegeDetailActivity.startForResult(this, shopModels.get(position), 0);
    }
}
