/*
 * Forwards row clicks in a settings list to BaseSettingActivity.handleItemClicked using only the
 * row position; the clicked view and the row id are ignored.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;
import android.widget.AdapterView;

class SettingItemClickListener implements
      AdapterView.OnItemClickListener {

   final BaseSettingActivity activity;

   SettingItemClickListener(BaseSettingActivity baseSettingActivity) {
      this.activity = baseSettingActivity;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position,
         long id) {
      activity.handleItemClicked(position);
   }

}
