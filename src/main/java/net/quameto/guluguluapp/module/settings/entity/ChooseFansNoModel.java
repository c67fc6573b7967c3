package net.quameto.guluguluapp.module.settings.entity;

import java.io.Serializable;

/**
 * One fans number offered for choosing; the string fields start empty rather than null, so readers
 * can skip null checks on a fresh instance.
 */
public class ChooseFansNoModel  implements Serializable{

	private static final long serialVersionUID = -2245551153623403602L;

	/**
	 * 价格
	 */
	public double price = 0d;

	/**
	 * 用户新建的时候注册的类型 0：手机端注册 1：网页注册 2：云客服后台注册 3从老科技注册到网页中心后处理为新用户登入
	 */
	public int type = 0;

	/**
	 * 会员购买时长(月)
	 */
	public int validmonth = 0;

	/**
	 * 会员时间的段
	 */
	public int validperiod = 0;

	/**
	 * 靓号是不是上线(0为未上线、1 已上线、2暂时下线)
	 */
	public int isonline = 0;
	
	/**
	 * 0为普通粉丝号、1为靓号、2为幸运号
	 */
	public int prettyfansno = 0;

	/**
	 * 普通粉丝号创建的时间
	 */
	public String createtime = "";

	/**
	 * 描述
	 */
	public String description = "";

	/**
	 * 靓号id
	 */
	public String prettyfansnoid = "";

	/**
	 * 粉丝号
	 */
	public String name = "";

	/**
	 * 圈子id
	 */
	public String circleid = "";
}
