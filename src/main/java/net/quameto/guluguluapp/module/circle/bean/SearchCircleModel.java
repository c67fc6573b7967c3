/*
 * Circle entry for search results that adds nothing to BaseCircleModel beyond its
 * serialVersionUID.
 */
package net.quameto.guluguluapp.module.circle.bean;

/***
 * 搜索圈子信息Bean
 */
public class SearchCircleModel extends BaseCircleModel{
	private static final long serialVersionUID = 3675643615967345378L;
	public SearchCircleModel(){
	}
}
