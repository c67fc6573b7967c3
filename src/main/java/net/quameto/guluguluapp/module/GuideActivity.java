/*
 * Shows a swipeable intro of three bundled images. onCreate decodes the images into bitmaps, sizes
 * the page indicator to the number that decoded, and hands paging to GuidePagerAdapter and
 * GuidePageListener. A click marks the intro as seen in AppPrefs, opens LoginActivity unless the
 * "flag" extra was true, and closes the screen. onDestroy recycles the bitmaps.
 */
package net.quameto.guluguluapp.module;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.main.LoginActivity;
import net.quameto.guluguluapp.module.oauth.been.OauthAttestationInfo;
import net.quameto.guluguluapp.ui.PointSelectedView;
import net.quameto.guluguluapp.util.AppPrefs;

/**
 * 新功能引导
 * 
 * 
 */
public class GuideActivity extends Activity implements View.OnClickListener {
	/**
	 * Filled only after the adapter is attached in onCreate, which is why notifyDataSetChanged
	 * runs after decoding.
	 */
	List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	PointSelectedView pointView;
	private boolean guideFlag = false;
	private ViewPager viewPager;
	private OauthAttestationInfo authInfo;

	/**
	 * A resource that fails to decode is skipped, so the list and the indicator can hold fewer
	 * than three pages.
	 */
	private void addBitmap(int resId) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
		if (bitmap != null && !bitmap.isRecycled())
			bitmaps.add(bitmap);
	}

	boolean pending = false;

	public void markGuideSeen() {
		// Preference write failures are only logged, so the click still leaves the screen.
		try {
			AppPrefs.setFirstUserApp(false);
		} catch (Throwable tr) {
			tr.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		markGuideSeen();
		if (!guideFlag) {

			Intent intent = new Intent(this, LoginActivity.class);
			// authInfo is non-null only when the intent carried one; it is then forwarded with
			// fromPageType 1.
			if (authInfo != null) {
				intent.putExtra("OauthAttestationInfo", authInfo);
				intent.putExtra("fromPageType", 1); // 表明是从授权页面跳转过来
			}
			this.startActivity(intent);
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		guideFlag = getIntent().getBooleanExtra("flag", false);
		authInfo = (OauthAttestationInfo) getIntent().getSerializableExtra(
				"OauthAttestationInfo");
		setContentView(R.layout.guide_video_fragment_yoyo);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pointView = (PointSelectedView) findViewById(R.id.pointview);
		pointView.setCurrentItem(0);
		GuidePagerAdapter adapter = new GuidePagerAdapter(this);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new GuidePageListener(this));

		addBitmap(R.drawable.qidong_guide1);
		addBitmap(R.drawable.qidong_guide2);
		addBitmap(R.drawable.qidong_guide3);
		pointView.setPageSize(bitmaps.size());
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (Bitmap bitmap : bitmaps) {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 攔截BACK鍵
			return false;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onResume() {
		// Clears the application's current activity instead of registering this one.
		YoYoApplication.setCurrentActivity((Activity) null);
		super.onResume();
	}
}
