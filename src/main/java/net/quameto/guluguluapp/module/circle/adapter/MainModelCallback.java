/*
 * Callback receiving a Message together with the loaded CircleMainModel.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.os.Message;

import net.quameto.guluguluapp.module.circle.bean.CircleMainModel;

/**
 * 数据获取到之后的回调
 ***/
public interface MainModelCallback {
    void onMainModelLoaded(Message msg, CircleMainModel circleMainModel);
}
