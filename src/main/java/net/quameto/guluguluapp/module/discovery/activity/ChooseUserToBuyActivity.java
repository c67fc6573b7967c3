/*
 * Single-choice contact picker for gifting a privilege package: it reuses the organization picker
 * but swaps in buy-specific friend and user fragments tagged with the package id, and caps the
 * selection at one.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import net.quameto.guluguluapp.module.discovery.fragment.ChooseFriendToBuyFragment;
import net.quameto.guluguluapp.module.discovery.fragment.ChooseUserToBuyFragment;
import net.quameto.guluguluapp.module.friend.activity.ChooseOrganizationActivity;
import net.quameto.guluguluapp.module.friend.fragment.ChooseBaseFragment;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * 特权赠送选择单个好友/系统好友页面（选择单个好友/系统好友）
 */
public class ChooseUserToBuyActivity extends ChooseOrganizationActivity {

	private String packageId;

	/**
	 * 启动页面
	 * 
	 * @param context
	 * @param packageId
	 * @param requestCode
	 */
	public static void start(Context context, String packageId , int requestCode) {
		// context must be an Activity, since it is cast for startActivityForResult and the choice
		// comes back as a result.
		Intent intent = new Intent(context, ChooseUserToBuyActivity.class);
		intent.putExtra("chooseType", YoYoEnum.ChooseContactType.SingleCheck);
		intent.putExtra("packageId", packageId);
		intent.putExtra("title", "选择赠送对象");
		((Activity)context).startActivityForResult(intent , requestCode);
	}

	/**
	 * 创建组织Fragment
	 */
	@Override
	public ChooseBaseFragment<?> createOrganizationFragment() {
		// Built once and cached; later calls return the same fragment without reapplying any
		// settings.
		if (organizationFragment == null) {
			ChooseFriendToBuyFragment fragment = new ChooseFriendToBuyFragment();
			// packageId must already have been read by getIntentData, because the fragment copies
			// it at creation.
			fragment.setPackageInfo(packageId, "已拥有");
			organizationFragment = fragment;
			organizationFragment.setChooseType(chooseType);
			organizationFragment.setSelectedKeys(selectedUserIds);
			organizationFragment.setMode(getRemainingCount());
		}
		return organizationFragment;
	}

	@Override
	public ChooseBaseFragment<?> createSecondaryFragment() {
		if (userFragment == null) {
			ChooseUserToBuyFragment fragment = new ChooseUserToBuyFragment();
			fragment.setPackageInfo(packageId, "已拥有");
			userFragment = fragment;
			userFragment.setMode(getRemainingCount());
			userFragment.setChooseType(chooseType);
			userFragment.setSelectedKeys(selectedUserIds);
		}
		return userFragment;
	}

	/**
	 * 赠送特权只能选择1个好友/系统好友
	 */
	@Override
	public int getRemainingCount() {
		// Fixed at one and passed as the mode of both fragments.
		return 1;
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		packageId = intent.getStringExtra("packageId");
	}
}
