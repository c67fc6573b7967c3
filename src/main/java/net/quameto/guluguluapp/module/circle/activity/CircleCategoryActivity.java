/*
 * Lets the user pick a circle category from an expandable list and returns the chosen child's id
 * and name. bindData puts a CircleCategoryAdapter on the list and requests categories from
 * getRequestUrl; replies go to categoriesHandler, which is built around this activity. Group and
 * child clicks go to listeners that also get this activity. onChildSelected ends the screen with
 * RESULT_OK. getRequestUrl and onChildSelected are protected and onGroupClicked is public, so a
 * subclass can change the source and the choice handling.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.circle.TitleBarActivity;
import net.quameto.guluguluapp.module.circle.bean.CircleCategoryModel;
import net.quameto.guluguluapp.module.circle.bean.CircleCategoryModelList;
import net.quameto.guluguluapp.module.circle.bean.CircleChildrenCategoryModel;
import net.quameto.guluguluapp.ui.AnimatedExpandableListAdapter;
import net.quameto.guluguluapp.ui.AnimatedExpandableListView;
import net.quameto.guluguluapp.util.EventCodes;

public class CircleCategoryActivity extends TitleBarActivity {
    protected AnimatedExpandableListView listView;

    protected List<CircleCategoryModel> categories = new ArrayList<CircleCategoryModel>();
    AnimatedExpandableListAdapter adapter;

    private String title;
    private View headerView;
    
    /**
     * 进入分类页面
     * 
     * @param title
     */
    public static void start(Context context, String title, int level) {
        Intent intent = new Intent(context, CircleCategoryActivity.class);
        intent.putExtra("categoryType", "" + level);
        // The context is cast to Activity so the caller gets the choice back through
        // onActivityResult with request code 1.
        intent.putExtra("title", title);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    int selectedIndex = -1;

    private void requestCategories(String level) {
        // Shows the loading dialog, then asks for level "0" with the "[isNeedCache]" flag set to
        // "1".
        LoadingDialog.showLoading(this);
        Map<String, String> map = new HashMap<String, String>();
        map.clear();
        map.put("level", "0");
        map.put("[isNeedCache]", "1");
        YoYoClient.startRequestHadId(getRequestUrl(),
                map, categoriesHandler);
    }
    
    
    ResponeHandler<CircleCategoryModelList> categoriesHandler = new CircleCategoryResponseHandler(
            this);

    public void addHeaderPadding() {
        // A transparent header as tall as the a_20 dimension pads the top of the list, with no
        // divider below it.
        this.headerView = new View(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) this
                        .getDimension(R.dimen.a_20));
        headerView.setLayoutParams(params);
        headerView.setBackgroundResource(android.R.color.transparent);

        listView.addHeaderView(headerView);
        listView.setHeaderDividersEnabled(false);
    }

    private int level = 0;

    protected void onChildSelected(int groupPosition,
            CircleChildrenCategoryModel category) {
        // The chosen child's id and name are returned as typeId and typeName, then the screen
        // closes.
        Intent data = new Intent();
        data.putExtra("typeId", category.id);
        data.putExtra("typeName", category.name);
        setResult(RESULT_OK, data);
        finish();
    }

    public void onGroupClicked() {
    }

    protected String getRequestUrl() {
        return ApiConfig.getCircleCategory();
    }

    @Override
    protected void bindData() {
        super.bindData();
        setTitle(title);
        listView.setDivider(null);
        listView.setGroupIndicator(null);
        adapter = new CircleCategoryAdapter(this);
        listView.setAdapter(adapter);
        requestCategories(level + "");
        setEventCode(EventCodes.zclCjqzA031);
    }

    @Override
    protected void findView() {
        super.findView();
        listView = (AnimatedExpandableListView) findViewById(R.id.listview);
        // The header is added here, before bindData calls setAdapter, because older Android
        // versions require headers to be added before an adapter is set.
        this.addHeaderPadding();
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        title = intent.getStringExtra("title");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_category_yoyo);
    }

    @Override
    protected void setListener() {
        super.setListener();
        listView.setOnGroupClickListener(new CircleCategoryGroupClickListener(
                this));
        listView.setOnChildClickListener(new CircleCategoryChildClickListener(
                this));
    }
}
