// Stand-in for the WeChat SDK's BaseResp (not served by any registry). The ErrCode values are
// compile-time constants, as the callers use them as switch labels.
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
	public String transaction;
}
