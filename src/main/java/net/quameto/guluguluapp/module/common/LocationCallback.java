package net.quameto.guluguluapp.module.common;

import com.baidu.location.BDLocation;

/**
 * 定位结果回调
 */
public interface LocationCallback {
    /**
     * 获取到位置信息时调用
     */
    public void onExecuted(BDLocation location);
}
