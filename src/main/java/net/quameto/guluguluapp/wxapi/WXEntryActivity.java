/*
 * Entry activity that both starts a WeChat share and receives WeChat's reply. onCreate reads a
 * ShareBean and a timeline flag from the launching intent and shares it. WeChat's later reply
 * arrives through onNewIntent and is dispatched to onResp, which reports the outcome and finishes.
 */
package net.quameto.guluguluapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.BroadcastUtil;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.share.ShareBean;
import net.quameto.guluguluapp.util.share.WeichatUtils;

/**
 * 设置微信回调
 * 
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	
	/**
	 * Kept from the launching intent so a successful reply can broadcast which bean was shared.
	 */
	private ShareBean shareBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		shareBean = (ShareBean)getIntent().getSerializableExtra("shareBean");
		if (shareBean != null){
			Boolean isSend2FriendLine = getIntent().getBooleanExtra("isSend2FriendLine", false);
			if (!WeichatUtils.getInstance().share2Friend(shareBean,isSend2FriendLine)){
				// Finishes at once only when WeChat could not be opened; otherwise the activity
				// stays to receive the reply.
				finish();
			}
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent comes first so getIntent returns WeChat's reply rather than the original share
		// request.
		setIntent(intent);
		WeichatUtils.getInstance().getWXAPI().handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			Bundle extra = new Bundle();
			extra.putBoolean("sucess", true);
			extra.putSerializable("shareBean", shareBean);
			BroadcastUtil.sendBroadcast(this,
					"share_success", extra);
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			ToastUtil.showToast(R.string.sharing_cancal_toast);
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			ToastUtil.showToast("deny");
			break;
		}
		// Every reply, including codes not listed above, ends the activity.
		finish();
	}
}
