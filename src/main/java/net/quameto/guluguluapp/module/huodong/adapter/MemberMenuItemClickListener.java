/*
 * Turns a choice in the member action menu into an owner call, deciding what the item index means
 * from the same join-type checks that MemberMenuClickListener used to build the menu. Promote and
 * remove go through owner.showConfirmDialog with codes 1 and 3. Reject and approve call the join
 * request methods directly.
 */
package net.quameto.guluguluapp.module.huodong.adapter;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.module.huodong.bean.ViewMembersBean;
import net.quameto.guluguluapp.util.DebugLogcat;

class MemberMenuItemClickListener implements
        android.widget.AdapterView.OnItemClickListener {

    final MemberMenuClickListener outer;
    final ViewMembersBean bean;
    final String memberId;

    MemberMenuItemClickListener(MemberMenuClickListener memberMenuclickListener, ViewMembersBean bean, String memberId) {
        this.outer = memberMenuclickListener;
        this.bean = bean;
        this.memberId = memberId;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        DebugLogcat.logDebug(pos + "---" + bean.getJointype());
        // The index is only meaningful together with the join types. Index 0 is promote, remove or
        // reject, and index 1 is remove or approve, matching the order of the menu items.
        switch (pos) {
            case 0:
                if (outer.owner.currentJoinType == 0 && bean.getJointype() == 2) { // 设置为组织者
                    outer.owner.showConfirmDialog(1, memberId);
                } else if (outer.owner.currentJoinType == 1 && bean.getJointype() == 2) { // 踢出活动
                    // Here the menu had only "踢出活动", so index 0 is remove, code 3.
                    outer.owner.showConfirmDialog(3, memberId);
                } else if (bean.getJointype() == 3) { // 拒绝加入
                    outer.owner.requestRejectJoin(memberId);
                }
                break;

            case 1:
                if (outer.owner.currentJoinType == 0 && bean.getJointype() == 2) { // 踢出活动
                    outer.owner.showConfirmDialog(3, memberId);
                } else { // 同意加入
                    outer.owner.requestApproveJoin(memberId);
                }
                break;
        }
    }

}
