/*
 * Handles clicks on a member row's right-hand button, created with that row's group index, child
 * index and an action code. Each click binds the adapter's CircleOperator to the adapter's context
 * and handler, then looks the member up by index. Code 1 opens RetirementApplyActivity. Codes 6
 * and 41 show a confirmation dialog that passes the indexes and action on, and any other code
 * builds a popup menu.
 */
package net.quameto.guluguluapp.module.manager;

import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.module.CircleOperator;
import net.quameto.guluguluapp.module.PopupActionClickListener;
import net.quameto.guluguluapp.module.circle.activity.RetirementApplyActivity;
import net.quameto.guluguluapp.module.circle.bean.CircleMemberManageModel;
import net.quameto.guluguluapp.util.YoYoEnum;

class MemberActionClickListener implements View.OnClickListener {

    final CircleMemberManageAdapter owner;
    private int childIndex;
    private int groupIndex;
    private int action;

    public MemberActionClickListener(CircleMemberManageAdapter owner, int childIndex, int groupIndex, int action) {
        this.owner = owner;
        this.childIndex = childIndex;
        this.groupIndex = groupIndex;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        CircleOperator operateUtils = owner.getOperateUtils();
        operateUtils.initialize(owner.context, owner.handler);
        CircleMemberManageModel cmm;
        // The member is read at click time by index, so the indexes must still match this row when
        // the button is pressed.
        cmm = owner.childrenMap.get(owner.groups.get(groupIndex))
                .get(childIndex);
        if (action == 1) {// 退休
            RetirementApplyActivity.launch(owner.context, owner.searchKeyword,
                    0, owner.circleType);
        } else if (action == 6) {
            // 撤销
            operateUtils.showClickDialog(owner.context, "是否撤销咕噜小当家"
                    + cmm.nickname + "的权限?", new PopupActionClickListener(
                    operateUtils, groupIndex, childIndex, action, owner.searchKeyword,
                    cmm.getUsername()));
        } else if(action ==41){
            	operateUtils.showClickDialog(owner.context,
            			"是否辞去咕噜小当家的职务?",
                        new PopupActionClickListener(operateUtils, groupIndex,
                                childIndex, action, owner.searchKeyword, cmm.getUsername()));
        }
        else {
            // One list is shared by all rows and refilled on every click.
            if (owner.menuActions == null) {
                owner.menuActions = new ArrayList<Integer>();
            } else {
                owner.menuActions.clear();
            }

            // An applicant gets only code 42. Otherwise a PUBLIC circle offers 5 when the silence
            // flag is 0 and 4 when it is not, a PRIVATE circle offers 7, and other circle types
            // add nothing. A Master or FieldWorkMaster viewer also gets code 2. Example: a Master
            // viewing an unsilenced member of a public circle gets [5, 2].
            if (owner.childrenMap.get(owner.groups.get(groupIndex))
                    .get(childIndex).memberType == YoYoEnum.CircleMemberType.ApplyManager
                    .value) {
                owner.menuActions
                        .add(42);
            } else if (owner.circleType == YoYoEnum.CircleType.PUBLIC
                    .value) {
                if (owner.childrenMap.get(owner.groups.get(groupIndex))
                        .get(childIndex).getIsSilince() == 0) {
                    owner.menuActions
                            .add(5);
                } else {
                    owner.menuActions.add(4);
                }

            } else if (owner.circleType == YoYoEnum.CircleType.PRIVATE
                    .value) {
                owner.menuActions.add(7);
            }
            if (owner.memberType == YoYoEnum.CircleMemberType.Master
                    .value
                    || owner.memberType == YoYoEnum.CircleMemberType.FieldWorkMaster
                    .value) {
                owner.menuActions.add(2);
            }

            // The popup is anchored to the first child of the clicked view, which is cast to
            // RelativeLayout.
            operateUtils.showPopupMenu(((RelativeLayout) v).getChildAt(0),
                    owner.menuActions, groupIndex, childIndex, owner.searchKeyword, owner.circleType,
                    owner.childrenMap.get(owner.groups
                            .get(groupIndex)).get(childIndex).getUsername(),
                    owner.childrenMap.get(owner.groups
                            .get(groupIndex)).get(childIndex).nickname);

        }
    }

}
