package net.quameto.guluguluapp.module.circle.bean;

import net.quameto.guluguluapp.common.protocol.entity.Response;

/**
 * <p>Title:"检测是否敏感信息接口"</p>
 */
public class SensitiveModel extends Response{
	
	/**
	 * 0：为正常信息<br> 1：为敏感信息
	 */
	public int  data;
}
