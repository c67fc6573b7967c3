/*
 * Shows help questions as an expandable list filled from the server. start puts a group position
 * into the intent, getIntentData copies it into the static expandPosition, and bindData sends the
 * FAQ request, whose reply goes to helpHandler. showHelpList builds the groups from titles and
 * matching content arrays, sets the adapter, opens the requested group once and then installs the
 * group click listener.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.settings.adapter.HelpListAdapter;
import net.quameto.guluguluapp.module.settings.entity.GroupItem;
import net.quameto.guluguluapp.module.settings.entity.HelpExtendedListViewItem;
import net.quameto.guluguluapp.ui.AnimatedExpandableListView;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.util.ScreenUtils;

/**
 * 帮助
 * 
 */
public class HelpExtendedListViewActivity extends BaseActivity {
    /**
     * Static, so the value outlives the instance; showHelpList resets it to -1 after using it, so
     * a later list refresh does not expand the group again.
     */
    private static int expandPosition = -1;
    private Titlebar titlebar;
    AnimatedExpandableListView expandableListView;
    private HelpListAdapter adapter;
    int selectedPosition = -1;
    List<HelpExtendedListViewItem> items = new ArrayList<HelpExtendedListViewItem>();
    String[][] groupItems = null;

    String[] groupTitles;
    /**
     * Holds this activity and receives the reply to requestHelpList.
     */
    private ResponeHandler<HelpExtendedListViewItem> helpHandler =  new HelpListHandler(HelpExtendedListViewActivity.this);

    public static void start(Context context, int position) {
        Intent intent = new Intent(context, HelpExtendedListViewActivity.class);
        // getIntentData reads this back under the same key, and -1 means there is no group to
        // open.
        intent.putExtra("setValue", position);
        context.startActivity(intent);
    }

    /**
     * 将ExpandableListView中的数据填充
     * 
     */
    private void fillGroups(String[] titles, String[][] content) {
        // This local list hides the items field, which stays untouched; each call also creates a
        // fresh adapter.
        List<GroupItem> items = new ArrayList<GroupItem>();
        adapter = new HelpListAdapter(HelpExtendedListViewActivity.this);
        // content needs one row per title, because group i shows titles[i] with content[i].
        for (int i = 0; i < titles.length; i++) {
            GroupItem item = new GroupItem();
            item.title = titles[i];
            item.items = content[i];
            items.add(item);
        }
        adapter.setGroups(items);
    }

    /**
     * 设置分组点击监听
     */
    private void setGroupClickListener() {

        expandableListView.setOnGroupClickListener(new ExpandGroupClickListener(HelpExtendedListViewActivity.this));
    }

    @Override
    protected void bindData() {
        super.bindData();
        titlebar.setTitle(getString(R.string.help));
        expandableListView.setDivider(null);
        expandableListView.setGroupIndicator(null);
        requestHelpList();
    }

    final void showHelpList(String[] groupTitles, String[][] groupItems) // 标题和点开的内容
    {
        fillGroups(groupTitles, groupItems);

        expandableListView.setAdapter(adapter);
        expandableListView.clearAnimation();

        // Example: start(context, 2) expands group 2, scrolls it to 60 dp below the top over the
        // list's animation time, and records 2 as selectedPosition.
        if (expandPosition != -1) {
            // 直接展开到某项
            expandableListView.expandGroupWithAnimation(expandPosition);
            expandableListView.smoothScrollToPositionFromTop(
                    expandPosition,
                    ScreenUtils.dpToPx(60.0F), expandableListView.getAnimationDuration());
            selectedPosition = expandPosition;
            expandPosition = -1;
        }

        // Set after the adapter, so each call replaces the click listener with a new one.
        setGroupClickListener();

    }

    public void requestHelpList() {

        // The FAQ request carries no parameters.
        Map<String, String> map = new HashMap<String, String>();
        YoYoClient.startRequest(ApiConfig.getHelpFaqList(), map,
                helpHandler);
    }

    @Override
    protected void findView() {
        super.findView();
        expandableListView = (AnimatedExpandableListView) findViewById(R.id.help_list);
        titlebar = (Titlebar) findViewById(R.id.help_list_titlebar);
    }

    /**
     * 获取意图
     */
    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        expandPosition = intent.getIntExtra("setValue", -1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_extended_listview_yoyo);
    }

    @Override
    protected void setListener() {
        super.setListener();

        titlebar.setLeftButtonClickListener(new FinishClickListener(
                HelpExtendedListViewActivity.this));
    }
}
