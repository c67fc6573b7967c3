/*
 * Handles the reply to a report-post request for CircleOperator. Both outcomes hide the loading
 * dialog and read position and postId from the request map. Failure then calls pushMessage with 0,
 * while success shows a toast and calls pushSuccessMessage with 1; both pass 28 unchanged.
 */
package net.quameto.guluguluapp.module;

import java.util.HashMap;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.util.ToastUtil;

class ReportPostHandler extends ResponeHandler<Response> {
    @Override
    protected boolean isCancelToast() {
        return false;
    }

    @Override
    public void onFailure(Response response, Object requestObj) {
        LoadingDialog.hideLoading();

        HashMap<String, String> map = this.getMapRequstObj(requestObj);
        // The request map must hold position as a decimal integer string, because Integer.valueOf
        // throws on a missing or non-numeric value.
        int position = Integer.valueOf(map.get("position"));
        String postId = map.get("postId");

        owner.pushMessage(position, 0, 28, postId);
    }

    @Override
    public void onSuccess(Response response, Object requestObj) {
        LoadingDialog.hideLoading();
        ToastUtil.showToast(R.string.report_success);

        HashMap<String, String> map = this.getMapRequstObj(requestObj);
        int position = Integer.valueOf(map.get("position"));
        String postId = map.get("postId");

        owner.pushSuccessMessage(position, 1, 28, postId);
    }

    final CircleOperator owner;

    ReportPostHandler(CircleOperator operator) {
        owner = operator;
    }

}
