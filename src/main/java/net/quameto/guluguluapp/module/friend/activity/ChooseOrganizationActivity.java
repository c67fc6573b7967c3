/*
 * Lets the user pick contacts, and for some choose types chat rooms, and hands the picks back to
 * the calling screen as an activity result. The static launch helpers pack the choose type, title,
 * optional limit and preselected data into extras. getIntentData unpacks them into fields that
 * bindData and both fragment factories read later. Both factories add preselected ids to the
 * shared selectedUserIds list (non-group items for the organization fragment, group items for the
 * chat-room fragment) so those rows start out checked. onConfirm turns selectedObjects into a list
 * stored under "RESULT_KEY".
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.OnRefreshListener2;

import java.io.Serializable;
import java.util.ArrayList;

import net.quameto.guluguluapp.module.circle.bean.InviteUserModel;
import net.quameto.guluguluapp.module.friend.been.ChatRoomItem;
import net.quameto.guluguluapp.module.friend.been.SelectedItem;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.fragment.ChatRoomFragment;
import net.quameto.guluguluapp.module.friend.fragment.ChooseBaseFragment;
import net.quameto.guluguluapp.module.friend.fragment.ChooseOrganizationFragment;
import net.quameto.guluguluapp.module.friend.fragment.ChooseUserFragment;
import net.quameto.guluguluapp.util.YoYoEnum.ChooseContactType;

/**
 * 讨论群，选择联系人
 * 
 */
public class ChooseOrganizationActivity extends ChooseOrganizationBaseActivity implements
        View.OnClickListener, OnRefreshListener2<ExpandableListView> {

    /**
     * Shown in the titlebar by bindData only when it is non-empty; otherwise the layout's own
     * title stays.
     */
    public String title;
    /**
     * Hint passed to the organization fragment together with existUserIds and userModels.
     */
    public String existHint;

    /**
     * Users from the "datas" extra, handed to the organization fragment as its selected users.
     */
    private ArrayList<UserItem> userItems = null;
    /**
     * Filled from the "existUserIds" extra or rebuilt from "existUserItems"; when both extras are
     * present, the second one wins.
     */
    protected ArrayList<String> existUserIds = null;

    protected ArrayList<InviteUserModel> userModels = null;

    protected ChooseOrganizationFragment organizationFragment;
    protected ChooseUserFragment userFragment;// 用户选择列表

    /**
     * Preselected items from the "selectedItems" extra; the isGroupChat flag decides which
     * fragment marks each one.
     */
    protected ArrayList<SelectedItem> selectedItems;
    private ChatRoomFragment chatRoomFragment;

    /**
     * Read from the "isSelectedItem" extra; when true, onConfirm returns SelectedItem objects
     * instead of UserItem objects.
     */
    private boolean isSelectedItemMode;

    /**
     * Same as launchWithUserItems with no preset users; context must be an Activity because the
     * helper casts it to start for a result.
     */
    public static void launch(Context context, ChooseContactType chooseType, String title,
            int maxSelected, int requestCode) {
        launchWithUserItems(context, chooseType, title, maxSelected, null, requestCode);
    }

    public static void launchWithUserItems(Context context, ChooseContactType chooseType,
            String title, int maxSelected, ArrayList<UserItem> userItems, int requestCode) {
        Intent i = new Intent(context, ChooseOrganizationActivity.class);
        i.putExtra("chooseType", chooseType);
        i.putExtra("title", title);
        // A limit of zero or less is not written, so getIntentData falls back to -1.
        if (maxSelected > 0) {
            i.putExtra("maxSelected", maxSelected);
        }
        if (userItems != null) {
            i.putExtra("datas", userItems);
        }
        ((Activity) context).startActivityForResult(i, requestCode);
    }

    public static void launchWithSelectedItems(Context context, ChooseContactType chooseType,
            String title, ArrayList<SelectedItem> selectedItems, boolean isSelectedItemMode,
            int requestCode) {
        Intent i = new Intent(context, ChooseOrganizationActivity.class);
        i.putExtra("chooseType", chooseType);
        i.putExtra("title", title);
        if (selectedItems != null) {
            i.putExtra("selectedItems", selectedItems);
        }
        i.putExtra("isSelectedItem", true);

        ((Activity) context).startActivityForResult(i, requestCode);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
    }

    /**
     * Maps a clicked row to its key: the username for a UserItem, the room id for a ChatRoomItem
     * (only once the chat-room fragment exists), and the uuid for a SelectedItem; any other row
     * gives null.
     */
    @Override
    public String getItemKey(AdapterView<?> adapterView, int position) {
        Object item = adapterView.getItemAtPosition(position);
        String key = null;
        if (item instanceof UserItem) {
            UserItem contact = (UserItem) item;
            if (contact != null) {
                key = contact.getUsername();
            }
        } else if (item instanceof ChatRoomItem && chatRoomFragment != null) {
            ChatRoomItem groupItem = (ChatRoomItem) item;
            if (groupItem != null) {
                key = groupItem.getRoomId();
            }
        } else if (item instanceof SelectedItem) {
            SelectedItem selectedItem = (SelectedItem) item;
            if (selectedItem != null) {
                key = selectedItem.getUuid();
            }
        }

        return key;
    }

    /**
     * Built once and cached, so later calls return the same configured instance.
     */
    @Override
    public ChooseBaseFragment<?> createOrganizationFragment() {
        if (organizationFragment == null) {
            organizationFragment = new ChooseOrganizationFragment();
            organizationFragment.setRefreshListener(this);
            organizationFragment.setChooseType(chooseType);
            organizationFragment.setSelectedUsers(userItems);
            organizationFragment.setSelection(existUserIds, existHint, userModels);

            // Only non-group items are added here; group items go into the same selectedUserIds
            // list in createSecondaryFragment.
            if (selectedItems != null && selectedItems.size() != 0) {
                for (SelectedItem item : selectedItems) {
                    if (!item.isGroupChat()) {
                        selectedUserIds.add(item.getUuid());
                    }
                }
            }

            organizationFragment.setSelectedKeys(selectedUserIds);
            // For example, maxSelected 9 with existCount 3 gives the fragment a mode of 6.
            organizationFragment.setMode(getRemainingCount());
        }
        return organizationFragment;
    }

    /**
     * Does nothing and returns no result when both selectedObjects and selectedItems are empty.
     */
    @Override
    protected void onConfirm(View view) {

        boolean userEmpty = selectedObjects == null || selectedObjects.size() == 0;
        boolean roomEmpty = selectedItems == null || selectedItems.size() == 0;
        if (userEmpty && roomEmpty) {
            return;
        }

        // True whenever anything is in selectedObjects, whatever its type.
        boolean onlyGroup = !userEmpty;

        Intent returnIntent = new Intent();
        // Converts each pick to a SelectedItem: a user gets its username as uuid plus nickname and
        // portrait, a room is flagged as a group chat with its member count, and any other type is
        // dropped.
        if (isSelectedItemMode && onlyGroup) {
            ArrayList<SelectedItem> list = new ArrayList<SelectedItem>();
            for (Object object : selectedObjects) {
                if (object instanceof SelectedItem) {
                    list.add((SelectedItem) object);
                } else if (object instanceof UserItem) {
                    SelectedItem item = new SelectedItem();
                    UserItem userItem = (UserItem) object;
                    item.setUuid(userItem.getUsername());
                    item.setNickName(userItem.getNickname());
                    item.setPortraitUrl(userItem.getPortraitUrl());
                    list.add(item);
                } else if (object instanceof ChatRoomItem) {
                    SelectedItem item = new SelectedItem();
                    ChatRoomItem userItem = (ChatRoomItem) object;
                    item.setUuid(userItem.getRoomId());
                    item.setNickName(userItem.getNickName());
                    item.setGroupChat(true);
                    item.setRoomMemberCount(userItem.getRoomMemberCount());
                    list.add(item);
                }
            }
            returnIntent.putExtra("RESULT_KEY", list);
        } else if (onlyGroup) {
            ArrayList<UserItem> list = new ArrayList<UserItem>();
            for (Object object : selectedObjects) {
                if (object instanceof UserItem) {
                    list.add((UserItem) object);
                }
            }
            returnIntent.putParcelableArrayListExtra("RESULT_KEY", list);
        } else {
            ArrayList<UserItem> list = new ArrayList<UserItem>();
            returnIntent.putParcelableArrayListExtra("RESULT_KEY", list);
        }
        setResult(RESULT_CANCELED, returnIntent);
        finish();
    }

    /**
     * Recommend and Relay get a chat-room list, and three purchase or single-check types get a
     * user list; any other type returns null, so the base class shows only the primary fragment.
     * Unlike the organization fragment, this one is not cached.
     */
    @Override
    public ChooseBaseFragment<?> createSecondaryFragment() {
        if (chooseType == ChooseContactType.Recommend || chooseType == ChooseContactType.Relay) {
            chatRoomFragment = new ChatRoomFragment();
            chatRoomFragment.setMode(getRemainingCount());
            chatRoomFragment.setChooseType(chooseType);
            // Only group-chat items are marked here, and setSelectedKeys is called only when
            // preselected items exist.
            if (selectedItems != null && selectedItems.size() != 0) {
                for (SelectedItem item : selectedItems) {
                    if (item.isGroupChat()) {
                        selectedUserIds.add(item.getUuid());
                    }
                }
                chatRoomFragment.setSelectedKeys(selectedUserIds);
            }
            return chatRoomFragment;
        } else if (chooseType == ChooseContactType.GroupPurchaseMulCheck
                || chooseType == ChooseContactType.GroupPurchaseSingleCheck
                || chooseType == ChooseContactType.SingleCheck2) {
            userFragment = new ChooseUserFragment();
            userFragment.setMode(getRemainingCount());
            userFragment.setChooseType(chooseType);
            userFragment.setSelectedKeys(selectedUserIds);
            return userFragment;
        }
        return null;
    }

    /**
     * Preselected items go into selectedObjects before super.bindData builds the strip adapter on
     * that list, so they show in it. When maxSelected > 0, the base call then rewrites the button
     * text using existCount.
     */
    @Override
    protected void bindData() {
        if (selectedItems != null && selectedItems.size() != 0) {
            selectedObjects.addAll(selectedItems);
            updateCountText(selectedObjects.size());
        }
        super.bindData();

        if (!TextUtils.isEmpty(title)) {
            titlebar.setTitle(title);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void getIntentData(Intent data) {
        super.getIntentData(data);
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            Serializable chooseTypeObject = bundle.getSerializable("chooseType");
            // A missing or wrong-typed value leaves chooseType unchanged.
            if (chooseTypeObject != null
                    && chooseTypeObject instanceof ChooseContactType) {
                chooseType = (ChooseContactType) chooseTypeObject;
            }

            title = bundle.getString("title");
            maxSelected = bundle.getInt("maxSelected", -1);

            if (bundle.containsKey("datas")) {
                userItems = bundle.getParcelableArrayList("datas");
            }

            if (bundle.containsKey("existUserIds")) {
                existUserIds = bundle.getStringArrayList("existUserIds");// 获取所有个人联系人的名称
                if (existUserIds != null) {
                    // The count is one less than the list size, for example 5 ids give 4; an empty
                    // list gives -1, which is raised to 0 at the end.
                    existCount = existUserIds.size() - 1;// 已经选择的数量
                }
            }

            // Replaces any existUserIds read above with the usernames of these items, and counts
            // size minus one in the same way.
            if (bundle.containsKey("existUserItems")) {
                ArrayList<UserItem> existUserItems = bundle.getParcelableArrayList("existUserItems");
                if (existUserItems != null) {
                    existUserIds = new ArrayList<String>();
                    for (UserItem item : existUserItems) {
                        existUserIds.add(item.getUsername());
                    }
                    existCount = existUserItems.size() - 1;
                }
            }

            if (bundle.containsKey("userModels")) {
                userModels = (ArrayList<InviteUserModel>) bundle.getSerializable("userModels");
            }

            if (bundle.containsKey("selectedItems")) {
                Serializable seSerializable = bundle.getSerializable("selectedItems");
                if (seSerializable != null && seSerializable instanceof ArrayList<?>) {
                    selectedItems = (ArrayList<SelectedItem>) seSerializable;
                }
            }

            // Defaults to false when the extra is absent.
            isSelectedItemMode = bundle.getBoolean("isSelectedItem", false);
            existHint = bundle.getString("existHint");

            // Stops existCount from going negative, for example when an existing list was empty.
            if (existCount < 0) {
                existCount = 0;
            }
        }
    }

}
