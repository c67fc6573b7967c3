/*
 * Binds a CircleManagerActivity to the SettingSelectListener interface and adds nothing beyond
 * storing it.
 */
package net.quameto.guluguluapp.module.manager;

import net.quameto.guluguluapp.module.settings.adapter.SettingSelectListener;

class CircleManagerAdapterCallback implements SettingSelectListener {

	final CircleManagerActivity activity;
	
	
	
	CircleManagerAdapterCallback(CircleManagerActivity activity) {
		this.activity = activity;
	}

}
