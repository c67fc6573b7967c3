/*
 * Presents three settings-style rows under the room_chat_limited title: one enters a room chat,
 * one returns result 12, and one opens a privilege detail page. generateSettingData builds the
 * rows and handleItemClicked acts on the tapped position. A later result with request code 3
 * closes the screen with result 13.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.Intent;
import android.os.Bundle;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.discovery.activity.PrivilegeDetailActivity;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.been.ChatRoomItem;
import net.quameto.guluguluapp.module.friend.utils.ChatActivityEnterclose;
import net.quameto.guluguluapp.module.settings.activity.BaseSettingActivity;
import net.quameto.guluguluapp.module.settings.entity.CommonSettingItem;
import net.quameto.guluguluapp.util.YoYoEnum.PrivilegeCardType;

public class ChatRoomLimitedHintActivity extends BaseSettingActivity {

    private ChatRoomItem chatRoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_root_linited_yoyo);
    }

    @Override
    protected void findView() {
        super.findView();
        listView.setHeaderDividersEnabled(true);
        listView.setShortFooterDividersEnabled(true);
        titlebar.setTitle(R.string.room_chat_limited);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // The room arrives as a Serializable extra under chatRoomItem; if it is missing, only the
        // first row stops doing anything beyond closing.
        chatRoom = (ChatRoomItem) intent.getSerializableExtra("chatRoomItem");
    }

    @Override
    protected void generateSettingData() {
        super.generateSettingData();
        // Icons are paired with the names array by index, so the string array must have at least
        // three entries or names[i] throws. Every row gets the same right icon and an empty right
        // text.
        Integer[] imageIds = {
                R.drawable.sirenquan,
                R.drawable.liaotian_tuichu,
                R.drawable.tequanshangdian};
        String[] names = getResources().getStringArray(
                R.array.chat_room_liminted_hint_array);
        for (int i = 0; i < imageIds.length; i++) {
            CommonSettingItem item = new CommonSettingItem();
            item.leftResId = imageIds[i];
            item.leftString = names[i];
            item.rightString = "";
            item.rightResId = R.drawable.rukou;
            item.isSelected = 0;
            commonSettingItems.add(item);
        }
    }

    @Override
    protected void handleItemClicked(int position) {
        super.handleItemClicked(position);
        // Position 0 needs chatRoom, and without it the tap only closes the screen. Position 1
        // returns result 12. Position 2 opens the privilege page and leaves this screen open;
        // every other position finishes.
        if (position == 0) {
            if (chatRoom != null) {
                ChatMessage msg = new ChatMessage();
                msg.setRoomId(chatRoom.getRoomId());
                msg.setRoomName(chatRoom.getNickName());
                ChatActivityEnterclose.startChat(getContext(), true, msg, true, true);
            }
        } else if (position == 1) {
            setResult(12);
        } else if (position == 2) {
            PrivilegeDetailActivity.startWithPageType(getContext(), PrivilegeCardType.ChatRoom, 1, 3);
        }
        if (position != 2) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request code 3 closes this screen with result 13, whatever its result
        // code.
        if (requestCode == 3) {
            setResult(13);
            finish();
        }
    }
}
