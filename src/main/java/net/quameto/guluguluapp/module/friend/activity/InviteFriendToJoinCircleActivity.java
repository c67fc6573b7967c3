/*
 * Lets the user choose friends to invite into a circle, on top of the choose-organization screen
 * it extends. start packs the circle id, the current member count, the limit and a hint text;
 * getIntentData reads them back and sets the choose type and title. bindData then loads the
 * invitable users with a loading dialog, and pull-to-refresh reloads them without one. On confirm,
 * a selection that would push the circle past its limit opens the hint dialog; otherwise one
 * invite request carries the selection as JSON.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.InviteUserModelList;
import net.quameto.guluguluapp.module.friend.been.InviteFriendJoinBeen;
import net.quameto.guluguluapp.module.friend.utils.ChatMessageUtil;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.YesNoDialog;
import net.quameto.guluguluapp.util.ApiRequests;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.YoYoEnum;

public class InviteFriendToJoinCircleActivity extends ChooseOrganizationActivity {
    private int maxChooseUserCount;
    private int currentUserCount;
    private String limitMessage;
    private String circleId;

    ResponeHandler<InviteUserModelList> inviteUserHandler = new InviteUserListResponseHandler(this);

	/**
	 * The context is cast to Activity, so it must be one; the result comes back under request code
	 * 101.
	 */
	public static void start(Context context,String circleId,int currentUserCount,int maxChooseUserCount) {
		Intent intent = new Intent(context, InviteFriendToJoinCircleActivity.class);
        intent.putExtra("isHuodongInvite", true);
		intent.putExtra("circleId", circleId);
		intent.putExtra("currentUserCount", currentUserCount);
		intent.putExtra("maxChooseUserCount", maxChooseUserCount);
		intent.putExtra("limitMessage", ContentTextUtils.getStringById(R.string.approvetojoin_private_circle_privilege_shop_hint));
		((Activity)context).startActivityForResult(intent, 101);
	}

    public void loadInviteUsers(boolean showLoading) {
        if(showLoading)
            LoadingDialog.showLoading(getContext());
        // A new map is built for each load, so requests do not share parameters; the cache flag is
        // always sent.
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("circleId",circleId);
        params.put("[isNeedCache]", "1");
        ApiRequests.requestInviteUserList(params, inviteUserHandler);
    }

	/**
	 * 购买权限提示
	 */
    YesNoDialog dialog;
	private void showFragments() {
		// The dialog is built once and reused on later taps, with a single listener handling both
		// buttons.
		if(dialog == null) {
			dialog = new YesNoDialog(getContext());
			dialog.setContent(limitMessage);
			InviteDialogClickListener listener = new InviteDialogClickListener(this);
			dialog.setYesButton(getString(R.string.affirm), listener);
			dialog.setNoButton(getString(R.string.cancel), listener);
			dialog.setCancelable(true);
		}
		dialog.show();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relies on dialog having been built by showFragments, since it is dismissed without a
        // null check.
        if (requestCode == 3 && data != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        // A refresh reloads without the loading dialog, unlike the first load in bindData.
        loadInviteUsers(false);
    }


	/**
	 * 确定邀请
	 */
	@Override
	protected void onConfirm(View v) {
		// An empty or missing selection does nothing, so no request and no dialog.
		if(selectedUserIds == null || selectedUserIds.size() == 0) {
			return;
		}
		
		// The limit allows equality: with a limit of 20 and 18 members, 2 picks are sent but 3
		// give 21 > 20 and open the hint dialog.
		if(maxChooseUserCount < currentUserCount + selectedUserIds.size()) {
			showFragments();
		} else {
			LoadingDialog.showLoading(getContext());
			List<InviteFriendJoinBeen> beens = new ArrayList<InviteFriendJoinBeen>();
			for(String uid : selectedUserIds) {
				// Each selected user id is paired with a fresh ChatMessageUtil.createOdm() value.
				beens.add(new InviteFriendJoinBeen(ChatMessageUtil.createOdm(),uid));
			}
            // The list is sent as a JSON array string in buserIds, not as separate parameters.
            String jsonString = new GsonBuilder().create().toJson(beens);
			
			HashMap<String,String> params = new HashMap<String, String>();
			params.put("circleId", circleId);
			params.put("buserIds", jsonString);
			params.put("nickname", XmppUtils.getCurrentUser().getNickname());
			
			ApiRequests.inviteUserJoinCircle(params, new InviteFriendResponseHandler(this));
		}
	}

    @Override
    protected void bindData() {
        super.bindData();
        loadInviteUsers(true);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // Missing counts default to 0; a limit of 0 makes any non-empty selection open the hint
        // dialog, since 0 < 0 + n for n ≥ 1.
        maxChooseUserCount = intent.getIntExtra("maxChooseUserCount", 0);
        currentUserCount = intent.getIntExtra("currentUserCount", 0);
        limitMessage = intent.getStringExtra("limitMessage");
        chooseType = YoYoEnum.ChooseContactType.Default;
        title = getString(R.string.invite_family);
        circleId = intent.getStringExtra("circleId");
    }
}
