// Stand-in for the WeChat SDK's WXAPIFactory (not served by any registry): it hands out the
// stand-in WeChat service, StubWXAPI.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	private WXAPIFactory() {
	}

	/**
	 * appId and checkSignature are ignored in this stub.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StubWXAPI(context);
	}
}
