/*
 * Lists friends' rankings for one game in a pull-to-refresh list, starting from the items passed
 * by the launching screen. bindData adds the header and footer, allows pulling at both ends, binds
 * a FriendRankAdapter to friendRankItems and requests the current page. Pulling down starts again
 * at page 1, and pulling up asks for the next page. Every request shares requestParams, cursor and
 * the timestamp taken for page 1, and responses go to GameRankingListHandler.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.TitlebarRefreshListViewBaseActivity;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.discovery.adapter.FriendRankAdapter;
import net.quameto.guluguluapp.module.discovery.been.FriendRankItem;
import net.quameto.guluguluapp.module.discovery.been.FriendRankListResponse;
import net.quameto.guluguluapp.module.discovery.been.GameCenterItem;
import net.quameto.guluguluapp.module.discovery.download.GameDownloadHelper;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.ScreenUtils;

public class GameRankingListActivity extends TitlebarRefreshListViewBaseActivity{
	
	FriendRankAdapter rankAdapter;
	
	ArrayList<FriendRankItem> friendRankItems;
	
	private GameCenterItem gameItem;
	
	private TextView headerText;
	
	private RelativeLayout headerLayout;
	
	private int playCount;
	
	/**
	 * Time taken when page 1 was requested. It is reused for later pages, so every page is queried
	 * against the same moment.
	 */
	private long lastRequestTime;
	
	private Map<String,String> requestParams=new HashMap<String,String>();
	
	/**
	 * The page number starts at 1; pull-down resets it and pull-up increments it before each
	 * request.
	 */
	int page=1;
	
	private String cursor = "";
	
	ResponeHandler<FriendRankListResponse> rankingHandler=new GameRankingListHandler(this);
	
	public static void launch(Context context, GameCenterItem game, int playCount, ArrayList<FriendRankItem> friendRankItems) {
		Intent intent = new Intent(context, GameRankingListActivity.class);
		intent.putExtra("friendRankItems", friendRankItems);
		intent.putExtra("gameCenterItem", game);
		intent.putExtra("playCount", playCount);
		context.startActivity(intent);
	}
	
	/**
	 * For example, a pull-down sets page 1 and records the time. Two pull-ups then send pages 2
	 * and 3 with that same time. setRefreshing shows the indicator before the request goes out.
	 */
	private void loadRankingPage(){
		if(page == 1){
			lastRequestTime = XmppUtils.getCurrentTime();
		}
		refreshListView.setRefreshing();
		GameDownloadHelper.requestPagedList(requestParams, page, cursor, lastRequestTime, 
				gameItem.getBuildNummer(), rankingHandler);
	}

	@Override
	protected void bindData() {
		super.bindData();
		addHeaderSpacer();
		addFooter();
		refreshListView.setMode(Mode.BOTH);
		setFooterExpanded(true);
		rankAdapter = new FriendRankAdapter(getContext(), friendRankItems, 1);
		listView.setAdapter(rankAdapter);
		titlebar.setTitle(R.string.friend_ranking);
		// headerText exists here because addHeaderSpacer ran at the start of bindData. The text
		// joins the play count and the game name with literal strings.
		headerText.setText(""+playCount+""+gameItem.getName());
		loadRankingPage();
	}

	/**
	 * The first call builds a layout a_90 tall, with the text and a one-pixel divider pinned to
	 * its bottom, and caches it. Later calls re-add the cached layout instead of building a new
	 * one.
	 */
	@Override
	public void addHeaderSpacer(){
		if(headerLayout != null){
			listView.addHeaderView(headerLayout);
		}else{
			headerLayout=new RelativeLayout(this);
			headerLayout.setClickable(true);
			AbsListView.LayoutParams params=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)getDimension(R.dimen.a_90));
			headerLayout.setLayoutParams(params);
			
			RelativeLayout.LayoutParams textParams=new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			headerText=new TextView(this);
			// Gives 10dp of padding on the left and bottom, pixel-converted so it matches across
			// screen densities.
			int padding=ScreenUtils.dpToPx(10.0F);
			headerText.setPadding(padding, 0, 0, padding);
			headerText.setTextAppearance(getContext(), R.style.a26a);
			headerLayout.addView(headerText, textParams);
			
			View lineView = new View(getContext());
			RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, 1);
			lineView.setBackgroundResource(R.drawable.divider_line_xml);
			lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			headerLayout.addView(lineView, lineParams);
			listView.addHeaderView(headerLayout);
			listView.setHeaderDividersEnabled(false);
		}
	}
	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		friendRankItems = (ArrayList<FriendRankItem>) intent.getSerializableExtra("friendRankItems");
		// A missing extra is replaced with an empty list, so the adapter built in bindData always
		// has a list to wrap.
		if (friendRankItems == null) {
			friendRankItems = new ArrayList<FriendRankItem>();
		}
		gameItem = (GameCenterItem) intent.getSerializableExtra("gameCenterItem");
		// Defaults to 0 when the launcher sent no play count.
		playCount = intent.getIntExtra("playCount", 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.titlebar_refreshlistview_yoyo);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		loadRankingPage();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		loadRankingPage();
	}

}
