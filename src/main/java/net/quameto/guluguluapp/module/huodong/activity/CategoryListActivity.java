/*
 * Shows a two-level category list in an animated expandable list and lets the user pick a child
 * category. The category type comes from the intent and is mapped to a request type. One request
 * to the label endpoint then starts with caching turned on. The response handler and the adapter
 * both work with this activity, and the groups are kept in the categories list. Picking a child
 * either opens another screen or returns the choice to the caller, depending on the category type.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import net.quameto.guluguluapp.module.circle.activity.PublicCircleActivity;
import net.quameto.guluguluapp.module.circle.bean.CircleCategoryModel;
import net.quameto.guluguluapp.module.circle.bean.CircleCategoryModelList;
import net.quameto.guluguluapp.module.circle.bean.CircleChildrenCategoryModel;
import net.quameto.guluguluapp.ui.AnimatedExpandableListAdapter;
import net.quameto.guluguluapp.ui.AnimatedExpandableListView;
import net.quameto.guluguluapp.util.EventCodes;

public class CategoryListActivity extends TitleBarActivity {

    private View headerView;
    private String title;
    /**
     * Group models in display order; onChildSelected indexes it by groupPosition, so it must match
     * the groups the adapter shows.
     */
    protected List<CircleCategoryModel> categories;
    protected AnimatedExpandableListView expandableListView;
    AnimatedExpandableListAdapter adapter;
    int selectedIndex = -1;
    int categoryType = 0;
    /**
     * Created during field initialization with this activity, so the same handler instance serves
     * every category load.
     */
    ResponeHandler<CircleCategoryModelList> categoryHandler = new CategoryListHandler(this);

    public CategoryListActivity() {
        categories = new ArrayList<CircleCategoryModel>();
    }

    /**
     * The context must be an Activity, because it is cast for startActivityForResult. The caller
     * gets a result under request code 2 only when the chosen type reaches the setResult branch of
     * onChildSelected.
     */
    public static void start(Context context, String title, int categoryType) {
        Intent intent = new Intent(context, CategoryListActivity.class);
        intent.putExtra("categoryType", categoryType);
        intent.putExtra("title", title);
        ((Activity) context).startActivityForResult(intent, 2);
    }

    private void loadCategories(String categoryType) {
        LoadingDialog.showLoading(this);
        Map<String, String> params = new HashMap<String, String>();
        params.clear();
        // Types 4 and 5 are sent as 2 and 3, and other types go unchanged; for example
        // categoryType 5 sends type "3" and categoryType 1 sends "1".
        int type = this.categoryType == 4 ? 2 : (this.categoryType == 5 ? 3 : this.categoryType);
        params.put("type", "" + type);
        // 启用缓存
        params.put("[isNeedCache]", "1");
        YoYoClient.startRequestHadId(this.getCategoryUrl(), params, categoryHandler);
    }

    public void addHeaderView() {
        // A transparent spacer as tall as a_20 sits above the first group; header dividers are
        // turned off so no line shows under it.
        headerView = new View(this);

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                (int) getDimension(R.dimen.a_20));
        headerView.setLayoutParams(params);
        headerView.setBackgroundResource(android.R.color.transparent);
        expandableListView.addHeaderView(headerView);
        expandableListView.setHeaderDividersEnabled(false);

    }

    protected void onChildSelected(int groupPosition, int childPosition, CircleChildrenCategoryModel model) {
        Intent intent = new Intent();
        intent.putExtra("typeId", model.id);
        intent.putExtra("typeName", model.name);
        // Type 4 opens the activity list filtered by the chosen label and keeps this screen open;
        // the result intent built above only matters in the last branch.
        if (this.categoryType == 4) {
            Intent listIntent = new Intent(this, HuodongListActivity.class);
            listIntent.putExtra("type", 4);
            listIntent.putExtra("activityLabelId", model.id);
            listIntent.putExtra("activityLabel", model.name);
            startActivity(listIntent);
        } else if (this.categoryType == 5) {
            // Type 5 opens the circle list titled with the group and child names joined by a
            // slash, such as "Sports/Running", and also keeps this screen open.
            PublicCircleActivity.launch(this, model.id, categories.get(groupPosition).name + "/" + model.name, 21);

        } else {
            // Any other type hands typeId and typeName back to the caller and closes.
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    /**
     * A subclass can override this to load from another endpoint while the request parameters stay
     * the same.
     */
    protected String getCategoryUrl() {
        return ApiConfig.getAllLabels();
    }

    protected void bindData() {
        super.bindData();
        this.setTitle(title);
        expandableListView.setDivider(null);
        expandableListView.setGroupIndicator(null);
        adapter = new CategoryListAdapter(this);
        expandableListView.setAdapter(adapter);
        loadCategories("" + categoryType);
        this.setEventCode(EventCodes.zclCjqzA031);

    }

    protected void findView() {
        super.findView();
        this.expandableListView = (AnimatedExpandableListView) findViewById(R.id.listview);
        addHeaderView();
    }

    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        title = intent.getStringExtra("title");
        // Defaults to 1 when the caller sent no type, and loadCategories passes 1 through
        // unchanged.
        categoryType = intent.getIntExtra("categoryType", 1);
    }

    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_circle_category_yoyo);
    }

    protected void setListener() {
        super.setListener();
        // Group clicks and child clicks go to separate listener classes bound to this activity.
        this.expandableListView.setOnGroupClickListener(new CategoryGroupClickListener(this));
        this.expandableListView.setOnChildClickListener(new CategoryChildClickListener(this));
    }

}
