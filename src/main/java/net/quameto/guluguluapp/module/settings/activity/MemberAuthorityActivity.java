/*
 * Shows the member-authority screen as a tab pager with one fragment each for normal,
 * identity-verified and advanced users. findView looks up the title bar and pager, bindData builds
 * the tabs before the base bindData runs, and setListener wires the title bar's back button to
 * MemberAuthorityBackListener. Each fragment receives its array of benefit labels before it is
 * added, and the tab titles come from the member_authority string array.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.module.settings.adapter.AdvancedUserFragment;
import net.quameto.guluguluapp.module.settings.adapter.NormalUserFragment;
import net.quameto.guluguluapp.module.settings.adapter.OauthUserFragment;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.tabpager.TabPagerView;

/**
 * 会员权限选项卡
 */
public class MemberAuthorityActivity extends BaseActivity {
    private Titlebar titlebar;
    private TabPagerView tabPager;
    private NormalUserFragment normalFragment;
    private OauthUserFragment oauthFragment;
    private AdvancedUserFragment advancedFragment;
    private List<Fragment> fragments;


    /**
     * 初始化选项卡
     */
    private void initTabs() {
        // Tab titles come from resources, while the fragments below are added in the order normal,
        // oauth, advanced, the order in which they reach the pager.
        List<String> tabTexts = Arrays.asList(getContext().getResources().getStringArray(R.array.member_authority));
        fragments = new ArrayList<>();
        normalFragment = new NormalUserFragment();
        oauthFragment = new OauthUserFragment();
        advancedFragment = new AdvancedUserFragment();
        String[] normalItems = {getString(R.string.new_manage_circle_2), getString(R.string.add_circl_5), getString(R.string.manage_clrcle_2),
                getString(R.string.organization_huodong_new), getString(R.string.common_exclusive)};
        // Each fragment gets its labels before it is put in the list handed to the pager.
        normalFragment.setItems(normalItems);
        fragments.add(normalFragment);

        String[] identityItems = {getString(R.string.common_member_authority), getString(R.string.senior_circle),
                getString(R.string.senior_add), getString(R.string.senior_manage), getString(R.string.senior_characteristic)};
        oauthFragment.setItems(identityItems);
        fragments.add(oauthFragment);

        String[] seniorItems = {getString(R.string.senior_member_all_authority), getString(R.string.experience_gemination)
                , getString(R.string.honour_exclusive), getString(R.string.free_discount_face)};
        advancedFragment.setItems(seniorItems);
        fragments.add(advancedFragment);
        // Tabs are drawn first, then the fragment list is attached through the support fragment
        // manager.
        tabPager.showTabs(R.drawable.icon, R.color.green2, tabTexts);
        tabPager.setFragments(getSupportFragmentManager(), fragments);
    }

    @Override
    protected void bindData() {
        // initTabs uses tabPager, which findView looks up, and it runs before the base bindData.
        initTabs();
        super.bindData();
        titlebar.setTitle(getString(R.string.member_authority));
    }

    @Override
    protected void findView() {
        super.findView();
        titlebar = (Titlebar) findViewById(R.id.titlebar_member_authority);
        tabPager = (TabPagerView) findViewById(R.id.member_authority_tabpagerview);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_member_authority_yoyo);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Only the left button is wired here; it gets a MemberAuthorityBackListener bound to this
        // activity.
        titlebar.setLeftButtonClickListener(new MemberAuthorityBackListener(this));
    }

}
