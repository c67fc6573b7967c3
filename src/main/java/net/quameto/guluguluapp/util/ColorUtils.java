/*
 * Resolves a color resource id to its color value through the application's resources.
 */
package net.quameto.guluguluapp.util;

import net.quameto.guluguluapp.module.YoYoApplication;

public class ColorUtils {

    public static int getColor(int color) {
        return YoYoApplication.getInstance().getResources().getColor(color);
    }
}
