package net.quameto.guluguluapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.AbsListView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

import net.quameto.guluguluapp.AppTestSupport;
import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.MainActivity;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.common.LocationActivity;
import net.quameto.guluguluapp.module.image.CutImageActivity;
import net.quameto.guluguluapp.module.main.TimedEntry;
import net.quameto.guluguluapp.module.video.NetworkVideoActivity2;
import net.quameto.guluguluapp.module.video.NetworkVideoItemModel;
import net.quameto.guluguluapp.module.video.PlayUrlMakerActivity;
import net.quameto.guluguluapp.ui.citychoose.PlaceChooseActivity;
import net.quameto.guluguluapp.ui.searchbar.SearchBar;
import net.quameto.guluguluapp.util.ActivityLauncher;
import net.quameto.guluguluapp.util.AppPrefs;
import net.quameto.guluguluapp.util.Md5Hex;
import net.quameto.guluguluapp.util.YoYoEnum;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Jobs 76–78: the pickers other jobs use: crop a picture, pick and play a web video, pick a city or a place. */
public class PickerJobsTest extends AppTestSupport {

	/** As AppTestSupport.signIn (stored login, launcher, auto-login), but done once the main screen is up. */
	private static MainActivity enter(String[] user) throws Exception {
		AppPrefs.saveLoginInfo(new TimedEntry(user[0], user[2], user[1], Md5Hex.md5Hex(user[1]), null, 0, Md5Hex.md5Hex(user[0])));
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = null;
		for (int step = 0; intent != null && step < 5 && !(activity instanceof MainActivity); step++) {
			activity = start(intent);
			if (!(activity instanceof MainActivity))
				intent = nextStarted(activity, 30000);
		}
		assertTrue("reached " + activity, activity instanceof MainActivity);
		return (MainActivity) activity;
	}

	/** The text of the app's last toast ("" when none). */
	private static String toast() throws Exception {
		Field f = net.quameto.guluguluapp.util.ToastUtil.class.getDeclaredField("toast");
		f.setAccessible(true);
		Object popup = f.get(null);
		if (popup == null)
			return "";
		Field t = popup.getClass().getDeclaredField("textView");
		t.setAccessible(true);
		return ((android.widget.TextView) t.get(popup)).getText().toString();
	}

	/** Clicks the list row showing the text. */
	private static void clickListRow(View root, String text) throws InterruptedException {
		assertTrue(text, waitFor(() -> findText(root, text) != null, 5000));
		View row = findText(root, text);
		while (!(row.getParent() instanceof AbsListView))
			row = (View) row.getParent();
		AbsListView list = (AbsListView) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** Job 76: cropping a picture saves the cut part as a new image and hands its path back to the caller. */
	@Test
	public void cropPicture() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = enter(newUser("crop"));
		File file = new File(main.getCacheDir(), "picked.png");
		BufferedImage picture = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = picture.createGraphics();
		g.setColor(java.awt.Color.RED);
		g.fillRect(0, 0, 600, 400);
		g.dispose();
		ImageIO.write(picture, "png", file);
		CutImageActivity.launch(main, null, file.getAbsolutePath(), YoYoEnum.CutImageType.Avatar);
		CutImageActivity cut = follow(main, 2000);
		Field ready = CutImageActivity.class.getDeclaredField("cropReady");
		ready.setAccessible(true);
		assertTrue(toast(), waitFor(() -> {
			try {
				return ready.getBoolean(cut);
			} catch (IllegalAccessException e) {
				return false;
			}
		}, 5000));
		cut.findViewById(R.id.cutimage_ok_btn).performClick();
		Intent back = nextStarted(cut, 3000);
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		String path = back.getStringExtra(CutImageActivity.getImagePathKey());
		assertNotNull(toast(), path);
		assertNotNull(BitmapFactory.decodeFile(path));
		assertTrue(cut.isFinishing());
	}

	/** Job 77: the web video picker finds the videos users posted and hands the chosen one back; playing resolves its address. */
	@Test
	public void pickAndPlayWebVideo() throws Exception {
		String[] b = newUser("poster");
		String circleId = post("circle-addCircle", session(b[2], b[3]), "name", "视频圈" + b[2], "circleType", "1", "description", "看视频")
				.get("circleId").getAsString();
		String url = "http://video.example/cat" + b[2] + ".html";
		post("topic-create", session(b[2], b[3]), "circleId", circleId, "content",
				"<msg><txt>猫咪视频合集</txt><vdo url=\"" + url + "\" thm=\"\" desc=\"猫咪\" dur=\"01:30\" src=\"咕噜\"/></msg>");
		MainActivity main = enter(newUser("viewer"));
		Intent intent = new Intent(main, NetworkVideoActivity2.class);
		intent.putExtra(CircleConstants.selectTypeKey(), false);
		NetworkVideoActivity2 videos = start(intent);
		SearchBar search = videos.findViewById(R.id.search_bar);
		search.getEditView().setText("猫咪");
		search.getSearchButton().performClick();
		clickListRow(videos.getWindow().getDecorView(), "猫咪视频合集");
		assertTrue(videos.isFinishing());
		assertEquals(10002, shadowOf(videos).getResultCode());
		NetworkVideoItemModel picked = (NetworkVideoItemModel) shadowOf(videos).getResultIntent()
				.getSerializableExtra(CircleConstants.selectedVideoKey());
		assertEquals(url, picked.getPlayurl());

		ActivityLauncher.startPlayUrl(main, picked.getPlayurl());
		PlayUrlMakerActivity maker = follow(main, 2000);
		assertTrue(waitFor(() -> maker.isFinishing(), 5000));
		Intent play = shadowOf(maker).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(url, play.getDataString());
	}

	/** Job 78: the city picker goes from a province to one of its cities and hands both back. */
	@Test
	public void pickCity() throws Exception {
		MainActivity main = enter(newUser("city"));
		PlaceChooseActivity.startWithCity(main, "广州");
		PlaceChooseActivity places = follow(main, 2000);
		clickListRow(places.findViewById(R.id.province_list), "广东");
		clickListRow(places.findViewById(R.id.city_list), "深圳");
		assertTrue(places.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(places).getResultCode());
		assertEquals("深圳", shadowOf(places).getResultIntent().getStringExtra("city"));
		assertEquals("广东", shadowOf(places).getResultIntent().getStringExtra("province"));
	}

	/** Job 78: with location on, the city picker offers the located city, and tapping it hands it back. */
	@Test
	public void pickLocatedCity() throws Exception {
		MainActivity main = enter(newUser("located"));
		PlaceChooseActivity.startForLocal(main, true);
		PlaceChooseActivity places = follow(main, 2000);
		View located = places.findViewById(R.id.province_list).findViewById(R.id.place_name);
		assertTrue(waitFor(() -> "北京".equals(((android.widget.TextView) located).getText().toString()), 5000));
		located.performClick();
		assertTrue(places.isFinishing());
		assertEquals("北京", shadowOf(places).getResultIntent().getStringExtra("city"));
	}

	/** Job 78: the place picker shows where the user is and hands back the address tapped on the map. */
	@Test
	public void pickPlaceOnMap() throws Exception {
		MainActivity main = enter(newUser("place"));
		Intent intent = new Intent(main, LocationActivity.class);
		intent.putExtra("search_flag", true);
		LocationActivity map = start(intent);
		// the stand-in map draws nothing to touch: the tap goes to the info window it was given
		Field mapField = LocationActivity.class.getDeclaredField("baiduMap");
		mapField.setAccessible(true);
		Object baiduMap = mapField.get(map);
		Field infoWindow = com.baidu.mapapi.map.BaiduMap.class.getDeclaredField("infoWindow");
		infoWindow.setAccessible(true);
		assertTrue(waitFor(() -> {
			try {
				return infoWindow.get(baiduMap) != null;
			} catch (IllegalAccessException e) {
				return false;
			}
		}, 5000));
		Field listener = com.baidu.mapapi.map.InfoWindow.class.getDeclaredField("listener");
		listener.setAccessible(true);
		((com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener) listener.get(infoWindow.get(baiduMap))).onInfoWindowClick();
		assertTrue(map.isFinishing());
		Intent result = shadowOf(map).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
		assertEquals(39.9087, result.getDoubleExtra("addresslocationx", 0), 1e-6);
		assertEquals(116.3975, result.getDoubleExtra("addresslocationy", 0), 1e-6);
		assertEquals("39.908700,116.397500", result.getStringExtra("locate_address"));
	}
}
