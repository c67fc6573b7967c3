/*
 * Adapter for choosing among a mixed list of users and chat rooms, keyed by username or room id.
 * Rows reuse UserItemView: users show badges and avatar, while rooms show member count, ban state
 * and a portrait from LoadingRoomPortrait. Fixed members are users in inviteUsers, or in
 * preselectedIds when defaultRightText is set. Their rows show right text instead of a checkbox,
 * and onTextChanged ignores their keys, so they cannot be toggled. setInviteInfo supplies those
 * lists and does not refresh the view itself.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.bean.InviteUserModel;
import net.quameto.guluguluapp.module.friend.been.ChatRoomItem;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.utils.roomImage.LoadingRoomPortrait;
import net.quameto.guluguluapp.ui.UserItemView;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ViewUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

public class ContactListAdapter extends BaseListAdapter<Object> {

    /**
     * Filled with the room's member count for the row's second line.
     */
    private String memberCountFormat = "%d人群";

    private ArrayList<InviteUserModel> inviteUsers;

    /**
     * Treated as fixed only while defaultRightText is non-null.
     */
    private ArrayList<String> preselectedIds = null;
    private String defaultRightText;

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
        Object item = items.get(position);
        if (item == null)
            convertView = null;
        else if (item instanceof UserItem) {
            UserItem userItem = (UserItem) item;
            itemView.setTitle(userItem.getNickname());
            itemView.setBadgeViewVisibility(View.VISIBLE);
            // User rows clear the second line and ban view, because a recycled row may have shown
            // a room.
            itemView.setSecondLineText(null);
            itemView.setBanViewVisible(false);
            itemView.setBadges(userItem.getGender(), userItem.isCircleTalent(), userItem
                    .getMemberGrade(), userItem.getPointgrade());
            loadAvatar(userItem.getPortraitUrl(), itemView.getAvatarIV());
            // The non-fixed branch resets right text and visibility, since a recycled row may have
            // been a fixed member's.
            if (isFixedMember(userItem.getUsername())) {
                itemView.getCheckBox().setVisibility(View.GONE);
                itemView.setRightText(getRightText(userItem.getUsername()));
            } else {
                bindCheckBox(itemView.getCheckBox(), position, userItem.getUsername());
                itemView.setRightText(null);
                itemView.getCheckBox().setVisibility(View.VISIBLE);
            }
            // Clears title drawables that room rows set through setDrawableByGroupChatType.
            ViewUtil.clearCompoundDrawables(itemView.getTitleTV());
        } else if (item instanceof ChatRoomItem) {
            ChatRoomItem roomItem = (ChatRoomItem) item;
            itemView.setTitle(roomItem.getNickName());
            itemView.setBadgeViewVisibility(View.GONE);
            itemView.setSecondLineText(String.format(memberCountFormat, roomItem.getRoomMemberCount()));
            itemView.setBanViewVisible(roomItem.isBan());
            // Created once, on the first room row, and reused for all later rows.
            if (roomPortrait == null) {
                roomPortrait = new LoadingRoomPortrait(this);
            }
            // Portrait failures are caught so the row still gets its checkbox bound.
            try {
                roomPortrait.load(itemView.getAvatarIV(), roomItem.getRoomId(), true);
                LoadingRoomPortrait.setDrawableByGroupChatType(itemView.getTitleTV(), roomItem.getRoomId());
            } catch (Throwable e) {
                e.printStackTrace();
            }
            bindCheckBox(itemView.getCheckBox(), position, roomItem.getRoomId());
            itemView.setRightText(null);
            itemView.getCheckBox().setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private LoadingRoomPortrait roomPortrait;

    /**
     * inviteUsers is checked first. preselectedIds counts only with defaultRightText set, so with
     * [u1] and no default text, u1 is not fixed.
     */
    private boolean isFixedMember(String uid) {
        if (uid == null)
            return false;
        if (inviteUsers != null) {
            for (InviteUserModel userModel : inviteUsers) {
                if (uid.equals(userModel.getUserId()))
                    return true;
            }
        }
        if (preselectedIds != null && defaultRightText != null) {
            return preselectedIds.contains(uid);
        }
        return false;
    }

    /**
     * An invite user's own right string wins; any other username gets defaultRightText, which may
     * be null.
     */
    public String getRightText(String username) {
        if (username == null)
            return null;
        if (inviteUsers != null) {
            for (InviteUserModel userModel : inviteUsers) {
                if (username.equals(userModel.getUserId()))
                    return userModel.getRightString();
            }
        }
        return defaultRightText;
    }

    public void setInviteInfo(ArrayList<String> preselectedIds, String defaultRightText,
            ArrayList<InviteUserModel> inviteUsers) {
        this.preselectedIds = preselectedIds;
        this.defaultRightText = defaultRightText;
        this.inviteUsers = inviteUsers;
    }

    @Override
    public Object findItem(String key) {
        if (key == null)
            return null;
        for (Object item : items) {
            if (item instanceof UserItem) {
                UserItem userItem = (UserItem) item;
                if (key.equals(userItem.getUsername()))
                    return item;
            } else if (item instanceof ChatRoomItem) {
                ChatRoomItem roomItem = (ChatRoomItem) item;
                if (key.equals(roomItem.getRoomId()))
                    return item;
            }
        }
        return null;
    }

    @Override
    public String getKeyAt(int idx) {
        Object item = items.get(idx);
        if (item == null)
            return null;
        if (item instanceof UserItem) {
            UserItem userItem = (UserItem) item;
            return userItem.getUsername();
        } else if (item instanceof ChatRoomItem) {
            ChatRoomItem roomItem = (ChatRoomItem) item;
            return roomItem.getRoomId();
        }
        return null;
    }

    @Override
    public void onTextChanged(String key) {
        if (!isFixedMember(key))
            super.onTextChanged(key);
    }
}
