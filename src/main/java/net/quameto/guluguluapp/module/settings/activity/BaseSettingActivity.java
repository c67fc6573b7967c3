/*
 * Base screen for settings pages that show a list of toggleable or clickable rows. During bindData
 * a subclass fills commonSettingItems through the generateSettingData hook and can set group sizes
 * for dividers through the setBlockIndexs hook; the base then wires a CommonSettingAdapter and
 * click listeners to the list. The items list is shared with the adapter, so handleCheckBox
 * changes an item in place and refreshUi redraws it.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.TitleBarActivity;
import net.quameto.guluguluapp.module.settings.adapter.CommonSettingAdapter;
import net.quameto.guluguluapp.module.settings.entity.CommonSettingItem;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;

/**
 * @ClassName: BaseSettingActivity
 * @Description: 基类,应该抽象,未抽
 */
public class BaseSettingActivity extends TitleBarActivity implements
        View.OnClickListener {

    /**
     * Found in findView, so it is null until findView has run; setDividerLineMarinLeft needs it.
     */
    protected ListViewWithoutScroll listView;

    /**
     * Created in bindData; refreshUi and handleCheckBox need bindData to have run first.
     */
    protected CommonSettingAdapter adapter;

    /**
     * Handed to the adapter as is, so the adapter and this class see the same items.
     */
    protected List<CommonSettingItem> commonSettingItems = new ArrayList<CommonSettingItem>();

    /**
     * Stays null unless a subclass sets it in setBlockIndexs; when null, no group sizes are passed
     * to the list.
     */
    protected Integer[] blockIndexs;

    protected HashMap<String, String> map = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Hook where subclasses fill commonSettingItems; it is called before the adapter is built.
     */
    protected void generateSettingData() {

    }

    /**
     * Hook where subclasses assign blockIndexs; it runs after the items are generated.
     */
    protected void setBlockIndexs() {

    }

    @Override
    protected void findView() {
        super.findView();
        listView = (ListViewWithoutScroll) findViewById(R.id.listview);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
    }

    @Override
    protected void bindData() {
        // item data
        generateSettingData();
        // listview divider
        setBlockIndexs();
        if (blockIndexs != null) {
            listView.setGroupSizes(blockIndexs);
        }
        adapter = new CommonSettingAdapter(this, commonSettingItems);
        listView.setAdapter(adapter);
        adapter.setListener(new SettingAdapterCallbackHolder(this));
        listView.setOnItemClickListener(new SettingItemClickListener(this));
    }

    /**
     * Empty hook for subclasses to handle a row tap.
     */
    protected void handleItemClicked(int position) {

    }

    /**
     * Flips the row between 0 and 1 and swaps its icon to match, for example 0 becomes 1 with the
     * on drawable. Any other isSelected value is left alone, but the list still redraws.
     */
    protected void handleCheckBox(int position) {
        CommonSettingItem item = commonSettingItems.get(position);
        if (item.isSelected == 0) {// 未选中
            item.isSelected = 1;
            item.leftResId = R.drawable.kaiguang_on;
        } else if (item.isSelected == 1) {// 已经选中
            item.isSelected = 0;
            item.leftResId = R.drawable.kaiguang_off;
        }
        refreshUi();
    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    // 改变标题
    public void setTitleText(int id) {
        if (titlebar != null) {
            titlebar.setTitle(id);
        }
    }

    /**
     * The text is applied only when a titlebar exists, and it goes through setTitle rather than
     * through titlebar.
     */
    public void setTitleText(String text) {
        if (titlebar != null) {
            setTitle(text);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Needs findView to have assigned listView.
     */
    public void setDividerLineMarinLeft(int px) {
        listView.setDividerLineMarinLeft(px);
    }

    /**
     * 刷新页面
     */
    public void refreshUi() {
        adapter.notifyDataSetChanged();
    }

}
