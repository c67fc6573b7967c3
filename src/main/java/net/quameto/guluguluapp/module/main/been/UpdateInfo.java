/*
 * Describes one editable item: its texts and hints, default value, validation regex, length range,
 * error messages, and whether saving needs a network call.
 */
package net.quameto.guluguluapp.module.main.been;

import java.io.Serializable;

public class UpdateInfo implements Serializable
{

	/**
	 * The fixed serialVersionUID keeps serialized instances readable as long as the field layout
	 * stays the same.
	 */
	private static final long serialVersionUID = -2783783016165400523L;

    public String emptyHint;                    // 如果输入项为空的时候（必输填空项）

	public String title;						// 标题
	
	public String label;						// 输入框前面的hint
	
	public String initData;					// 修改前默认值
	
	public boolean isNeedRequst;				// 本次修改是否需要网络交互
	
	public String hint;						// 点击Item，弹出修改框的提示语
	public String countError;					// 当次数超了的时候，点击提交按钮时候的提示语
	public String error;						// 输入不符合要求时的提示语
	
	public String regex;						// 输入时的正则表达式
	
	public int minLength;						// 输入项最小字符限制
	public int maxLength;						// 输入项最大字符限制
	public boolean isWordLength;				// 输入项按汉字个数来算字段长度
}
