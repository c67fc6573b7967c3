/*
 * Shows a fixed list of entry rows, each pairing a label from the find_assistant string array with
 * an icon, and opens a different screen for each row position. generateSettingData appends the
 * rows to commonSettingItems, and handleItemClicked maps a tapped position back to that same
 * order.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.os.Bundle;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.zxing.qrcode.CaptureActivity;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.discovery.activity.PrivilegeShopActivity;
import net.quameto.guluguluapp.module.facecenter.FaceCenterActivity;
import net.quameto.guluguluapp.module.settings.entity.CommonSettingItem;
import net.quameto.guluguluapp.util.ActivityLauncher;

public class FindAssistantActivity extends BaseSettingActivity {

    @Override
    protected void bindData() {
        blockIndexs = new Integer[] { 3, 3 };
        super.bindData();
        setTitle(getString(R.string.gulu_box));
        CircleConstants.isLoading = false;
    }

    @Override
    protected void findView() {
        super.findView();
        listView.setShortFooterDividersEnabled(false);
    }

    @Override
    public void generateSettingData() {

        /**
         * 荣誉会员/特权商店/表情中心/积分商店/咕噜收藏/扫一扫
         */
        int[] icons = new int[]{
                R.drawable.xiaozushou_huiyuan,
                R.drawable.tequanshangdian,
                R.drawable.xiaozushou_biaoqing,
                R.drawable.xiaozushou_jifeng,
                R.drawable.xiaozhushou_shoucangjia,
                R.drawable.saoyisao};

        // Icons are indexed by the label position, so the string array may hold at most six
        // labels, and they must stay in the icon order.
        String[] strs = getStringArray(R.array.find_assistant);
        int length = strs.length;

        for (int i = 0; i < length; i++) {
            CommonSettingItem commonSettingItem = new CommonSettingItem();
            commonSettingItem.leftString = strs[i];
            commonSettingItem.leftResId = icons[i];
            commonSettingItem.rightString = "";
            // Every row gets the same right-hand entry arrow and no right-hand text.
            commonSettingItem.isSelected = 0;
            commonSettingItem.rightResId = R.drawable.rukou;
            commonSettingItems.add(commonSettingItem);
        }
    }

    @Override
    public void handleItemClicked(int position) {
        // Positions follow the label and icon order: 0 membership introduction, 1 privilege shop,
        // 2 face center, 3 integral, 4 collections, 5 QR scanner. Any other position does nothing.
        switch (position) {
        case 0:
            ActivityLauncher.startActivity(getContext(),
                    MemberIntroduceActivity.class);
            break;
        case 1:
            PrivilegeShopActivity.start(this);
            break;
        case 2:
            FaceCenterActivity.launch(getContext());
            break;
        case 3:
            ActivityLauncher
                    .startActivity(this, IntegralSeeActivity.class);
            break;
        case 4:
            ActivityLauncher.startActivity(this, MeCollectActivity.class);
            break;
        case 5:
            ActivityLauncher.startActivity(this, CaptureActivity.class);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_listviewwithoutscroll_yoyo);
    }
}
