/*
 * Flat list adapter for managing circle members, where each row's right-hand button depends on the
 * current user's role (memberRole) and the row member's type. The button's ManageActionListener
 * carries an action code: 1 retire, 6 revoke, 41 resign, 40 open a menu of further actions.
 * Actions run through a CircleOperator set up with this adapter's MemberHandler. Results come back
 * as Messages to handleMessageResult, which finds the member by username, updates or removes it,
 * redraws the list and forwards the message to an optional MessageListener.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.module.circle.bean.CircleMemberManageModel;
import net.quameto.guluguluapp.module.circle.bean.SelectHeirModel;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.UserItemView;
import net.quameto.guluguluapp.util.ActivityLauncher;
import net.quameto.guluguluapp.util.DisplayUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

public class CircleMemberManageAdapter extends BaseCircleAdapter<CircleMemberManageModel> {

    private int menuMode = 0;
    /**
     * Optional, and called only after a result has been applied to a found member and the list has
     * been notified.
     */
    private MessageListener messageListener;
    // 圈子类型： 公有圈 / 私有圈
    int circleType = YoYoEnum.CircleType.PUBLIC.value;
    String circleId;
    /** 当前用户在圈内的成员类型 */
    int memberRole;
    /**
     * Passed to CircleOperator on every action click so operation results are delivered back to
     * handleMessageResult.
     */
    final MemberHandler handler = new MemberHandler(this);
    /**
     * Converted from 15dp once per adapter; it pads only newly created rows.
     */
    int padding = DisplayUtil.dpToPx(15.0F);
    /**
     * Menu action codes, filled by ManageActionListener just before a popup menu opens; one list
     * is reused and cleared each time.
     */
    ArrayList<Integer> pendingActions;


    /**
     * Ignores groupPosition for lookup, because the data is one flat list indexed by
     * childPosition.
     */
    private void bindMemberView(int groupPosition, int childPosition, UserItemView child) {
        CircleMemberManageModel selectHeirModel = list.get(childPosition);
        child.setAvatar(selectHeirModel.portraitUrl);
        child.setUserName(selectHeirModel.getUsername());
        child.setTitle(selectHeirModel.nickname);

        child.addRightContainer();
        child.setSecondLineText(selectHeirModel.getSecondText(memberRole));
            // 当前用户为群主时，每一行都显示操作按钮
            if(this.memberRole == YoYoEnum.CircleMemberType.Master.value || this.memberRole == YoYoEnum.CircleMemberType.FieldWorkMaster.value) {
                if (selectHeirModel.memberType == YoYoEnum.CircleMemberType.Master.value || selectHeirModel.memberType == YoYoEnum.CircleMemberType.FieldWorkMaster.value) {
                    //is master or fieldMaster
                    //【退休】
                    child.setRightButtonStyle(1, "退休");
                    child.getRightView().setOnClickListener(new ManageActionListener(this, child, childPosition, groupPosition, 1));
                }
                else if(selectHeirModel.memberType == YoYoEnum.CircleMemberType.Manager.value){//管理员
                    //【撤销】
                    child.setRightButtonStyle(1, "撤销");
                    child.getRightView().setOnClickListener(new ManageActionListener(this, child, childPosition, groupPosition, 6));
                } else {//普通成员
                    child.getRightView().setOnClickListener(new ManageActionListener(this, child, childPosition, groupPosition, 40));
                    child.setRightButtonStyle(0, "");
                }
                child.getRightView().setVisibility(View.VISIBLE);
            }
            else {//小二
                // For any other role, master rows and ApplyManager rows hide the button. Manager
                // rows show resign (41) only on the current user's own row. All remaining rows get
                // the menu (40). Visibility is set in every branch so a recycled row never keeps a
                // stale button.
                if(selectHeirModel.memberType == YoYoEnum.CircleMemberType.Master.value || selectHeirModel.memberType == YoYoEnum.CircleMemberType.FieldWorkMaster.value) {
                    child.getRightView().setVisibility(View.GONE);
                }
                else if(selectHeirModel.memberType == YoYoEnum.CircleMemberType.Manager.value){
                    if(XmppUtils.getCurrentUserName().equals(selectHeirModel.getUsername())) {
                        //如果当前的行是当前用户，提供【辞职】
                        child.setRightButtonStyle(1, "辞职");
                        child.getRightView().setVisibility(View.VISIBLE);
                        child.getRightView().setOnClickListener(new ManageActionListener(this, child, childPosition, groupPosition, 41));
                    }
                    else
                        child.getRightView().setVisibility(View.GONE);
                }
                else if(selectHeirModel.memberType == YoYoEnum.CircleMemberType.ApplyManager.value){
                    child.getRightView().setVisibility(View.GONE);
                }
                else {
                    child.setRightButtonStyle(0, "");
                    child.getRightView().setVisibility(View.VISIBLE);
                    child.getRightView().setOnClickListener(new ManageActionListener(this, child, childPosition, groupPosition, 40));
                }
            }
    }

    /**
     * Only messages with arg2 == 1 are handled, and msg.obj must then be a Bundle whose "id" is a
     * member username. msg.what is the action code. 2 makes the member a Manager, 4 sets the
     * silence flag to 0, 5 sets it to 1, 6 and 42 reset the member to Member, 7 removes the
     * member, and 41 restarts the main activity. Unknown codes change nothing but still redraw and
     * forward. When no member matches, nothing happens and the listener is not called.
     */
    public static void handleMessageResult(CircleMemberManageAdapter adapter, Message msg) {

        if (msg.arg2 == 1) {
            Bundle data = (Bundle) msg.obj;
            String id = data.getString("id");
            CircleMemberManageModel memberObj = adapter.findMemberByUsername(id);
            if (null != memberObj) {

                switch (msg.what) {
                    case 2:
                        memberObj.memberType = YoYoEnum.CircleMemberType.Manager.value;
                        break;
                    case 4:
                        memberObj.setIsSilince(0);
                        break;
                    case 5:
                        memberObj.setIsSilince(1);
                        break;
                    case 6://撤销职
                    case 42:
                        memberObj.memberType = YoYoEnum.CircleMemberType.Member.value;
                        break;
                    case 7:
                        // Removal shifts later rows up one position; the notify below rebinds them
                        // with listeners holding the new positions.
                        adapter.list.remove(memberObj);
                        break;
                    case 41://辞职
                        ActivityLauncher.restartMainActivity(adapter.context, false);
                        break;
                    default:
                        break;
                }
                // Runs for every code, including 41 and unknown codes, as long as the member was
                // found.
                adapter.notifyDataSetChanged();
                if (adapter.messageListener != null) {
                    adapter.messageListener.onMessageResult(msg);
                }
            }
        }
    }

    /**
     * context is assigned after the base constructor, since only the list goes to super.
     */
    public CircleMemberManageAdapter(Context context, int circleType, int memberRole, String circleId, List<CircleMemberManageModel> list) {
        super(list);
        this.circleType = circleType;
        this.circleId = circleId;
        this.memberRole = memberRole;
        this.context = context;
    }

    /**
     * Linear scan that returns the first row whose username equals id. Returns null for a null or
     * empty id, or when nothing matches.
     */
    protected CircleMemberManageModel findMemberByUsername(String id) {
        if (TextUtils.isEmpty(id))
            return null;

        int count = list.size();
        for (int i = 0; i < count; i++) {
            if (list.get(i).getUsername().equals(id))
                return list.get(i);
        }
        return null;
    }

    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View base = null;
        if (convertView == null) {
            UserItemView userItemView = new UserItemView(context);
            base = userItemView;
            base.setPadding(padding, 0, padding, 0);
        } else {
            base = convertView;
        }
        // Group 0 is passed because this adapter has no groups.
        bindMemberView(0, position, (UserItemView) base);
        // The row itself opens the member's personal zone; the right-hand button has its own
        // listener, set in bindMemberView.
        base.setOnClickListener(new ManageMemberClickListener(this, position));

        return base;
    }

    /**
     * Does not redraw; the new type affects the next action click, which reads circleType when
     * building the menu.
     */
    @Override
    public void setCircleType(int circleType) {
        this.circleType = circleType;
    }
}
