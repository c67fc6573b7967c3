/*
 * Serializable image-and-text message body whose public fields are filled directly; oid is read
 * according to the link type in lnk, for example as a web address when lnk is 2.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.io.Serializable;

/**
 * 新图文消息体
 */
public class ImageAndTextMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 位置，0左，1右
	 */
	public int pos;

	/**
	 * 图片ID
	 */
	public String src;

	/**
	 * 缩略图ID
	 */
	public String thm;

	/**
	 * 内容
	 */
	public String desc;

	/**
	 * 连接类型，0无，1图片，2.网址，3.广播消息， 4. 个人页面，5，本地更多关注页面，6，本地兴趣话题页面
	 * 
	 */
	public int lnk;

	/**
	 * 随机字符ID
	 */
	public int rnd;

	/**
	 * 根据连接类型处理对应的连接
	 */
	public String oid;
}
