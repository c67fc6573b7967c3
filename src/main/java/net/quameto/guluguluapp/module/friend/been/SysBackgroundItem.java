/*
 * Holds one background entry: id, name, package name, a full and a thumbnail URL, and a recommend
 * flag. The flag is returned as a raw int by getIsrecommend with no boolean form, so callers
 * decide what each value means.
 */
package net.quameto.guluguluapp.module.friend.been;

/**
 * 系统背景
 * 
 */
public class SysBackgroundItem {
	private String id;// 背景id
	private int isRecommend;
	private String name;// 背景名称
	private String packageName;// 套装名称
	private String url;// 高清背景url
	private String urlThm;// 缩略图url

	public String getId() {
		return id;
	}

	public int getIsrecommend() {
		return isRecommend;
	}

	public String getName() {
		return name;
	}

	public String getPackagename() {
		return packageName;
	}

	public String getUrl() {
		return url;
	}

	public String getUrlThm() {
		return urlThm;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsrecommend(int isRecommend) {
		this.isRecommend = isRecommend;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPackagename(String packageName) {
		this.packageName = packageName;

	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUrlThm(String urlThm) {
		this.urlThm = urlThm;
	}

}
