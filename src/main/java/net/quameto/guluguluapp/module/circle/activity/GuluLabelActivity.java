/*
 * Shows the label ranking of one circle in a pull-to-refresh list. The circle id arrives in the
 * intent from start and feeds the single labels request, whose handler fills labelItems for
 * GuluLabelAdapter. The list is not paged: pull-down repeats the full request and pull-up only
 * ends the refresh.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.TitlebarRefreshListViewBaseActivity;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.circle.adapter.GuluLabelAdapter;
import net.quameto.guluguluapp.module.circle.bean.GuluLabelItem;
import net.quameto.guluguluapp.module.circle.bean.GuluLabelListResponse;

public class GuluLabelActivity extends TitlebarRefreshListViewBaseActivity {

    TextView noLabelView;
    GuluLabelAdapter adapter;
    private String circleId;

    /**
     * Public and shared with the adapter, so the response handler can fill it in place.
     */
    public List<GuluLabelItem> labelItems = new ArrayList<GuluLabelItem>();
    private ResponeHandler<GuluLabelListResponse> responseHandler = new GuluLabelResponseHandler(this);

    public static void start(Context context, String circleId) {
        Intent intent = new Intent(context, GuluLabelActivity.class);
        intent.putExtra("circleId", circleId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.titlebar_refreshlistview_yoyo);
    }

    @Override
    protected void findView() {
        super.findView();
        addHeaderSpacer();
        noLabelView = (TextView) findViewById(R.id.empty_view);
        noLabelView.setText(R.string.no_gulu_label);
    }

    @Override
    protected void getIntentData(Intent intent) {
        // Overrides without calling super and reads only the circle id; a missing extra leaves
        // circleId null in the request.
        circleId = intent.getStringExtra("circleId");
    }

    @Override
    protected void bindData() {
        super.bindData();
        refreshListView.setFooterLoadingViewVisible(true);
        setTitleResId(R.string.gulu_label);
        adapter = new GuluLabelAdapter(labelItems);
        listView.setAdapter(adapter);
        requestLabels();
    }

    private void requestLabels() {
        refreshListView.setRefreshing();
        Map<String, String> params = new HashMap<String, String>();
        params.put("circleId", circleId);
        // Sends "1" under the bracketed key alongside the circle id.
        params.put("[isNeedCache]", "1");
        YoYoClient.startRequestHadId(ApiConfig.getCircleLabelsRank(), params, responseHandler);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestLabels();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // There is no next page to fetch, so this only stops the loading indicator.
        refreshListView.onRefreshComplete();
    }
}
