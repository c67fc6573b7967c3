// Stand-in for the WeChat SDK's WXMediaMessage (not served by any registry).
package com.tencent.mm.sdk.openapi;

public final class WXMediaMessage {
	public String title;
	public String description;
	public byte[] thumbData;
	public WXWebpageObject mediaObject;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
