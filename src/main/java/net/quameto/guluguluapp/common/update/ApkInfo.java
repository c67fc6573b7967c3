/*
 * Holds one update package's details from the update check and travels to the update dialog as a
 * Serializable Intent extra. getName builds the local file name that is used both for the download
 * and for the install path.
 */
package net.quameto.guluguluapp.common.update;

import java.io.Serializable;

import net.quameto.guluguluapp.common.protocol.entity.Response;

/**
 * 更新APK的对象
 */
public class ApkInfo extends Response implements Serializable{

    /**
	 * 名称
	 */
	public String name;

	/**
	 * 版本
	 *
	 */
	public String version;

	/**
	 * 简介
	 */
	public String description;

	/**
	 * 在线时间
	 */
	public String onlineTime;

	/**
	 * APK大小, 默认为M
	 */
	public long packageSize;

	/**
	 * 服务器URL地址
	 */
	public String packageUrl;

	// ////////////////////////////客户端使用的字段////////////////////////////////
	/**
	 * 是否强制升级
	 */
	public boolean isMustBeUpdate = false;

	// ///////////////////////////内部使用的字段//////////////////////////////
	/**
	 * 内部版本号
	 */
	public int innerVersion;
	
	/**
	 * 最小升级版本号
	 */
	public int minVersion;
	
	/**
	 * 用于保存文件的名字
	 * @return 文件名字
	 */
	public String getName() {
		// For name "app" and version "2.1" this yields "app_2.1.apk".
		return name + "_" + version + ".apk";
	}

	/**
	 * 文件大小
	 * @return 文件大小
	 */
	public String getSize() {
		// For a packageSize of 12 this gives "12M".
		return packageSize + "M";  
	}
}
