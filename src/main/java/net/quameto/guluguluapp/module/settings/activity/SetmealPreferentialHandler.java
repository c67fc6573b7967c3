/*
 * Maps the set-meal offer response into adapter rows for
 * SeniorMemberSetmealGroupbuyingPreferentialActivity and toggles its scroll view and hint text.
 * The response callbacks hand off to handleItems and handleError, and every path ends by hiding
 * the loading dialog. Rows are built in a fresh list on each call, while the activity's titleList
 * and subtitleList are appended to.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.settings.entity.SetmealPreferentialItem;
import net.quameto.guluguluapp.module.settings.entity.SetmealPreferentialItem.SetmealPreferential;

class SetmealPreferentialHandler extends ResponeHandler<SetmealPreferentialItem> {
    final SeniorMemberSetmealGroupbuyingPreferentialActivity activity;

    SetmealPreferentialHandler(SeniorMemberSetmealGroupbuyingPreferentialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(SetmealPreferentialItem rsp, Object obj) {
        handleItems(rsp, obj);
    }

    @Override
    public void onFailure(SetmealPreferentialItem rsp, Object obj) {
        handleError(rsp, obj);
    }

    public void handleItems(SetmealPreferentialItem item, Object obj) {
        setCancelToast(true);
        // A null item only reveals the hint; the loading dialog is hidden on this path too.
        if (item == null) {
            this.activity.hintTextView.setVisibility(View.VISIBLE);
            LoadingDialog.hideLoading();
            return;
        }
        // On success the hint is hidden before the list is shown, which clears a hint left visible
        // by an earlier null or failed response.
        this.activity.hintTextView.setVisibility(View.GONE);
        this.activity.criterionScrollView.setVisibility(View.VISIBLE);
        Map<String, Object> map;
        List<Map<String, Object>> list = new ArrayList<>();
        // getData must not be null; an empty list still shows the scroll view, with no rows.
        for (SetmealPreferential content : item.getData()) {
            map = new HashMap<>();
            map.put("tv1", content.getName());
            map.put("discount", content.getMonthly());
            map.put("tv2", "￥" + content.getPrice() + "元");
            // Each row carries its package id under "id". titleList gets the package id and
            // subtitleList the valid months, in the same order as list.
            map.put("id", content.getPackageId() + "");
            this.activity.titleList.add(content.getPackageId() + "");
            this.activity.subtitleList.add(content.getValidMonth() + "");
            list.add(map);
        }
        this.activity.fillAdapter(list);
        LoadingDialog.hideLoading();
    }

    public void handleError(SetmealPreferentialItem item, Object obj) {
        setCancelToast(false);
        this.activity.criterionScrollView.setVisibility(View.GONE);
        this.activity.hintTextView.setVisibility(View.VISIBLE);
        LoadingDialog.hideLoading();
    }
}
