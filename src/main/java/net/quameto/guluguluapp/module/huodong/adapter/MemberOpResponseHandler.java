/*
 * Receives the result of each request sent by MemberListAdapter.sendRequest. Both outcomes hide
 * the loading dialog; success also broadcasts "update_people_list" so listeners reload the list,
 * and when the adapter's operationType is 2 it broadcasts a resignation event and finishes the
 * hosting Activity.
 */
package net.quameto.guluguluapp.module.huodong.adapter;

import android.app.Activity;
import android.text.TextUtils;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.util.BroadcastUtil;

class MemberOpResponseHandler extends ResponeHandler<Response> {

    final MemberListAdapter adapter;

    MemberOpResponseHandler(MemberListAdapter memberListAdapter) {
        adapter = memberListAdapter;
    }

    @Override
    protected boolean isCancelToast() {
        return false;
    }

    @Override
    public void onFailure(Response result, Object opaque)
    {
        LoadingDialog.hideLoading();
    }

    @Override
    public void onSuccess(Response result, Object opaque)
    {
        LoadingDialog.hideLoading();
        BroadcastUtil.sendBroadcast(adapter.context, "update_people_list");
        if (result != null && !TextUtils.isEmpty(result.getMsg()))
        {
        }
        // 辞职成功后通知并关闭当前页面
        if (adapter.operationType == 2)
        {
            // The finish call that follows casts the adapter's context, so it must be an Activity.
            BroadcastUtil.sendBroadcast(adapter.context, "resign_huodong_manager");
            ((Activity) adapter.context).finish();
        }
    }
}
