/*
 * Lists the videos of one category, taken from the "category" argument, and pages through the
 * findVideoList API. findVideoList sends the current paging state, the optional title and the
 * category. responeHandler then replaces the rows on a first-page response or appends them
 * otherwise, and adopts the paging state the response returns. Pull-down resets and refetches,
 * while pull-up fetches with the stored state. NetworkVideoActivity2 drives each fragment through
 * init, init(String), findVideoList and hasData. Clicking a row returns that video to the calling
 * activity and finishes it.
 */
package net.quameto.guluguluapp.module.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.CircleListViewBaseFragment;
import net.quameto.guluguluapp.module.image.model.NetworkImageCategoryModel;
import net.quameto.guluguluapp.util.ContentTextUtils;

/**
 * 网络视频列表页面
 */
public class NetworkVideoFragment extends CircleListViewBaseFragment {
	/** 分类数据 */
	List<NetworkImageCategoryModel> categoryData = new ArrayList<NetworkImageCategoryModel>();
	
	/**
	 * Cleared on a first-page response and appended to on later pages.
	 */
	List<NetworkVideoItemModel> itemData = new ArrayList<NetworkVideoItemModel>();// 接受数据
	private String url;
	private String category = "newest";
	/**
	 * The search text stored by init(String), which pull-down and pull-up reuse.
	 */
	private String title;
	
	private NetworkVideoInterface networkVideoInterface;
	/**
	 * pageNo, index and pageNumber are sent with each request. Both init methods reset them, and
	 * each non-empty response overwrites them.
	 */
	int pageNo = 1;
	int index = 0;
	int pageNumber = 1;
	private ResponeHandler<NetworkVideoModelList> responeHandler = new ResponeHandler<NetworkVideoModelList>() {
		@Override
		protected boolean isCancelToast() {
			return false;
		}

		@Override
		public void onFailure(NetworkVideoModelList errorMsg,
				Object errorExtral) {
		    complete();
		}
		
		@SuppressWarnings("unchecked")
	    @Override
		public void onSuccess(NetworkVideoModelList result,
				Object extral) {   
            complete();
			HashMap<String, String> params = (HashMap<String, String>) extral;
			// isSearch is true when the result or its item list is null, and the result is then
			// treated like an empty page.
			boolean isSearch=result==null||result.items==null;
			if (isSearch||result.items.size() == 0) {
				// 搜索请求无数据
				if ("1".equals(params.get("pageNo"))) {
					itemData.clear();
					refreshListData();
				}
				setFooterDividersEnabled();
			}else {
				String typeValue = params.get("type");
				// Categories are merged only when the request carried type "0".
				if (result.category != null && "0".equals(typeValue)) {
					categoryData.addAll(result.category);
					initData();
				}
				if ("1".equals(params.get("pageNo"))) {
					itemData.clear();
				}
				if (result.items != null) 
				{
					itemData.addAll(result.items);
				}
				refreshListData();
				// Paging comes straight from the response: if it carries pageNo 2, the next
				// pull-up sends pageNo=2. The fragment never increments these values itself.
				pageNo = result.pageNo;
				pageNumber = result.pageNumber;
				index = result.index;
				setFooterDividersEnabled();
			}
		}
	};

    /**
     * Routes through the host activity. initTabs and initFragments do nothing once the fragments
     * exist, so in that case only the pager's visibility changes.
     */
    final void initData() {
        NetworkVideoActivity2 mActivity = (NetworkVideoActivity2) getActivity();
        mActivity.showTabPageView(View.VISIBLE);
        mActivity.initTabs(categoryData);
        mActivity.initFragments();
    }
	
	@Override
	protected void pullDownToRefresh() {
		super.pullDownToRefresh();
		// init() resets paging and clears the rows before fetching page 1 again.
		init();
		findVideoList(title);
	}
	
	@Override
	protected void pullUpToLoadMore() {
		// Fetches with the paging state taken from the last response.
		findVideoList(title);
	}
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.refreshlistview2, container, false);
		return view;
	}

	@Override
	protected void setListener() {
		super.setListener();

	}

	@Override
	protected void bindData() {
		addCommonFooterView();
		adapter=new NetworkVideoAdapter(getActivity(), itemData);
		super.bindData();
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		// 设置上拉，下拉都有效
		this.refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// networkVideoInterface is set only in onAttach, and only when the host is
		// NetworkVideoActivity2.
		networkVideoInterface.onDataChanged(adapter);
	}

	@Override
	protected void itemClicked(int position) {
	    super.itemClicked(position);
        Intent intent = new Intent();
        String title = "1";
        intent.putExtra("isSelected", title);
        NetworkVideoItemModel networkVideoItemModel = itemData.get(position);
        if (networkVideoItemModel != null) {
            // HTML entities in both URLs are escaped before the item goes back to the caller.
            networkVideoItemModel.setPlayurl(ContentTextUtils.escapeHtmlEntities(networkVideoItemModel.getPlayurl()));
            networkVideoItemModel.setThumbpicurl(ContentTextUtils.escapeHtmlEntities(networkVideoItemModel.getThumbpicurl()));
        }
        intent.putExtra(CircleConstants.selectedVideoKey(), networkVideoItemModel);
        // Returns the selected item with result code 10002 and closes the host activity.
        getActivity().setResult(10002, intent);
        getActivity().finish();
	}
	
	@Override
	protected int size() {
		return itemData.size();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			if (activity != null) {
				// If the cast fails, the exception is swallowed and networkVideoInterface stays
				// null.
				networkVideoInterface = (NetworkVideoActivity2) activity;
			}
		} catch (ClassCastException e) {
		}
	}
	
	public boolean hasData()
	{
		// NetworkVideoActivity2.loadDataIfEmpty uses this to decide whether a selected tab needs
		// fetching.
		return itemData!=null&&itemData.size()>0;
	}

	public void init() {
		pageNumber = 1;
		index = 0;
		pageNo = 1;
		// Before bindData there is no adapter, so paging is reset but the rows are left untouched.
		if(adapter==null)return;
		itemData.clear();
		adapter.notifyDataSetChanged();
	}
	/**
	 * Stores the search text and resets paging without clearing rows or notifying the adapter.
	 */
	public void init(String title) {
		this.title = title;
		pageNo = 1;
		index = 0;
		pageNumber = 1;
	}
	
	/**
	 * 查询视频列表
	 * 
	 * @param title
	 */
	public void findVideoList(String title) {
		setRefreshing();
		// Clearing first keeps keys such as title from an earlier request out of this one.
		listMap.clear();
		listMap.put(CircleConstants.currentPageKey(), 20 + "");
		listMap.put("pageNo", pageNo + "");
		listMap.put("pageNumber", pageNumber + "");
		listMap.put("index", index + "");
		listMap.put(CircleConstants.pageSizeKey(), "10");
		// An empty title or category is left out of the request entirely.
		if (!TextUtils.isEmpty(title)) {
			listMap.put("title", title);
		}
		if (!TextUtils.isEmpty(category)) {
			listMap.put("category", category + "");
		}
		YoYoClient.startRequestHadId(
                ApiConfig.findVideoList(), listMap, responeHandler);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
        if (args != null) {
            // If the arguments lack "category", getString returns null and replaces the default
            // "newest". findVideoList then omits the category.
            this.category = args.getString("category");
        }
	}

	@Override
	protected void findView(View view) {		
		refreshListView =  (RefreshListView)(view.findViewById(R.id.refreshlistview));
		listView=refreshListView.getRefreshableView();
	}

}
