/*
 * Shows a settings-style list with one row for each impression state, and loads the count for each
 * state. generateSettingData pairs each entry of the friend_impression_state_array string array
 * with the icon at the same index. bindData shows a loading dialog and asks the count API for
 * numbers, with countHandler receiving the answer, while getRightTextView reaches the right-hand
 * text of a given row. A receiver for the impression-changed action is registered in onCreate and
 * unregistered in onDestroy.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.friend.been.MyImpressionCount;
import net.quameto.guluguluapp.module.settings.activity.BaseSettingActivity;
import net.quameto.guluguluapp.module.settings.entity.CommonSettingItem;
import net.quameto.guluguluapp.util.BroadcastActions;

public class ImpressionActivity extends BaseSettingActivity {

    private BroadcastReceiver statusReceiver = new ImpressionRefreshReceiver(this);

    /**
     * Returns the right-hand text view of the row at position; the fourth row, position 3, also
     * gets its text recolored every time it is fetched.
     */
    final TextView getRightTextView(int position) {
        TextView _RightTextView = (TextView) listView.getItemView(position).findViewById(R.id.right_textview);

        if (position == 3) {
            _RightTextView.setTextColor(0xffda490f);
        }

        return _RightTextView;
    }

    private void registerStatusReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.getImpressionHadChangedAction());
        registerReceiver(statusReceiver, filter);
    }

    /**
     * The order must match friend_impression_state_array. With more than four strings, icons[i]
     * would index past this array.
     */
    private Integer[] getStatusIcons() {
        return new Integer[] {
                R.drawable.yinxiang,
                R.drawable.yinxiang_yitianjia,
                R.drawable.yinxiang_weitianjia,
                R.drawable.yinxiang_yiguoqi
        };
    }

    ResponeHandler<MyImpressionCount> countHandler = new ImpressionCountResponseHandler(this);

    final void requestImpressionCount() {
        // Sends no parameters; countHandler gets the result.
        YoYoClient.startRequestHadId(ApiConfig.countImpressions(), null, countHandler);
    }

    @Override
    protected void bindData() {
        // Footer dividers are turned on before the base class binds its data.
        listView.setShortFooterDividersEnabled(true);

        super.bindData();

        titlebar.setTitle(R.string.family_impression);

        LoadingDialog.showLoading(getContext());

        requestImpressionCount();
    }

    @Override
    protected void generateSettingData() {
        super.generateSettingData();

        Integer[] icons = getStatusIcons();
        String[] tips = getContext().getResources().getStringArray(R.array.friend_impression_state_array);
        for (int i = 0, len = tips.length; i < len; i++) {
            CommonSettingItem item = new CommonSettingItem();
            item.leftString = tips[i];
            item.leftResId = icons[i];
            // The right text starts empty; every row shows the same entry arrow.
            item.rightString = "";
            item.rightResId = R.drawable.rukou;
            item.isSelected = 0;
            commonSettingItems.add(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate here, while HaveImpressionFriendListActivity
        // sets it after.
        setContentView(R.layout.activity_base_listviewwithoutscroll_yoyo);
        super.onCreate(savedInstanceState);

        registerStatusReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(statusReceiver);
    }

    @Override
    protected void setListener() {
        super.setListener();
        listView.setOnItemClickListener(new ImpressionFilterItemClickListener(this));
    }
}
