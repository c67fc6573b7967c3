/*
 * Holds the display settings of one badge (background color, text color, position and text), with
 * both color fields first copied from static values on BadgeView when it is constructed.
 */
package net.quameto.guluguluapp.ui;

public class BadgeConfig {
    final BadgeView badgeView;

    public BadgeConfig(BadgeView badgeView) {
        this.badgeView=badgeView;
        backgroundColor=BadgeView.iconSize;
        textColor=BadgeView.textColor;
    }

    /**
     * 背景色
     */
    public int backgroundColor;
    /**
     * 文字色
     */
    public int textColor;
    /**
     * 位置
     */
    public int position;
    /**
     * 文字
     */
    public String text;
}
