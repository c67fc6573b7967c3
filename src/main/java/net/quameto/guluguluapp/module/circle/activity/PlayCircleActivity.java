/*
 * Builds a four-entry menu screen, with titles from R.array.play_circle and icons from a fixed
 * drawable array, above a search bar that finds circles by keyword. bindData requests the user's
 * circle summary and reads the member grade, which entry 0 passes to circle creation together with
 * countModel. Entry 2 loads up to 90 type-9 circles and passes them as JSON to the Cocos bubble
 * screen, or opens the nearby screen when there are none. Keyword searches send type 15 in pages
 * of 20 and are gated by the loading flag.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.OnRefreshListener;

import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.adapter.SearchCircleAdapter;
import net.quameto.guluguluapp.module.circle.bean.CreateCircleCountModel;
import net.quameto.guluguluapp.module.circle.bean.MyInterestingCircleModelList;
import net.quameto.guluguluapp.module.circle.bean.SearchCircleModel;
import net.quameto.guluguluapp.module.circle.bean.SearchCircleModelList;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.settings.activity.BaseSettingActivity;
import net.quameto.guluguluapp.module.settings.entity.CommonSettingItem;
import net.quameto.guluguluapp.ui.searchbar.OnSearchClickListener;
import net.quameto.guluguluapp.ui.searchbar.SearchBar2;
import net.quameto.guluguluapp.util.ActivityLauncher;
import net.quameto.guluguluapp.util.BroadcastUtil;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.ApiRequests;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

import org.cocos2dx.cpp.CocosBubbleActivity;

/**
 * @ClassName: PlayCircleActivity
 * @Description: 玩圈圈
 *
 */
public class PlayCircleActivity extends BaseSettingActivity {

	SearchBar2 searchBar;

	List<SearchCircleModel> searchResults;
	
	SearchCircleAdapter searchAdapter;
	
	private Bundle launchBundle;
	
	/**
	 * Passed unchanged to CreateCircleStep2Activity on entry 0; nothing in this class assigns it,
	 * so it holds whatever was stored in it by then, or null.
	 */
	CreateCircleCountModel countModel;
	
	String searchWord;
	
	/**
	 * Created on the first search and cleared each time, so only the four search keys are sent;
	 * the market and summary requests build their own maps.
	 */
	private HashMap<String, String> requestParams;
	
	/**
	 * Page size for the type-9 market request only; searches use pageCount.
	 */
	private final int pageSize = 90;

	private final int firstPage = 1;
	
	/**
	 * Stays 0 when there is no current user or the user has no grade.
	 */
	private int memberGrade;
	
	/**
	 * CocosBubbleActivity reads its input from the static Type and JSON_DATA fields, so they are
	 * set before the launch; the reused bundle is cleared and carries no extras.
	 */
	final void launchBubble(String position) {
		if (launchBundle == null) {
			launchBundle = new Bundle();
		}
		launchBundle.clear();
		CocosBubbleActivity.Type = 1;
		CocosBubbleActivity.JSON_DATA = position;
		ActivityLauncher.startActivityWithBundle(this, CocosBubbleActivity.class, false, launchBundle);
	}
	
	private void openJoinCircles() {
		FriendsJoinCirclesActivity2.start(this, getString(R.string.family_join_in_gulu), 0);
	}
	
	
	/**
	 * 搜索圈子
	 */
	final void searchCircles() {
		// A search is sent only while loading is false. It is set true here, and this class itself
		// never sets it back to false.
		if(!loading){
			loading = true;
		searchBar.refreshListView.setRefreshing();
		if(requestParams == null){
			requestParams = new HashMap<String, String>();
		}
		requestParams.clear();
		requestParams.put("searchWord", searchWord);
		requestParams.put(CircleConstants.currentPageKey(), page + "");
		requestParams.put(CircleConstants.pageSizeKey(), pageCount + "");
		requestParams.put("type", "15");
			ApiRequests.requestCircleList(requestParams, searchHandler);
		}
	}

	/**
	 * Search page number; onSearch resets it to 1 for each new keyword.
	 */
	int page = 1;
	private int pageCount = 20;
	//是否在加载数据
	boolean loading = false;

	ResponeHandler<SearchCircleModelList> searchHandler = new PlayCircleSearchResponseHandler(this);

	/**
	 * 获取创建圈子状态
	 */
	private void loadCreateCount() {
		HashMap<String, String> map = new HashMap<String, String>();
		// [isNeedCache] set to 1 is the only parameter of the summary request.
		map.put("[isNeedCache]", "1");
		ApiRequests.requestUserCircleSummary(map, countHandler);
	}

	ResponeHandler<CreateCircleCountModel> countHandler = new PlayCircleCountResponseHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_listviewwithoutscroll);
	}

	@Override
	protected void handleLeftButtonClicked() {
		searchBar.hideSoftKeyboard();
		super.handleLeftButtonClicked();
	}

	@Override
	protected void findView() {
		super.findView();
		searchBar = (SearchBar2) findViewById(R.id.searchbar);
		searchBar.setEventCode(EventCodes.dqzDqzA010);
		listView.setShortFooterDividersEnabled(true);
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
	}

	@Override
	protected void bindData() {
		searchBar.setType(titlebar, 2);
		super.bindData();
		CircleConstants.isLoading = false;
		setTitle(getString(R.string.gulu_market));
		searchBar.setEventCode(EventCodes.dqzDqzA020);
		loadCreateCount();
		
		if(XmppUtils.getCurrentUser() != null && XmppUtils.getCurrentUser().getMemberGrade() != null){
			memberGrade = XmppUtils.getCurrentUser().getMemberGrade().getValue();
		}
	}

	@Override
	protected void generateSettingData() {
		super.generateSettingData();
		
		Resources res = getResources();
		// Indexed in step with titleArray, so R.array.play_circle must not have more than four
		// entries or the loop throws ArrayIndexOutOfBoundsException.
		int[] drawableArray = { R.drawable.xiaozhushou_chuangjiangulu,
				R.drawable.xiaozhushou_guanligulu, R.drawable.douquanzi_paopaozhao,
				R.drawable.douquanzi_haoyouquanzi};

		String[] titleArray = res.getStringArray(R.array.play_circle);
		int len = titleArray.length;
		for (int i = 0; i < len; i++) {
			CommonSettingItem item = new CommonSettingItem();
			item.leftString = titleArray[i];
			item.leftResId = drawableArray[i];
			item.rightString = "";
			item.rightResId = R.drawable.rukou;
			item.leftResId = drawableArray[i];
			commonSettingItems.add(item);
		}
	}

	@Override
	protected void handleItemClicked(int position) {
		super.handleItemClicked(position);
		// Positions follow the menu order: 0 creates a private circle with countModel and
		// memberGrade, 1 opens MyManageCirclesActivity, 2 calls loadMarketCircles, 3 calls
		// openJoinCircles.
		switch (position) {
		case 0:
					CreateCircleStep2Activity.start(this, YoYoEnum.CircleType.PRIVATE.value,
							countModel,memberGrade,1);
			break;
		case 1:
			ActivityLauncher.startActivityOptionallyFinish(getContext(),
					MyManageCirclesActivity.class, false);
			break;
		case 2:
			loadMarketCircles();
			break;

		case 3:
			openJoinCircles();
			break;

		default:
			break;
		}

	}
	@Override
	protected void onPause() {
		super.onPause();
		searchBar.hideSoftKeyboard();
	}
	@Override
	protected void setListener() {
		super.setListener();
		searchBar.setOnSearchClickListener(new OnSearchClickListener() {
			
			@Override
			public void onSearchClicked() {
			}
			
			@Override
			public void onSearch(String keyword) {
				searchWord = keyword;
				if (searchWord.equals(""))
					return;
				// A new keyword starts again from its first page.
				page = 1;
				searchBar.refreshListView.setRefreshing();
				searchCircles();
			}
		});
		searchBar.refreshListView.setOnRefreshListener(new PlayCircleRefreshListener(this));
		searchBar.refreshListView.setMode(Mode.BOTH);
		searchBar.setHint(R.string.please_input_gulu_key);
	}
	
	@Override
	public void onDestroy() {
		// CircleConstants.isLoading is shared static state that bindData cleared; if it was set
		// again before this screen closes, one circle-changed broadcast is sent and the flag is
		// reset.
		if(CircleConstants.isLoading){
			CircleConstants.isLoading = false;
			BroadcastUtil.sendBroadcast(this, CircleConstants.circleChangedAction());
		}
		super.onDestroy();
	}
	
	/**
	 * Both outcomes hide the loading dialog shown by loadMarketCircles. A null reply or null data
	 * does nothing more; an empty list shows a toast and opens AroundLookActivity, and a non-empty
	 * one passes the whole serialized reply to launchBubble.
	 */
	ResponeHandler<MyInterestingCircleModelList> marketHandler = new ResponeHandler<MyInterestingCircleModelList>(){

		@Override
		public void onFailure(MyInterestingCircleModelList listData, Object requestObj) {
			LoadingDialog.hideLoading();
		}

		@Override
		public void onSuccess(MyInterestingCircleModelList listData, Object requestObj) {
			LoadingDialog.hideLoading();
			if(listData != null && listData.getData() != null){
				//判断是否有圈子，如果没有则跳转到附近看看
				if(listData.getData().size() > 0){
					launchBubble(JSON.toJSONString(listData));
				}else{
					ToastUtil.showToast(R.string.around_have_no_circle);
					ActivityLauncher.startActivityOptionallyFinish(getContext(), AroundLookActivity.class, false);
				}
			}
			
		}
		
	}; 
	
	/**
	 * Requests type 9 circles, first page only with up to 90 rows, behind a loading dialog that
	 * marketHandler hides.
	 */
	public void loadMarketCircles(){
		LoadingDialog.showLoading(getContext());
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.clear();
		map.put("type", "9"); // 获取感兴趣的
		map.put(CircleConstants.currentPageKey(), firstPage + "");
		map.put(CircleConstants.pageSizeKey(), pageSize + "");
		ApiRequests.requestCircleList(map, marketHandler);
	}
}
