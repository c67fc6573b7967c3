/*
 * Callback that passes a color value for the title's right-side text.
 */
package net.quameto.guluguluapp.module;

public interface TitleRightColorListener {

    public void onUpdateTitleRightTextColor(int color);
}
