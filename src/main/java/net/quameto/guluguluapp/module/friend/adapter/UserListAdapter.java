/*
 * Adapter for choosing among users keyed by username. Rows reuse UserItemView with badges, avatar
 * and a checkbox bound through bindCheckBox. Users found in inviteUsers show their right string
 * with a hidden, uncheckable checkbox. onTextChanged is not overridden, so their keys still toggle
 * when reached by key rather than by checkbox.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.bean.InviteUserModel;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.ui.UserItemView;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.YoYoEnum;

public class UserListAdapter extends BaseListAdapter<UserItem> {

    private ArrayList<InviteUserModel> inviteUsers;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserItemView itemView;
        if (convertView == null) {
            itemView = new UserItemView(parent.getContext());
            int padding = ScreenUtils.dpToPx(15.0F);
            itemView.setPadding(padding, 0, padding, 0);
            itemView.addCheckBox();
            if (chooseType != YoYoEnum.ChooseContactType.Relay) {
                if (isSingleChoice()) {
                    itemView.getCheckBox().setImages(R.drawable.toupiao_danxuan1, R.drawable.toupiao_danxuan2);
                } else {
                    itemView.getCheckBox().setImages(R.drawable.toupiao_duoxuan1, R.drawable.toupiao_duoxuan2);
                }
            }
            convertView = itemView;
        } else
            itemView = (UserItemView) convertView;
        UserItem userItem = items.get(position);
        itemView.setTitle(userItem.getNickname());
        itemView.setBadges(userItem.getGender(), userItem.isCircleTalent(), userItem.getMemberGrade(),
                userItem.getPointgrade());
        loadAvatar(userItem.getPortraitUrl(), itemView.getAvatarIV());
        // bindCheckBox runs first and the lines below override its checkable state. Invite users
        // are locked, and other rows become checkable even at the limit; onTextChanged still
        // refuses those additions with a toast.
        bindCheckBox(itemView.getCheckBox(), position, userItem.getUsername());
        InviteUserModel inviteUser = findInviteUser(userItem.getUsername());
        if (inviteUser != null) {
            itemView.setCheckBoxVisible(false);
            itemView.getCheckBox().setCheckable(false);
            itemView.setRightText(inviteUser.getRightString());
        } else {
            itemView.setCheckBoxVisible(true);
            itemView.getCheckBox().setCheckable(true);
            itemView.setRightText(null);
        }
        return convertView;
    }

    public void setInviteUsers(ArrayList<InviteUserModel> inviteUsers) {
        this.inviteUsers = inviteUsers;
    }

    /**
     * Returns the first invite entry whose user id equals uid, or null.
     */
    private InviteUserModel findInviteUser(String uid) {
        if (uid == null)
            return null;
        if (inviteUsers != null) {
            for (InviteUserModel userModel : inviteUsers) {
                if (uid.equals(userModel.getUserId()))
                    return userModel;
            }
        }
        return null;
    }

    @Override
    public Object findItem(String key) {
        if (key == null || items == null)
            return null;
        for (UserItem userItem : items) {
            if (key.equals(userItem.getUsername()))
                return userItem;
        }
        return null;
    }

    @Override
    public String getKeyAt(int idx) {
        if (items == null || items.size() <= idx)
            return null;
        UserItem userItem = items.get(idx);
        return userItem != null ? userItem.getUsername() : null;
    }
}
