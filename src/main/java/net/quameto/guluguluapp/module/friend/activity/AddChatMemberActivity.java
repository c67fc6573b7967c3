/*
 * Lets the user pick contacts and either invites them into an existing chat room or creates a new
 * room with them and one other user. Callers launch it through startForUser or startForRoom,
 * getIntentData reads the extras back, and onConfirm copies the chosen UserItem objects into
 * selectedMembers before branching on whether roomId is empty. createRoomUtil is built lazily and
 * reused, and its concrete type depends on which branch first created it. Friends are loaded on a
 * background thread when data is bound and again after every returning activity result.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.module.MainActivity;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.utils.ContactActionUtil;
import net.quameto.guluguluapp.module.friend.utils.CreateRoomUtil;
import net.quameto.guluguluapp.ui.YesNoDialog;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.YoYoEnum.ChooseContactType;

/**
 * [邀请好友加入讨论组]
 */
public class AddChatMemberActivity extends ChooseOrganizationActivity implements View.OnClickListener {

    String roomId;

    /**
     * Sets the Default choose type, the localized title and the "已加入" hint shown for members
     * already present; the existing members are attached only when the list is non-null.
     */
    private static Intent buildIntent(Context context, ArrayList<UserItem> members, String title) {
        Intent intent = new Intent(context, AddChatMemberActivity.class);
        intent.putExtra("chooseType", ChooseContactType.Default);
        intent.putExtra("title", ContentTextUtils.getStringById(R.string.add_chat_member));
        intent.putExtra("existHint", "已加入");
        if (members != null)
            intent.putExtra("existUserItems", members);
        return intent;
    }

    /**
     * No roomId extra is set, so onConfirm takes the create-room path; context is cast to Activity
     * and must be one.
     */
    public static void startForUser(Context context, String userName, ArrayList<UserItem> existMembers, int requestCode) {
        Intent intent = buildIntent(context, existMembers, null);
        intent.putExtra("userName", userName);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * The roomId extra makes onConfirm take the invite path instead of creating a room.
     */
    public static void startForRoom(Context context, String roomId, String roomNickName, ArrayList<UserItem> existMembers, int requestCode) {
        Intent intent = buildIntent(context, existMembers, roomId);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomNickName", roomNickName);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    private CreateRoomUtil createRoomUtil;
    /** 聊天室名称 **/
    private String roomNickName;
    private String userName;
    /** 当前用户新建聊天室时使用 **/
    UserItem userItem;
    YesNoDialog confirmDialog;

    private ArrayList<UserItem> selectedMembers = new ArrayList<UserItem>();

    /**
     * Set inside the finish override, so it reads true once finish() has been called on this
     * activity.
     */
    boolean finished = false;

    @Override
    public void finish() {
        finished = true;
        super.finish();
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        roomId = intent.getStringExtra("roomId");
        roomNickName = intent.getStringExtra("roomNickName");
        userName = intent.getStringExtra("userName");

    }

    /**
     * The count passed is the room size after inviting: existing ids plus new picks, e.g. 3
     * existing and 2 selected give 5; a null existUserIds counts as 0.
     */
    private void inviteMembers() {
        if (createRoomUtil == null) {
            createRoomUtil = new CreateChatRoomCallback(this, this, roomId, roomNickName);
        }
        createRoomUtil.invite(selectedMembers, (existUserIds == null ? 0 : existUserIds.size()) + selectedMembers.size());
    }

    /**
     * The dialog and its single listener for both buttons are built once, and later calls only
     * replace the text.
     */
    void showDialog(String title) {
        if (confirmDialog == null) {
            confirmDialog = new YesNoDialog(getContext());
            ChatRoomPrivilegeClickListener clickListener = new ChatRoomPrivilegeClickListener(this);
            confirmDialog.setYesButton(getString(R.string.affirm), clickListener);
            confirmDialog.setNoButton(getString(R.string.cancel), clickListener);
        }
        confirmDialog.setContent(title);
        confirmDialog.show();
    }

    /**
     * Shows loading first; when no userItem is cached, the personal info for userName is fetched
     * through the response handler, otherwise the room is created at once.
     */
    private void showFragments() {
        LoadingDialog.showLoading(getContext());
        if (userItem == null) {
            ContactActionUtil.getPersonalInfo(userName, new AddChatMemberResponseHandler(this));
        } else {
            createRoomWith(userItem);
        }
    }

    /**
     * A null target hides the loading dialog and stops. Otherwise the target goes first, followed
     * by the selected members, and the count is one more than the list, e.g. a target plus 2 picks
     * give a list of 3 and a count of 4.
     */
    void createRoomWith(UserItem targetUserItem) {
        if (targetUserItem == null) {
            LoadingDialog.hideLoading();
            return;
        }
        ArrayList<UserItem> members = new ArrayList<UserItem>();
        members.add(targetUserItem);
        members.addAll(selectedMembers);
        if (createRoomUtil == null) {
            createRoomUtil = new AddChatMemberRoomCreator(this, this, true);
        }
        createRoomUtil.createChatRoom(members, members.size() + 1);
    }

    /**
     * A result is set only in the canceled case, carrying selectedMembers under RESULT_KEY;
     * otherwise the activity finishes without setting one here.
     */
    void finishWithResult(boolean canceled) {
        if (canceled) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("RESULT_KEY", selectedMembers);
            setResult(RESULT_CANCELED, intent);
        }
        finish();
    }

    @Override
    protected void onConfirm(View v) {
        // Returns early only when both selectedObjects and selectedItems are null or empty.
        // selectedMembers is rebuilt on every confirm and keeps only UserItem entries.
        if (selectedObjects == null || selectedObjects.size() == 0) {
            if (selectedItems == null || selectedItems.size() == 0)
                return;
        }
        selectedMembers.clear();
        for (Object obj : selectedObjects) {
            if (obj instanceof UserItem)
                selectedMembers.add((UserItem) obj);
        }
        if (TextUtils.isEmpty(roomId)) {
            showFragments();
        } else {
            inviteMembers();
        }
    }

    /**
     * Brings the existing MainActivity to the front and clears the activities above it rather than
     * starting a new copy.
     */
    final void showPrimaryFragment() {
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    @Override
    protected void bindData() {
        super.bindData();
        loadFriends();
        organizationFragment.setHeaderClickListener(new MemberLimitClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads friends after any returning activity, whatever the request or result code.
        loadFriends();
    }

    private void loadFriends() {
        new AddChatMemberLoadThread(this).start();
    }
}
