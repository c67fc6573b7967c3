/*
 * Shows a paged, pull-to-refresh list of test records of one of two kinds, chosen by the "type"
 * intent extra (1 or anything else). bindData sets the title, enables pulling in both directions,
 * gives the list and the search bar separate adapters, then starts the first load. The main list
 * and the nickname search each keep their own page number, bigintTime cursor, item list and
 * response handler, but share one requestParams map that every request clears and refills. Tapping
 * an item opens one of two result screens, picked by resultType.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.TitlebarRefreshListViewBaseActivity;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.friend.adapter.MyTestResultAdapter;
import net.quameto.guluguluapp.module.friend.been.MyTestResultItem;
import net.quameto.guluguluapp.module.friend.been.MyTestResultListResponse;

/**
 * 人脉/缘份测试记录
 * 
 */
public class MyTestResultActivity extends TitlebarRefreshListViewBaseActivity {

	
	/**
	 * Shared by loadResults and searchByNickname; each clears it first, so a search request never
	 * carries keys left over from a main-list request.
	 */
	private Map<String, String> requestParams  = new HashMap<String, String>();
	
	//1：人脉测试记录，其他：缘份测试记录
	int  resultType = 1 ; 
	/**
	 * Sent as the page-size value in both the main-list and the search requests.
	 */
	private String pageSize ="15";
	int pageNo = 1;
	int searchPageNo = 1;
	/**
	 * Zero means no cursor yet; only a nonzero value is sent as bigintTime.
	 */
	long lastBigintTime;
	/**
	 * Search counterpart of lastBigintTime, kept apart so searching does not move the main list's
	 * cursor.
	 */
	long lastSearchBigintTime;
	/**
	 * Search text, sent as the nickname parameter by searchByNickname.
	 */
	String nickname;
	
	List<MyTestResultItem> results = new ArrayList<MyTestResultItem>();
	List<MyTestResultItem> searchResults = new ArrayList<MyTestResultItem>();
	
	MyTestResultAdapter resultAdapter;
	MyTestResultAdapter searchAdapter;
	
	/**
	 * Built once and reused for every item click.
	 */
	private Intent clickIntent;
	boolean isSearching = false;


	/**
	 * Main-list responses go to resultHandler and search responses to searchHandler; both handlers
	 * hold this activity.
	 */
	ResponeHandler<MyTestResultListResponse> resultHandler = new MyTestResultMoreHandler(this);
	ResponeHandler<MyTestResultListResponse> searchHandler = new MyTestResultRefreshHandler(this);
 
	@Override
	public String getEmptyText(){
		
		return resultType==1? "暂无人脉测试记录":"暂无缘分测试记录";
	}
	

	@Override
	protected void bindData() {
		super.bindData();
		setTitleText(resultType==1? "人脉测试记录":"缘份测试记录");
		// BOTH turns on pull-down (onPullDownToRefresh) and pull-up (onPullUpToRefresh).
		refreshListView.setMode(Mode.BOTH);
		
		
		
		resultAdapter = new MyTestResultAdapter();
		searchAdapter = new MyTestResultAdapter();
		
		// Separate adapters keep search results from replacing the main list's rows.
		listView.setAdapter(resultAdapter);
		searchBar.setAdapter(searchAdapter);
		
		
		loadResults();
	}
	
	private void loadResults(){
		
		refreshListView.setRefreshing();
		
		
		requestParams.clear();
		requestParams.put("type", String.valueOf(resultType));
		requestParams.put(CircleConstants.currentPageKey(), pageNo+"");
		requestParams.put(CircleConstants.pageSizeKey(), pageSize);
		
		// Right after a pull-down lastBigintTime is 0, so page 1 is requested without a cursor.
		if(lastBigintTime!=0L){
		
			requestParams.put("bigintTime", lastBigintTime+"");
		
		}	
		
		
		YoYoClient.startRequestHadId(ApiConfig.getTestRecord(), requestParams,resultHandler);
		
		

		
	}

	
	final void searchByNickname(){


		requestParams.clear();
		requestParams.put("type", String.valueOf(resultType));
		requestParams.put("nickname", nickname);
		requestParams.put(CircleConstants.currentPageKey(), searchPageNo+"");
		requestParams.put(CircleConstants.pageSizeKey(), pageSize);
		
		if(lastSearchBigintTime!=0L){
		
			requestParams.put("bigintTime", lastSearchBigintTime+"");
		
		}	
		
		YoYoClient.startRequestHadId(ApiConfig.getTestRecord(), requestParams,searchHandler);

	}
	

	@Override
	protected void findView() {
		super.findView();
		addSearchBar(1);
		addFooter();
	
	}
	
	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		//获取测试记录类型,1人脉测试,其他缘份测试
		resultType = intent.getIntExtra("type", 1);
	
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.titlebar_searchbar_refreshlistview_yoyo);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		MyTestResultItem item = (MyTestResultItem) parent.getItemAtPosition(position);
		
		if(clickIntent == null){
			clickIntent = new Intent();
		}
		
		Bundle b =  clickIntent.getExtras();
		if (b != null) {
			b.clear();
		}
		
		// Type 1 opens SeeConnectionsResultActivity in view-only mode with the item's user id as
		// userName; any other type opens FateTestResultActivity, where isFateTest is true only
		// when getResultImgType() is 1.
		if(resultType == 1){
			//跳转到查看人脉测试结果
			clickIntent.putExtra("userName", item.getUserId());
			clickIntent.putExtra("id", item.getId());
			clickIntent.putExtra("isOnlySee", true);
			clickIntent.putExtra("isFriend", item.isFriend());
			clickIntent.setClass(getContext(), SeeConnectionsResultActivity.class);
		}else{
			
			clickIntent.putExtra("id", item.getId());
			clickIntent.putExtra("isFateTest", item.getResultImgType() == 1);
			clickIntent.setClass(getContext(), FateTestResultActivity.class);
		
			
		}
		
		startActivity(clickIntent);
		
		
		
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Cursor and page are reset together so the first page is fetched again from scratch.
		lastBigintTime = 0L;
		pageNo = 1;
		loadResults();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reuses the current pageNo and lastBigintTime as they stand.
		loadResults();
	}

	@Override
	protected void setListener() {
		super.setListener();

		// Search-bar rows go through the same onItemClick as the main list.
		searchBar.setOnItemClickListener(this);

		searchBar.setOnSearchClickListener(new MyTestResultSearchClickListener(this));
		searchBar.setOnRefreshListener(new MyTestResultRefreshListener(this));


	}





}
