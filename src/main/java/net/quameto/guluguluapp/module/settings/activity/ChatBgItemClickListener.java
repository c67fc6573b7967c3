/*
 * Opens the chat background setting screen when a background type row is picked. The row position
 * only decides the last flag, which is true for position 1 and false for every other row.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.module.friend.activity.ChatBackgroundSettingActivity;

class ChatBgItemClickListener implements AdapterView.OnItemClickListener {

   final ChatBgTypeActivity activity;

   ChatBgItemClickListener(ChatBgTypeActivity chatBgTypeActivity) {
      this.activity = chatBgTypeActivity;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position,
         long id) {
      ChatBackgroundSettingActivity.start(activity.getContext(), null, false, position == 1);
   }

}
