/*
 * Shop entry screen built on BaseSettingActivity. It sets the layout, title and event code, builds
 * one settings row per string in shop_entrance with a matching icon, and opens the privilege shop,
 * the special-number selection screen or the game center when row 0, 1 or 2 is tapped.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import android.os.Bundle;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.settings.activity.BaseSettingActivity;
import net.quameto.guluguluapp.module.settings.activity.SelectFanLiangActivity;
import net.quameto.guluguluapp.module.settings.entity.CommonSettingItem;
import net.quameto.guluguluapp.util.ActivityLauncher;

public class YOYOShopActivity extends BaseSettingActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_listviewwithoutscroll_yoyo);
    }

    @Override
    protected void findView()
    {
        super.findView();
    }

    @Override
    protected void bindData()
    {
        super.bindData();
        setEventCode("yysd-yysd-a010");
        String title = getString(R.string.yoyo_shop);
        this.setTitle(title);
        // CircleConstants.isLoading is a static flag, reset here each time data is bound.
        CircleConstants.isLoading = false;
    }

    @Override
    public void generateSettingData()
    {
        // The icon array has three entries and is indexed with the same i as entranceArray.
        // shop_entrance must therefore hold at most three strings, or the loop throws
        // ArrayIndexOutOfBoundsException.
        int[] entranceIconArray = { R.drawable.tequanshangdian, R.drawable.xiaozushou_lianghao, R.drawable.game};
        String[] entranceArray = getStringArray(R.array.shop_entrance);
        listView.setShortFooterDividersEnabled(true);
        for (int i = 0, length = entranceArray.length; i < length; i++)
        {
            CommonSettingItem item = new CommonSettingItem();
            item.leftString = entranceArray[i];
            item.leftResId = entranceIconArray[i];
            item.rightString = "";
            item.isSelected = 0;
            // Every row gets an empty right label, isSelected 0 and the same right drawable.
            item.rightResId = R.drawable.rukou;
            commonSettingItems.add(item);
        }
    }

    @Override
    public void handleItemClicked(int position)
    {
        // Positions follow the row order built in generateSettingData. Any other position does
        // nothing.
        switch (position)
        {
            case 0: // 特权商店
            {
                PrivilegeShopActivity.start(this);
                break;

            }
            case 1: // 靓号专区
            {
                ActivityLauncher.startActivity(YOYOShopActivity.this, SelectFanLiangActivity.class);
                break;

            }
            case 2: // 游戏
			{
				GameCenterActivity.launch(getContext());
                break;

            }
            default:
            {
                break;

            }
        }
    }
}
