/*
 * Sends implicit broadcasts built from an action string through the given Context: bare, with an
 * int circle type stored under CircleConstants.circleTypeKey, or with every entry of a Bundle
 * copied into the Intent's extras. No component or package is set on the Intent, so receivers are
 * matched by the action alone.
 */
package net.quameto.guluguluapp.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.quameto.guluguluapp.module.circle.CircleConstants;

public class BroadcastUtil {

    public static void sendBroadcast(final Context context, final String intentAction) {
        final Intent intent = new Intent();
        intent.setAction(intentAction);
        context.sendBroadcast(intent);
    }

    public static void sendBroadcast(final Context context, final String intentAction, final int circleType) {
        final Intent intent = new Intent();
        intent.setAction(intentAction);
        intent.putExtra(CircleConstants.circleTypeKey, circleType);
        context.sendBroadcast(intent);
    }

    /**
     * 通过广播发送多类型参数
     */
    public static void sendBroadcast(final Context context, final String intentAction, final Bundle extrasBundle) {
        final Intent intent = new Intent();
        intent.setAction(intentAction);
        intent.putExtras(extrasBundle);
        context.sendBroadcast(intent);
    }
}
