/*
 * Creates one location client per helper, configures it for GPS with address and POI data, and
 * starts it from the constructor. Each fix goes to a LocationReceiver, which stops the client and
 * hands non-null locations to the stored callback. A started helper therefore normally delivers a
 * single result. stopLocating stops a client that has not yet reported.
 */
package net.quameto.guluguluapp.module.common;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import net.quameto.guluguluapp.module.YoYoApplication;

/**
 * 采集定位信息帮助类
 * 
 */
public class LocationHelper {
    /** 回调函数 */
    LocationCallback locationCallback;
    
    /** 定位的客户端 */
    LocationClient   locationClient;
    
    public LocationHelper(Context context, LocationCallback locationCallback) {
        // The context argument is not used; the client is always built on the application
        // instance.
        this(locationCallback);
    }
    
    public LocationHelper(LocationCallback locationCallback) {
        this.locationCallback = locationCallback;
        // initLocationClient must run before start, because locationClient is null until then.
        initLocationClient();
        locationClient.start();
    }
    
    public static void configureClient(LocationClient client) {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        
        option.setAddrType("all");// 返回的定位结果包含地址信息
        option.setCoorType("bd09ll");// 设置坐标类型,目前只支持gcj02(国测局加密经纬度坐标),bd09ll(百度经纬度坐标),bd09(百度墨卡托坐标),海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        // With the receiver stopping the client on the first fix, this 5000 ms interval matters
        // only until that first result arrives.
        option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
        option.disableCache(true);// 禁止启用缓存定位
        option.setPoiNumber(5); // 最多poi数量5
        option.setPoiDistance(1000); // 最大半径多少
        option.setPoiExtraInfo(true); // 是否需要 poi的电话和地址等详细信息
        client.setLocOption(option);
    }
    
    /**
     * Does nothing when no client has been created yet.
     */
    public void stopLocating() {
        if (locationClient != null) {
            locationClient.stop();
        }
    }
    
    public void initLocationClient() {
        // The null check makes repeated calls reuse the existing client, so a second receiver is
        // not registered.
        if (locationClient == null) {
            locationClient = new LocationClient(YoYoApplication.getInstance());
            locationClient.registerLocationListener(new LocationReceiver(this)); // 注册监听函数
            configureClient(locationClient);
        }
    }
}
