/*
 * Shows the top-level interest categories in a grid and opens SecondClassInterestActivity for the
 * one tapped. bindData shows a loading dialog and calls requestCachedInterests from the base
 * class. The reply arrives in onInterestResponse and fills the adapter. A receiver for the
 * interest-changed action is registered in onCreate and unregistered in onDestroy, so it listens
 * for the whole life of the screen.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.module.friend.adapter.FirstClassInterestAdapter;
import net.quameto.guluguluapp.module.friend.been.InterestItem;
import net.quameto.guluguluapp.module.friend.been.InterestResponse;
import net.quameto.guluguluapp.util.BroadcastActions;

public class FirstClassInterestActivity extends InterestBaseActivity implements AdapterView.OnItemClickListener {
    /** 用于显示第一类爱好 */
    private GridView gridView;
    /**gridView的adapter */
    private FirstClassInterestAdapter interestAdapter;
    private BroadcastReceiver refreshReceiver = new InterestBroadcastReceiver(this);
    /**
     * 注册更新列表的receiver
     */
    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        // Listens for the same action that EditInterestActivity broadcasts when it closes after an
        // edit-mode save.
        filter.addAction(BroadcastActions.getInterentChangedActionKey());
        registerReceiver(refreshReceiver, filter);
    }

    @Override
    public void onInterestResponse(InterestResponse response,Map<String, String> params) {
        super.onInterestResponse(response, params);
        // Calls super first, so the base class handles the reply before the grid data is replaced.
        interestAdapter.setInterests(response.getData());
    }

    @Override
    protected void bindData() {
        super.bindData();
        titlebar.setTitle(R.string.choose_interest);
        interestAdapter = new FirstClassInterestAdapter();
        gridView.setAdapter(interestAdapter);
        // The transparent selector keeps taps from drawing the default highlight.
        gridView.setSelector(R.color.transparent);
        LoadingDialog.showLoading(this);
        requestCachedInterests();
    }


    @Override
    protected void findView() {
        super.findView();
        gridView = (GridView) findViewById(R.id.first_class_interest_grid);
        setBackground(gridView);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        view.getId();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_class_interest_yoyo);
        registerRefreshReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered after super.onDestroy, pairing with the registration in onCreate.
        unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The intent is created once and reused, and each tap overwrites its two extras before
        // starting the next screen.
        if (intent == null) {
            intent = new Intent(getContext(), SecondClassInterestActivity.class);
        }
        InterestItem item = (InterestItem) parent.getItemAtPosition(position);
        // Passes the current interestItems together with the tapped category.
        intent.putExtra("personalLabels", interestItems);
        intent.putExtra("INTEREST_KEY", item);
        startActivity(intent);
    }

    @Override
    protected void setListener() {
        super.setListener();
        gridView.setOnItemClickListener(this);
    }

}
