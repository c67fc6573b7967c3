/*
 * Implements SettingSelectListener for the settings adapter and holds the BaseSettingActivity it
 * was created with.
 */
package net.quameto.guluguluapp.module.settings.activity;

import net.quameto.guluguluapp.module.settings.adapter.SettingSelectListener;

class SettingAdapterCallbackHolder implements SettingSelectListener {

   final BaseSettingActivity activity;

   SettingAdapterCallbackHolder(BaseSettingActivity baseSettingActivity) {
      this.activity = baseSettingActivity;
   }

}
