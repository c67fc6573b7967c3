/*
 * Shows a pull-to-refresh list of face packages fetched page by page from the server, with an
 * auto-scrolling poster carousel as the list header. The static allFaces list holds the locally
 * known faces and outlives the activity; FaceDetailActivity reads it and removes entries from it
 * through the static helpers here. bindData builds the footer, header and adapter, clears
 * allFaces, starts FaceLoadThread, and then requests the posters. Pull gestures reach refreshList
 * or loadMore through FaceCenterRefreshListener, and onActivityResult merges the results of the
 * screens this activity opens back into the list.
 */
package net.quameto.guluguluapp.module.facecenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.db.FaceDb;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.circle.TitleBarActivity;
import net.quameto.guluguluapp.module.download.services.DownloadingService;
import net.quameto.guluguluapp.module.facecenter.adapter.AllFaceAdapter;
import net.quameto.guluguluapp.module.facecenter.adapter.FaceListAdapter;
import net.quameto.guluguluapp.module.facecenter.model.FaceItemModel;
import net.quameto.guluguluapp.module.facecenter.model.FaceItemModelList;
import net.quameto.guluguluapp.module.facecenter.model.FacePosterModel;
import net.quameto.guluguluapp.module.facecenter.model.FacePosterModelList;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.PointSelectedView;
import net.quameto.guluguluapp.ui.autoscrollviewpager.AutoScrollViewPager;
import net.quameto.guluguluapp.ui.extensilelistView.ExtensileRefreshListView;
import net.quameto.guluguluapp.ui.roundedimageview.PostRoundedImageView;
import net.quameto.guluguluapp.util.BroadcastUtil;
import net.quameto.guluguluapp.util.StorageUtils;
import net.quameto.guluguluapp.util.YoYoEnum;

public class FaceCenterActivity extends TitleBarActivity implements ViewPager.OnPageChangeListener {

	ExtensileRefreshListView refreshListView;
	private ListView listView;

	private AutoScrollViewPager headerPager;
	private PointSelectedView pointView;
	AllFaceAdapter adapter;
	FacePosterPagerAdapter pagerAdapter;
	List<FacePosterModel> posters = new ArrayList<FacePosterModel>();
	List<FaceItemModel> faces = new ArrayList<FaceItemModel>();
	List<View> posterViews;
	/**
	 * Static and shared across instances and screens, so every edit here is seen by any other
	 * screen that reads it; the static helpers below walk it by index, so it must not change
	 * during those loops.
	 */
	public static List<FaceItemModel> allFaces = new ArrayList<FaceItemModel>();
	
	private View footerView;
	public static void launch(Context context){
		Intent intent = new Intent(context,FaceCenterActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Removes every entry whose id matches, not just the first; an empty id returns without
	 * touching the list.
	 */
	public static void removeFaceById(String faceId){
		if(TextUtils.isEmpty(faceId) || allFaces == null){
			return ;
		}
		
		for(int i = 0; i < allFaces.size(); i++){
			FaceItemModel face = allFaces.get(i);
			if(faceId.equals(face.id)){
				allFaces.remove(face);
				// stay on the same index after removal
				i--;
			}
		}
	}

	/**
	 * For each owned face, the first allFaces entry with the same id gives it its configName, and
	 * that entry takes the owned face's dirName. Both lists and every id must be non-null. The
	 * count is read once, so allFaces must not grow or shrink during the loop.
	 */
	public static void syncFaceStates(List<FaceItemModel> ownFaces){
		int allFaceCount = allFaces.size();
		int faceSize = ownFaces.size();
		for (int k = 0; k < faceSize; k++) {
			FaceItemModel m = ownFaces.get(k);
			for (int i = 0; i < allFaceCount; i++) {
				if (m.id.equals(allFaces.get(i).id)) {
					m.configName = allFaces.get(i).configName;
					allFaces.get(i).dirName = m.dirName;
					break;
				}
			}
		}
	}
	
	/**
	 * Same lookup as syncFaceStates for a single face, but it only copies configName and leaves
	 * the shared entry unchanged.
	 */
	public static void syncFaceState(FaceItemModel m){
		int allFaceCount = allFaces.size();
		for (int i = 0; i < allFaceCount; i++) {
			if (m.id.equals(allFaces.get(i).id)) {
				m.configName = allFaces.get(i).configName;
				break;
			}
		}
	}
	
	protected void loadMore() {
		requestFaces();
	}

	/**
	 * Runs three passes in order: it drops duplicates, recomputes each status, then moves faces
	 * with no folder on disk to the end. Duplicates keep their first occurrence; for example, ids
	 * [x, y, x] become [x, y].
	 */
	public void refreshFaceList() {
		// drop duplicate ids
		for (int i = 0; i < allFaces.size(); i++) {
			FaceItemModel face = allFaces.get(i);
			for (int k = i + 1; k < allFaces.size(); k++) {
				if (face.id.equals(allFaces.get(k).id)) {
					allFaces.remove(k);
					k--;
				}
			}
		}

		int faceCount = allFaces.size();
		for (int i = 0; i < faceCount; i++) {
			FaceItemModel model = allFaces.get(i);
			// Status is recomputed only after deduplication, so updateFaceStatus never sees two
			// entries with one id.
			model.updateFaceStatus(allFaces);
		}
		
		// faces whose folder is missing go back to the download state and move to the end
		List<FaceItemModel> ownedFaces = null;
		for (int i = 0; i < allFaces.size(); i++) {
			FaceItemModel m = allFaces.get(i);
			// The folder is a dot-prefixed name under the face directory; for example, dirName
			// "abc" is checked as faceDir/.abc.
			File file = new File(StorageUtils.getFaceDir() + File.separator + "." + m.dirName);
			if (!file.exists()) {
				m.isOwned = YoYoEnum.FaceStatus.Download.value;
				if(ownedFaces == null){
					ownedFaces = new ArrayList<FaceItemModel>();
				}
				// Removing and then stepping i back keeps the next element from being skipped. The
				// collected faces are appended in their original relative order.
				allFaces.remove(m);
				ownedFaces.add(m);
				i--;
			}
		}

		if (ownedFaces != null) {
			allFaces.addAll(ownedFaces);
		}
	}

	private ListView getListView() {
		return listView;
	}

	int page = 1;

	/**
	 * Resetting page to 1 also makes requestFaces add the cache flag.
	 */
	protected void refreshList() {
		refreshListView.completeExtensileRefresh();
		page = 1;
		requestFaces();
	}

	private ResponeHandler<FacePosterModelList> posterHandler = new FacePosterResponseHandler(this);
	private ResponeHandler<FaceItemModelList> faceHandler = new FaceListResponseHandler(this);

	/**
	 * Clearing allFaces first means the load thread starts from an empty shared list rather than
	 * appending to stale entries.
	 */
	private void reloadFaces() {
		allFaces.clear();
		new FaceLoadThread(this).start();
	}

	@Override
	protected void bindData() {
		FaceListAdapter.dataChanged = false;
		DownloadingService.startDownloadByPath(this, StorageUtils.getFaceDir());

		super.bindData();
		// The footer is added before setAdapter, because ListView on older Android versions needs
		// footers in place before the adapter is set.
		addFooter();
		initHeaderPager();
		getListView().setHeaderDividersEnabled(false);
		getListView().setFooterDividersEnabled(false);
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new AllFaceAdapter(this, faces);
		adapter.setListView(getListView());
		adapter.registerReceiver();
		getListView().setAdapter(adapter);
		setTitle(getString(R.string.countenance_center));
		setRightBtnText(getString(R.string.my_face));
		reloadFaces();
		requestPosters();
	}

	private void initHeaderPager() {
		View headerView = LayoutInflater.from(getContext()).inflate(R.layout.autoscrollviewpager_yoyo, null);
		headerPager = (AutoScrollViewPager) headerView.findViewById(R.id.autoscrollviewpager);
		pointView = (PointSelectedView) headerView.findViewById(R.id.autoscrollviewpager_point);
		refreshListView.setLoadingHeaderView(headerView);
		refreshListView.addExtensileItem(headerPager);
		refreshListView.setShowProgressbar(false);
	}

	/**
	 * Builds one placeholder image per poster, all sharing one LayoutParams instance. Starting at
	 * item 3000 of a cycling pager leaves room to swipe backwards, and onPageSelected maps the
	 * position back with modulo; with 4 posters, 3000 % 4 = 0 selects the first dot. Pages change
	 * every 2000 ms.
	 */
	final void setupPosterPager() {
		posterViews = new ArrayList<View>();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < posters.size(); ++i) {
			PostRoundedImageView img = new PostRoundedImageView(this);
			img.setImageResource(R.drawable.quanziyonghu_da9);
			img.setLayoutParams(params);
			posterViews.add(img);
		}

		headerPager.setAdapter(pagerAdapter = new FacePosterPagerAdapter(this));
		headerPager.setCycle(true);
		headerPager.setCurrentItem(3000);
		headerPager.setInterval(2000L);
		headerPager.setOnPageChangeListener(this);
		pointView.setPageSize(posters.size());
	}

	/**
	 * The first call creates a zero-height footer. Later calls re-add the same view instead of
	 * building a new one.
	 */
	@SuppressWarnings("deprecation")
	public void addFooter() {
		if (footerView != null) {
			getListView().addFooterView(footerView);
		} else {
			int footerHeight = (int) getDimension(R.dimen.a_40);
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, footerHeight);
			footerView = new View(this);
			footerView.setClickable(true);
			footerView.setLayoutParams(layoutParams);
			footerView.setBackgroundResource(R.drawable.bg_topic_footer_xml);
			getListView().setFooterDividersEnabled(false);
			getListView().addFooterView(footerView);
			setFooterHeight(0);
		}
	}

	public void setFooterHeight(int height) {
		if (footerView != null) {
			AbsListView.LayoutParams params = (AbsListView.LayoutParams) footerView.getLayoutParams();
			params.height = height;
			footerView.setLayoutParams(params);
		}
	}

	/**
	 * The footer is 0 high when the adapter is empty and the a_40 dimension high otherwise; with
	 * no adapter yet, nothing changes.
	 */
	protected void updateFooterHeight() {
		if (adapter != null) {
			if (adapter.getCount() == 0) {
				setFooterHeight(0);
			} else {
				int footerHeight = (int) getDimension(R.dimen.a_40);
				setFooterHeight(footerHeight);
			}
		}
	}

	@Override
	public void onPageScrolled(int pos, float v, int offset) {
	}

	@Override
	public void onPageSelected(int pos) {
		// Folds the large cyclic position into a poster index; for example, position 3005 with 4
		// posters lights dot 1.
		int index = pos % posters.size();
		pointView.setCurrentItem(index);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	public void requestPosters() {
		Map<String, String> params = null;
		String url = ApiConfig.getCarouselImageExpressionPackageList();
		YoYoClient.startRequestHadId(url, params, posterHandler);
	}

	/**
	 * With page 2, this sends currentPage "2" and pageSize "15" and no cache key; only page 1 asks
	 * for caching.
	 */
	public void requestFaces() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("currentPage", "" + page);
		params.put("pageSize", "15");
		if(page == 1){
			params.put("[isNeedCache]", "1");
		}
		String url = ApiConfig.getImageExpressionPackageList();
		YoYoClient.startRequestHadId(url, params, faceHandler);
	}

	@Override
	protected void findView() {
		super.findView();
		refreshListView = (ExtensileRefreshListView) findViewById(R.id.listview);
		listView = refreshListView.getRefreshableView();
		listView.setDividerHeight(0);
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
	}

	@Override
	protected void handleRightTextButtonClicked() {
		super.handleRightTextButtonClicked();
		MyFaceActivity.startForResult(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Reloads allFaces from the database for the current user and normalizes it. Then every
		// listed face whose id matches but whose isOwned differs is set to Downloaded, whatever
		// the direction of the difference.
		if (requestCode == 2 && data != null) {
			allFaces.clear();
			allFaces.addAll(FaceDb.queryFaces(XmppUtils.getCurrentUserName()));
			refreshFaceList();
			
			int facesSize = allFaces.size();
			int allSize = faces.size();
			for(int i = 0; i < facesSize; i++){
				FaceItemModel m = allFaces.get(i);
				for(int j = 0; j < allSize; j++){
					FaceItemModel item = faces.get(j);
					if(m.id.equals(item.id)){
						if(m.isOwned != item.isOwned){
							item.isOwned = YoYoEnum.FaceStatus.Downloaded.getValue();
						}
					}					
				}
			}
			
			adapter.notifyDataSetChanged();
			return;
		}

		// Applies the returned package URL and status to the row at the adapter's current
		// position; if the extra is missing, the status defaults to Download. The adapter then
		// handles the row as a button click.
		if (requestCode == 3 && data != null) {
			String packageUrl = data.getStringExtra("packageUrl");
			int faceStatus = data.getIntExtra("faceStatus", YoYoEnum.FaceStatus.Download.value);
			FaceItemModel model = faces.get(adapter.getCurrentPosition());
			model.setFaceStatus(faceStatus);
			model.packageUrl = packageUrl;
			adapter.onFaceButtonClick(model);
			adapter.notifyDataSetChanged();
			return;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_face_yoyo);
	}

	@Override
	public void onDestroy() {
		headerPager.stopAutoScroll();

		// The stop broadcast is sent only when DownloadingService reports no active tasks, so
		// running downloads continue after this screen closes.
		if (!DownloadingService.hasActiveTasks()) {
			BroadcastUtil.sendBroadcast(this, "action_stop_service");
		}
		super.onDestroy();
	}

	/**
	 * Auto-scroll and the adapter receiver are paused here and restarted in onResume, so they run
	 * only while the screen is in the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		headerPager.stopAutoScroll();
		adapter.unregisterReceiver();
	}

	@Override
	public void onResume() {
		super.onResume();
		headerPager.startAutoScroll();
		adapter.registerReceiver();
	}

	@Override
	protected void setListener() {
		super.setListener();
		titlebar.setRightTextButtonClickListener(this);
		refreshListView.setOnMyRefreshListener(new FaceCenterRefreshListener(this));
	}
}
