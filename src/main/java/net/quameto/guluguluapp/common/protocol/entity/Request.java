/*
 * Base request parameters; isNeedXmppConnect defaults to true.
 */
package net.quameto.guluguluapp.common.protocol.entity;

public class Request {
	/**
	 * 是否缓存数据
	 */
	public boolean isNeedCache;
	public boolean isCacheData;
	
	public boolean isNeedXmppConnect = true;

}
