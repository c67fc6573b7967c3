package net.quameto.guluguluapp.module.settings.adapter;

/**
 * 设置回调
 */
public interface SettingSelectListener {
}
