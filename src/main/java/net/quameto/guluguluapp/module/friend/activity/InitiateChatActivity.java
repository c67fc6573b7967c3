/*
 * Contact picker for starting a conversation. On confirm, onConfirm copies every UserItem out of
 * selectedObjects into selectedUsers. Exactly one user opens a private chat through
 * ChatActivityEnterclose.startChat and closes the picker, and two or more are passed to
 * InitiateChatRoomUtil to create a group room. The organization fragment is created once with the
 * remaining-count mode, and no secondary fragment is offered.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.fragment.ChooseBaseFragment;
import net.quameto.guluguluapp.module.friend.fragment.ChooseOrganizationFragment;
import net.quameto.guluguluapp.module.friend.utils.ChatActivityEnterclose;
import net.quameto.guluguluapp.module.friend.utils.CreateRoomUtil;
import net.quameto.guluguluapp.module.friend.utils.UserUtils;
import net.quameto.guluguluapp.util.YoYoEnum;

public class InitiateChatActivity extends ChooseOrganizationBaseActivity {

    private ChooseOrganizationFragment chooseFragment;

    ArrayList<UserItem> selectedUsers = new ArrayList<UserItem>();

    /**
     * The message only names the other user by user name and display name, and startChat uses it
     * to open the private chat.
     */
    private void startChatWith(UserItem user) {
        ChatMessage message = new ChatMessage();
        message.setUserName(user.getUsername());
        message.setNickName(UserUtils.getName(user));

        ChatActivityEnterclose.startChat(this, false, message);

        finish();
    }

    // a single selected user opens a private chat, several create a group room
    private void showPrimaryFragment() {
        if (selectedUsers.size() == 1) {
            startChatWith(selectedUsers.get(0));
        } else {
            createGroupRoom();
        }
    }

    private void createGroupRoom() {
        // One room creator is made and reused across confirms. The count passed is one more than
        // the number selected, so 3 chosen users give 4.
        if (selectedUsers != null && selectedUsers.size() != 0) {
            if (roomCreator == null) {
                roomCreator = new InitiateChatRoomUtil(this, this, true);
            }

            roomCreator.createChatRoom(selectedUsers, selectedUsers.size() + 1);
        }
    }

    private CreateRoomUtil roomCreator;

    @Override
    public String getItemKey(AdapterView<?> adapterView, int position) {
        // Users are keyed by user name; a null item gives a null key.
        UserItem object = (UserItem) adapterView.getItemAtPosition(position);
        return object != null ? object.getUsername() : null;
    }

    /**
     * Set to true by finish before the base finish runs.
     */
    boolean finishRequested;

    @Override
    public ChooseBaseFragment<?> createOrganizationFragment() {
        // getRemainingCount is read only when the fragment is first created.
        if (chooseFragment == null) {
            chooseFragment = new ChooseOrganizationFragment();
            chooseFragment.setMode(getRemainingCount());
            chooseFragment.setChooseType(YoYoEnum.ChooseContactType.Default);
        }

        return chooseFragment;
    }

    @Override
    public ChooseBaseFragment<?> createSecondaryFragment() {
        return null;
    }

    @Override
    protected void bindData() {
        super.bindData();

        titlebar.setTitle(getString(R.string.add_chat_member));
    }

    /**
     * Rebuilds selectedUsers from scratch, skipping any selected object that is not a UserItem,
     * and returns that same list instance.
     */
    public ArrayList<UserItem> showFragments() {
        selectedUsers.clear();

        if (selectedObjects != null) {
            for (Object object : selectedObjects) {
                if (object instanceof UserItem) {
                    selectedUsers.add((UserItem) object);
                }
            }
        }

        return selectedUsers;
    }

    @Override
    protected void onConfirm(View v) {
        showFragments();

        // An empty selection does nothing and leaves the picker open.
        if (selectedUsers.size() != 0) {
            showPrimaryFragment();
        }
    }

    @Override
    public void finish() {
        finishRequested = true;

        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The choose type is set before super.onCreate runs.
        setChooseType(YoYoEnum.ChooseContactType.Default);
        super.onCreate(savedInstanceState);
    }
}
