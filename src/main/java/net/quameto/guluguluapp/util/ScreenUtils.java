/*
 * Reads display density, font scale and screen size once, when the class loads, from the
 * application instance, so YoYoApplication.getInstance must already return it by then. The helpers
 * convert dp and sp to pixels with these cached values, report the screen's long and short sides,
 * and find the status bar height once per process. Because the sides are taken as max and min of
 * height and width, they do not change with orientation.
 */
package net.quameto.guluguluapp.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;

import java.lang.reflect.Field;

import net.quameto.guluguluapp.module.YoYoApplication;

public class ScreenUtils {
    private static final Context appContext = YoYoApplication.getInstance();
    private static float density = appContext.getResources()
            .getDisplayMetrics().density;
    private static final float scaledDensity = appContext.getResources()
            .getDisplayMetrics().scaledDensity;
    private final static int longSide = Math.max(appContext.getResources()
            .getDisplayMetrics().heightPixels,
            appContext.getResources().getDisplayMetrics().widthPixels);
    private final static int shortSide = Math.min(appContext.getResources()
            .getDisplayMetrics().heightPixels,
            appContext.getResources().getDisplayMetrics().widthPixels);
    private static int statusBarHeight;
    private static boolean isMeizu = Build.MANUFACTURER != null && "meizu".equals(Build.MANUFACTURER.toLowerCase());


    public static int getLongSide(){
        return longSide;
    }

    public static int dpToPx(float dp) {
        // Adds 0.5 with the sign of dp, then the int cast truncates toward zero, giving
        // round-half-away-from-zero: at density 1.33, 10 dp gives 13.3 + 0.5 = 13.8, so 13, and
        // -10 dp gives -13.8, so -13.
        return (int) ((dp >= 0 ? 1 : -1) * 0.5f + dp * density);
    }

    public static int spToPxInt(int sp) {
        return (int) (sp * scaledDensity + 0.5f);
    }

    public static int getStatusBarHeight(Activity activity) {

        // Caches in a static, so once a non-zero height is found later calls skip the lookup;
        // while it is still 0, each call with an activity tries again.
        if (activity != null && statusBarHeight == 0) {
            Rect frame = new Rect();
            activity.getWindow().getDecorView()
                    .getWindowVisibleDisplayFrame(frame);
            statusBarHeight = frame.top;
            // A zero top, as before layout or in full screen, falls back to the system
            // status_bar_height dimension found by reflection; any failure is only printed and
            // leaves the height at 0.
            if (statusBarHeight == 0) {
                try {
                    Class<?> c = Class
                            .forName("com.android.internal.R$dimen");
                    Object o = c.newInstance();
                    Field field = c.getField("status_bar_height");
                    int x = Integer.parseInt(field.get(o).toString());
                    statusBarHeight = activity.getResources()
                            .getDimensionPixelSize(x);
                } catch (ClassNotFoundException e1) {
                    e1.printStackTrace();
                } catch (IllegalAccessException e1) {
                    e1.printStackTrace();
                } catch (InstantiationException e1) {
                    e1.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }
        }
        return statusBarHeight;
    }

    public static float dpToPxFloat(float dp) {
        // Keeps the same signed 0.5 offset but no truncation, so the result is 0.5 larger in
        // magnitude than dp times density.
        return (dp >= 0 ? 1 : -1) * 0.5f + dp * density;
    }

    public static int getShortSide() {
        return shortSide;
    }

    public static float spToPxFloat(float sp) {
        return sp * scaledDensity;
    }

    /**
     * 是否为魅族手机.
     */
    public static boolean isMeizu() {
        return isMeizu;
    }

    public static int spToPx(float sp) {
        return (int) (sp * scaledDensity + 0.5f);
    }
}
