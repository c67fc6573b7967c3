/*
 * Shows a pull-to-refresh list of games in pages of 20, built on BaseDownloadListActivity with a
 * GameCenterAdapter over the base class items. The carousel request and the page request both go
 * to one gameListHandler. bindData and a pull-down load page 1 together with the header, and a
 * pull-up asks for the next page. onResume starts a GameStateUpdateThread over the current items,
 * and taps open GameDetailActivity with source 2.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.discovery.adapter.DownloadAdapter;
import net.quameto.guluguluapp.module.discovery.adapter.GameCenterAdapter;
import net.quameto.guluguluapp.module.discovery.been.GameCenterItem;
import net.quameto.guluguluapp.module.discovery.been.GameCenterListResponse;
import net.quameto.guluguluapp.module.discovery.download.GameDownloadHelper;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;

/**
 * 游戏中心
 */
public class GameCenterActivity extends BaseDownloadListActivity<GameCenterItem> {

	/**
	 * Reused for every page request, so each call overwrites currentPage and pageSize in place and
	 * adds the common params again.
	 */
	private Map<String, String> requestParams = new HashMap<String, String>();
	int pageIndex = 1;// 默认是第一页
	private String pageSize = "20";// 默认一页的容量是20
	List<GameCenterItem> gameItems;

	/**
	 * Serves both the carousel and the game-list replies.
	 */
	ResponeHandler<GameCenterListResponse> gameListHandler = new GameCenterListHandler(this);

	public static void launch(Context context) {
		Intent i = new Intent(context, GameCenterActivity.class);
		context.startActivity(i);
	}

	@Override
	protected DownloadAdapter<GameCenterItem> createAdapter() {
		return new GameCenterAdapter(this.getContext(), getListView(), items);
	}

	@Override
	protected void bindItemView(View view, int position) {
		// The bounds check ignores taps that come before gameItems holds that position.
		if (gameItems != null && gameItems.size() > position) {
			GameDetailActivity.launch(getContext(), gameItems.get(position), 2);
		}
	}

	private void initHeaderView() { // 初始化header view
		Map<String, String> map = new HashMap<String, String>();
		GameDownloadHelper.addCommonParams(map);
		map.put("userId", XmppUtils.getCurrentUserName());
		// Both requests pass the "[isNeedCache]" flag as "1" along with the common params; only
		// this one adds the userId.
		map.put("[isNeedCache]", "1");
		YoYoClient.startRequest(ApiConfig.getCarouselImages(), map, gameListHandler);
	}

	private void requestGameCenterPage() {
		GameDownloadHelper.addCommonParams(requestParams);
		this.requestParams.put("currentPage", String.valueOf(pageIndex));
		this.requestParams.put("pageSize", pageSize);
		this.requestParams.put("[isNeedCache]", "1");
		// Puts the list into its refreshing state before the request is sent.
		this.refreshListView.refresh();
		YoYoClient.startRequest(ApiConfig.getGameList(), requestParams,
				gameListHandler);
	}

	public void cacheGameItems(List<GameCenterItem> items) {
		// No thread is started for a null or empty list.
		if (items != null && items.size() != 0) {
			new GameStateUpdateThread(this, items).start();
		}
	}

	@Override
	protected void bindData() {
		super.bindData();
		setTitle(this.getString(R.string.game_center));
		initHeaderView();
		requestGameCenterPage();// 刷新
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		GameDetailActivity.launch(getContext(), items.get(position), 2);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Goes back to page 1 and reloads the header together with the list.
		pageIndex = 1;
		initHeaderView();
		requestGameCenterPage();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is advanced before the request; a failed load steps it back (GameCenterListHandler).
		pageIndex++;
		requestGameCenterPage();

	}

	@Override
	public void onResume() {
		super.onResume();
		cacheGameItems(items);
	}
}
