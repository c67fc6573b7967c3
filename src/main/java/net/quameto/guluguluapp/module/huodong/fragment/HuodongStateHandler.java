/*
 * Applies a fetched activity state to the manage fragment, storing its status string as remark.
 * For any role except 2, that status sets the title bar's right button and the host activity's
 * tabs. Role 2 only shows the button, and only for activity type 0. The fragment then fills its
 * state info and buttons and shows the state layout and notice view; the spinner is hidden in
 * every outcome.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

import android.view.View;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.huodong.activity.HuodongManagerActivity;
import net.quameto.guluguluapp.module.huodong.response.HuodongStateRespone;

class HuodongStateHandler extends ResponeHandler<HuodongStateRespone> {
    final HuodongManageFragment fragment;

    HuodongStateHandler(HuodongManageFragment manageFragment) {
        super();
        fragment = manageFragment;
    }

    @Override
    public void onFailure(HuodongStateRespone response, Object obj) {
        handleFailure(response, obj);
    }

    @Override
    public void onSuccess(HuodongStateRespone response, Object obj) {
        handleSuccess(response, obj);
    }

    public void handleSuccess(HuodongStateRespone respone, Object result) {
        if (respone != null) {
            fragment.remark = respone.getStatus();

            if (fragment.roleType != 2) {
                int button;
                // remark must parse as a decimal integer here; statuses 10 and 11 show the right
                // button, and any other hides it.
                button = Integer.parseInt(fragment.remark);
                switch(button) {
                case 10: 
                case 11: 
                    fragment.titlebar.showRightButton();
                    break;

                default:
                    fragment.titlebar.hideRightButton();
                    break;
                }
                ((HuodongManagerActivity) fragment.getActivity()).setupTabs(Integer.parseInt(fragment.remark));
            } else if (fragment.activityType == 0) {
                fragment.titlebar.showRightButton();
            }
            fragment.applyStateInfo(respone);
            fragment.updateStateButtons(fragment.remark);

            fragment.stateLayout.setVisibility(View.VISIBLE);
            fragment.noticeWebView.setVisibility(View.VISIBLE);
        }
        LoadingDialog.hideLoading();
    }

    public void handleFailure(HuodongStateRespone response, Object obj) {
        LoadingDialog.hideLoading();
        return;
    }
}
