/*
 * Runs the management action chosen from a member row's right-hand button in
 * CircleMemberManageAdapter. The action depends on the code given at bind time. Code 1 opens the
 * retirement screen, and codes 6 and 41 ask for confirmation through a CircleOperator dialog.
 * Every other code builds a popup menu of action codes from the current user's role, the member's
 * type and the circle type. The operator is initialized with the adapter's handler on every click,
 * so confirmed operations report back to CircleMemberManageAdapter.handleMessageResult.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import net.quameto.guluguluapp.module.CircleOperator;
import net.quameto.guluguluapp.module.PopupActionClickListener;
import net.quameto.guluguluapp.module.circle.activity.RetirementApplyActivity;
import net.quameto.guluguluapp.module.circle.bean.CircleMemberManageModel;
import net.quameto.guluguluapp.ui.UserItemView;
import net.quameto.guluguluapp.util.YoYoEnum;

class ManageActionListener implements View.OnClickListener{

    final CircleMemberManageAdapter adapter;
    private UserItemView itemView;
    private RelativeLayout rightView;
    private int position, section;
    private int actionCode;

    public ManageActionListener(CircleMemberManageAdapter adapter, UserItemView view, int position, int section, int actionCode) {
        this.adapter = adapter;
        // Assumes the item's right view is a RelativeLayout; the cast fails otherwise.
        rightView = (RelativeLayout) view.getRightView();
        this.position = position;
        this.section = section;
        this.actionCode = actionCode;
        this.itemView = view;
    }

    @Override
    public void onClick(View v) {
        // The member is read by position at click time, from the adapter's current list.
        CircleMemberManageModel model = adapter.list.get(position);
        CircleOperator opeateUtils = adapter.getOpeateUtils();
        // Initialized on every click so results are posted to the adapter's MemberHandler.
        opeateUtils.initialize(adapter.context, adapter.handler);
            // Retirement opens its own screen directly with no confirmation dialog.
            if (actionCode == 1) {//退休
                RetirementApplyActivity.launch(adapter.context, adapter.circleId, 0, adapter.circleType);
            }
            else if (actionCode == 6) {//取消小二
                // Revoke and resign pass section, position, the code, the circle id and the
                // username to the dialog's listener, which carries out the operation once
                // confirmed.
                opeateUtils.showClickDialog(adapter.context, "是否撤销咕噜小当家" + model.nickname + "的权限?",
                        new PopupActionClickListener(opeateUtils, section, position,
                                actionCode, adapter.circleId, model.getUsername()));
            }
            else if (actionCode == 41) {//离职
                opeateUtils.showClickDialog(adapter.context, "是否辞去咕噜小当家的职务?",
                        new PopupActionClickListener(opeateUtils, section, position,
                                actionCode, adapter.circleId, model.getUsername()));
            }
            else {
                //其他操作
                if (null == adapter.pendingActions)
                    adapter.pendingActions = new ArrayList<Integer>();
                else adapter.pendingActions.clear();
                // Menu building starts from an empty shared list. Masters always get 2, which
                // handleMessageResult later maps to making the member a Manager.
                if((adapter.memberRole == YoYoEnum.CircleMemberType.Master.value || adapter.memberRole == YoYoEnum.CircleMemberType.FieldWorkMaster.value))
                    adapter.pendingActions.add(2);
                // An applicant for manager gets 42 and no silence or remove entries.
                if (model.memberType == YoYoEnum.CircleMemberType.ApplyManager.value)
                    adapter.pendingActions.add(42);
                else {
                    // Public circles offer 5 to silence an unsilenced member or 4 to unsilence;
                    // private circles offer 7 to remove. Example: a master viewing an unsilenced
                    // member in a public circle gets [2, 5]. A non-master in a circle that is
                    // neither type gets an empty list.
                    if (adapter.circleType == YoYoEnum.CircleType.PUBLIC.value) {
                        if (model.getIsSilince() == 0)
                            adapter.pendingActions.add(5);
                        else adapter.pendingActions.add(4);
                    }
                    if (adapter.circleType == YoYoEnum.CircleType.PRIVATE.value) {
                        adapter.pendingActions.add(7);
                    }
                }
                // The menu anchors on the first child of the clicked right container.
                opeateUtils.showPopupMenu(((RelativeLayout)v).getChildAt(0), adapter.pendingActions, section, position,
                        adapter.circleId, adapter.getCircleType(),
                        model.getUsername(), model.nickname);
            }
    }
}
