/*
 * Presents the ways to apply for membership as four tabs in a TabPagerView, one fragment per
 * membership level. findView looks up the views and caps the pager at four pages. bindData then
 * builds the fragments, gives each of the first three its list of string resources, hands the list
 * to the pager and shows the route icon. A touch on the activity switches tabs by which quarter of
 * the screen's short side its x falls in. setListener wires up MemberWayTabListener and
 * MemberWayBackListener, each given this activity.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.module.settings.adapter.CommonMemberFragment;
import net.quameto.guluguluapp.module.settings.adapter.HonourMemberFragment;
import net.quameto.guluguluapp.module.settings.adapter.RegisterFragment;
import net.quameto.guluguluapp.module.settings.adapter.SeniorMemberFragment;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.tabpager.TabPagerView;
import net.quameto.guluguluapp.util.ScreenUtils;

/**
 * 
 * @Description: 会员申请途径
 *
 */

public class MemberWayActivity extends BaseActivity {



	private List<Fragment> fragments;
	private RegisterFragment registerFragment;
	private CommonMemberFragment commonFragment;
	private SeniorMemberFragment seniorFragment;
	private HonourMemberFragment honourFragment;
	
	protected void bindData() {
		// initFragments uses tabPager, so findView must have assigned it before bindData runs.
		initFragments();
		super.bindData();
		wayIcon.setVisibility(View.VISIBLE);
		titlebar.setTitle(getString(R.string.member_way));
		wayIcon.setBackgroundResource(R.drawable.step_zhuce2);
		
	}

	private TabPagerView tabPager;
	ImageView wayIcon;
	private Titlebar titlebar;
	
	protected void findView() {
		super.findView();
		titlebar = (Titlebar) findViewById(R.id.titlebar_member_authority);
		tabPager = (TabPagerView) findViewById(R.id.member_authority_tabpagerview);
		// Four pages, matching the four fragments added in initFragments.
		tabPager.setMaxPage(4);
		wayIcon = (ImageView) findViewById(R.id.member_way_icon_image);

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_member_authority_yoyo);
		
	}
	
	
	private void initFragments(){
		fragments = new ArrayList<Fragment>();
		
		//注册会员
		registerFragment = new RegisterFragment();
		String[] registerItems = {getString(R.string.nickName),getString(R.string.avatar),getString(R.string.permanent_city)};
		registerFragment.setItems(registerItems);
		fragments.add(registerFragment);
		
		//普通会员
		commonFragment= new CommonMemberFragment();
		String[] commenAuthority = {getString(R.string.binding_phone)};
		commonFragment.setItems(commenAuthority);
		fragments.add(commonFragment);
		
		//高级会员
		seniorFragment = new SeniorMemberFragment();
		String[] seniorAuthority = {getString(R.string.friend_20),getString(R.string.add_1_private_ciecle),getString(R.string.share_circle_2),getString(R.string.add_20_friend_impression)};
		seniorFragment.setItems(seniorAuthority);
		fragments.add(seniorFragment);
		
		//荣誉会员
		honourFragment = new HonourMemberFragment();
		fragments.add(honourFragment);
		
		// The order of insertion fixes the tab indices 0 to 3 that onTouchEvent selects by touch
		// position.
		tabPager.setFragments(getSupportFragmentManager(), fragments);
		
		
		
		
	}
		
	protected void setListener() {
		super.setListener();
		tabPager.setOnTabPageChangeListener(new MemberWayTabListener(this));
		titlebar.setLeftButtonClickListener(new MemberWayBackListener(this));
		
		
	};
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// These are integer divisions. With a short side of 1080, quater is 270 and the bounds are
		// 270, 540, 810 and 1080, so x = 300 picks page 1. An x of 0, or one beyond full, matches
		// no branch and leaves the page unchanged.
		int quater =  ScreenUtils.getShortSide() / 4;
		int half =  (quater * 2) ;
		int threequater = (quater * 3) ;
		int full =  (quater * 4);
		int x =  (int) event.getX();
		if (x > 0  &&  x <=  quater) {
			tabPager.setCurrentPage(0);
		}else if (x > quater  && x <= half ) {
			tabPager.setCurrentPage(1);
		}else if (x > half  && x <= threequater ) {
			tabPager.setCurrentPage(2);
		}else if (x > threequater  && x <= full ) {
			tabPager.setCurrentPage(3);
			
		}
		
		
		// The event is passed on whether or not a tab was chosen.
		return super.onTouchEvent(event);
	}
	
	

}
