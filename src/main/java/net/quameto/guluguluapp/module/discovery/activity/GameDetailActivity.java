/*
 * Shows the detail page for one game passed in the launching intent, with its download button,
 * info text, screenshot strip and a preview of the friend ranking. getIntentData reads the game
 * and a request type, and findView binds the views. bindData then fills the title and header,
 * builds the GameCenterAdapter that drives the download button, and sends the friend-ranking and
 * game-detail requests, whose handlers are given this activity. The adapter is registered in
 * onCreate right after setContentView and unregistered in onDestroy, so it must already exist when
 * setContentView returns. Each onResume may start a thread that refreshes the download state.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.TitlebarBaseActivity;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.discovery.adapter.GameCenterAdapter;
import net.quameto.guluguluapp.module.discovery.been.FriendRankItem;
import net.quameto.guluguluapp.module.discovery.been.GameCenterItem;
import net.quameto.guluguluapp.module.discovery.download.GameDownloadHelper;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.DownloadAbleItemView;
import net.quameto.guluguluapp.ui.HorizontalListView;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.ui.ProgressTextView;

public class GameDetailActivity extends TitlebarBaseActivity
            implements AdapterView.OnItemClickListener {
		
	ListViewWithoutScroll rankingListView;
	
	HorizontalListView imageListView;
	
	TextView moreText,
			introductionText, infoText;
	
	View imageDivider;
	
	GameImageAdapter itemClickHandler;
	
	GameCenterItem gameItem;
	
	DownloadAbleItemView downloadView;
	
	private TextView notifyText;
	
	private GameCenterAdapter gameDownloadController;
	
	ArrayList<FriendRankItem> friendRankItems;
	
	private int type;
	
	int playCount;
	
	/**
	 * The game travels as a Serializable extra under "gameCenterItem", and getIntentData reads
	 * "type" back with 2 as its default.
	 */
	public static void launch(Context context, GameCenterItem game,int type) {
		Intent intent = new Intent(context, GameDetailActivity.class);
		intent.putExtra("gameCenterItem", game);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}
	
	/**
	 * The header rows come from the parameter, but the introduction and info text read the
	 * gameItem field; bindData passes the field, so both sources agree.
	 */
	private void showGame(GameCenterItem gameItem) {
		downloadView.setTitle(gameItem.getName());
		downloadView.setSecondLineText(gameItem.getDescription());
		downloadView.setAvatar(gameItem.getLogo());
		setNotifyText(gameItem.getMessage());
		introductionText.setText(this.gameItem.getDetail());
		// Dividing the package size by 1024 twice gives megabytes, so 5242880 gives 5.0.
		float mb = (this.gameItem.getPackageSize() / 1024 * 1.0F / 1024);
		String sizeStr = String.format("", mb);
		StringBuilder builder = new StringBuilder();
		builder.append("");
		builder.append("");
		builder.append(this.gameItem.getDeveloper());
		builder.append("");
		builder.append(sizeStr);
		builder.append("");
		builder.append("");
		builder.append(this.gameItem.getUpdateTime());
		infoText.setText(builder);
	}

	/**
	 * The request carries the common params, the game id, the type, a userId only when type is 2,
	 * and then the cache params, in that order; the response goes to a new GameImagesHandler.
	 */
	private void loadGameDetail(){
		Map<String, String> params=new HashMap<String, String>();
        GameDownloadHelper.addCommonParams(params);
        params.put("", gameItem.getId());
        params.put("type", String.valueOf(type));
        if(type == 2){
        	params.put("userId", XmppUtils.getCurrentUserName());
        }
        GameDownloadHelper.addCacheParams(params);
		GameImagesHandler handler = new GameImagesHandler(this);
        YoYoClient.startRequest(ApiConfig.getGameImagesByGid(), params, handler);
	}
	
	/**
	 * A null or empty text sets the view to GONE, so it leaves no blank gap in the layout.
	 */
	final void setNotifyText(String text) {
		if (TextUtils.isEmpty(text)) {
			notifyText.setVisibility(View.GONE);
		} else {
			notifyText.setVisibility(View.VISIBLE);
			notifyText.setText(text);
		}
	}
	
	/**
	 * Asks for page 1 of the ranking with a fresh, empty param map, the current time and the
	 * game's build number.
	 */
	private void loadFriendRanking(){
		FriendRankHandler handler=new FriendRankHandler(this);
		GameDownloadHelper.requestPagedList(new HashMap<String,String>(), 1, "", 
				XmppUtils.getCurrentTime(), gameItem.getBuildNummer(), handler );
	}
	
	/**
	 * A thread starts only when a game is present and its state is anything other than 1. onResume
	 * calls this, so state changes made on other screens show up on return.
	 */
	public void refreshDownloadState(){
    	if(gameItem != null && gameItem.getState() != 1 ) { 
    		GameDetailStateThread thread=new GameDetailStateThread(this);
    		thread.start();
    	}
    }
	
	@Override
	protected void bindData() {
		super.bindData();
		// The list holds at most this one game, and the adapter gets an empty list when the intent
		// carried none.
		List<GameCenterItem> datas=new ArrayList<GameCenterItem>();
		if(gameItem != null){
			titlebar.setTitle(gameItem.getName());
			datas.add(gameItem);
			
			ProgressTextView buttonProgressView=downloadView.getButtonProgressView();
			// The game is stored as the button's tag, and setListener routes the button's clicks
			// to gameDownloadController.
			buttonProgressView.setTag(gameItem);
			
			GameDownloadHelper.updateDownloadButton(buttonProgressView, gameItem.getState());
		}
		gameDownloadController=new GameCenterAdapter(getContext(), downloadView, datas);
		showGame(gameItem);
		loadFriendRanking();
		loadGameDetail();
	}

	@Override
	protected void findView() {
		super.findView();
		downloadView=(DownloadAbleItemView) findViewById(R.id.game_detail_downloadview);
		downloadView.setAvatarLeftMargin((int)getDimension(R.dimen.a_20));
		notifyText = (TextView)findViewById(R.id.game_detail_notify_tv);
		rankingListView = (ListViewWithoutScroll)findViewById(R.id.game_detail_ranking_listview);
		// Removing the divider and setting its height to 0 leaves no gap between ranking rows.
		rankingListView.setDividerHeight(0);
		rankingListView.setDivider(null);
		rankingListView.setHeaderDividersEnabled(false);
		rankingListView.setFooterDividersEnabled(false);
		imageListView = (HorizontalListView)findViewById(R.id.game_detail_image_list);
		introductionText = (TextView)findViewById(R.id.game_detail_introduction);
		infoText = (TextView)findViewById(R.id.game_detail_info);
		moreText = (TextView)findViewById(R.id.game_detail_more_tv);
		imageDivider = findViewById(R.id.game_detail_image_divider);
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		gameItem = (GameCenterItem) intent.getSerializableExtra("gameCenterItem");
		// A missing extra defaults to 2, which makes loadGameDetail add the userId.
		type = intent.getIntExtra("type", 2);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.game_detail_more_tv:
			// Passes playCount and friendRankItems as they are at the moment of the tap.
			GameRankingListActivity.launch(getContext(),gameItem,playCount,friendRankItems);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_detail);
		// gameDownloadController is only assigned in bindData, so bindData must have run by this
		// point; unregister in onDestroy balances this call.
		gameDownloadController.register();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		gameDownloadController.unregister();
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View view, int pos, long id) {
		itemClickHandler.showImageAt(view, pos);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshDownloadState();
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		moreText.setOnClickListener(this);
		// setOnClickListener makes a view clickable, so setClickable(false) must come after it;
		// the more text stays inert until something makes it clickable again.
		moreText.setClickable(false);
		imageListView.setOnItemClickListener(this);
		downloadView.getButtonProgressView().setOnClickListener(gameDownloadController);
	}

}
