/*
 * Turns the group-buying package response into row maps for the activity's adapter, and switches
 * between the scroll view and the hint text on success or failure. onSuccess and onFailure hand
 * off to handleItems and handleError, and both of those hide the loading dialog. handleItems
 * appends to the activity's dataList, titleList, discountList and idList, so a second response
 * adds rows after the earlier ones instead of replacing them.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.settings.entity.GroupbuyingPreferentialItem;

class SetmealGroupbuyingHandler extends ResponeHandler<GroupbuyingPreferentialItem> {
    final SeniorMemberSetmealGroupbuyingPreferentialActivity activity;

    SetmealGroupbuyingHandler(SeniorMemberSetmealGroupbuyingPreferentialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(GroupbuyingPreferentialItem rsp, Object obj) {
        handleItems(rsp, obj);
    }

    @Override
    public void onFailure(GroupbuyingPreferentialItem rsp, Object obj) {
        handleError(rsp, obj);
    }

    public void handleItems(GroupbuyingPreferentialItem item, Object obj) {
        setCancelToast(true);
        // A null item hides the loading dialog and leaves the scroll view hidden.
        if (item == null) {
            this.activity.hintTextView.setVisibility(View.VISIBLE);
            LoadingDialog.hideLoading();
            return;
        }
        this.activity.criterionScrollView.setVisibility(View.VISIBLE);
        // getData is looped over without a null check, so a non-null item must carry a list.
        List<GroupbuyingPreferentialItem> list = item.getData();
        for (int i = 0; i < list.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            // The first entry becomes a plain row of name and full per-person price and adds
            // nothing to the parallel lists. As a result, titleList, discountList and idList entry
            // k belongs to dataList row k + 1.
            if (i == 0) {
                map.put("tv1", "" + (list.get(i)).getName());
                map.put("tv2", this.activity.getString(R.string.money_symbol) + (list.get(i)).getPrice() + this.activity.getString(R.string.yuan_ren));
                this.activity.dataList.add(map);
            } else {
                map.put("tv1", (list.get(i)).getNumber() + this.activity.getString(R.string.ranking_member_person));
                map.put("discount", (list.get(i)).getMonthly());
                DecimalFormat diceFormat = new DecimalFormat("#.##");
                // The per-person price is the price divided by the group size, formatted by
                // "#.##", which keeps at most two decimals and drops trailing zeros, so 25.0 shows
                // as 25 and 33.333 as 33.33.
                map.put("tv2", this.activity.getString(R.string.money_symbol) + diceFormat.format((list.get(i)).getPrice() / (list.get(i)).getNumber()) + this.activity.getString(R.string.yuan_ren));
                // titleList gets the id, discountList the group-size label and idList the price,
                // all in the same order as the non-first rows.
                this.activity.titleList.add((list.get(i)).getId() + "");
                this.activity.discountList.add((list.get(i)).getNumber() + this.activity.getString(R.string.ren_groupbuying));
                this.activity.idList.add((list.get(i)).getPrice() + "");
                this.activity.dataList.add(map);
            }
        }
        this.activity.fillAdapter(this.activity.dataList);
        LoadingDialog.hideLoading();
    }

    /**
     * Unlike the null-item path, failure also hides the scroll view explicitly before showing the
     * hint.
     */
    public void handleError(GroupbuyingPreferentialItem item, Object obj) {
        setCancelToast(false);
        this.activity.criterionScrollView.setVisibility(View.GONE);
        this.activity.hintTextView.setVisibility(View.VISIBLE);
        LoadingDialog.hideLoading();
    }
}
