/*
 * Hosts a keyword search for network videos across three fixed category tabs, each backed by one
 * NetworkVideoFragment. bindData builds the categories, then the tab titles and fragments in the
 * same order, so tab index, categoryData position and currentFragments position all match. The
 * pager stays hidden until a search. Every search trigger jumps to the first tab and calls
 * loadData, which resets all fragments but fetches only the first. Selecting any other tab later
 * fetches it only when it is still empty.
 */
package net.quameto.guluguluapp.module.video;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.example.refreshlistviewdemo.wRe.RefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.TitleBarActivity;
import net.quameto.guluguluapp.module.image.model.NetworkImageCategoryModel;
import net.quameto.guluguluapp.ui.searchbar.SearchBar;
import net.quameto.guluguluapp.ui.tabpager.OnTabPageSelectedListener;
import net.quameto.guluguluapp.ui.tabpager.TabPagerView;
import net.quameto.guluguluapp.util.ViewUtil;

public class NetworkVideoActivity2 extends TitleBarActivity implements
		NetworkVideoInterface 
{
	private SearchBar searchBar;
	
	private TabPagerView tabPagerView;
	private List<NetworkImageCategoryModel> categoryData = new ArrayList<NetworkImageCategoryModel>();
	/**
	 * Stays null until initFragments runs. Its null-ness gates both initTabs and initFragments, so
	 * after the first build neither of them does anything.
	 */
	private List<Fragment> currentFragments;
	protected int currentCategoryIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_tabpagerview_yoyo);
	}

	@Override
	protected void setListener() {
		super.setListener();
		// Needs tabPagerView to have been found by findView first, or this call fails on null. A
		// tab that already holds items is not refetched, so switching back to it keeps its list.
		tabPagerView.setOnTabPageChangeListener(new OnTabPageSelectedListener() {
			
			@Override
			public void onTabPageSelected(int index) {
				currentCategoryIndex = index;
				loadDataIfEmpty(index);
			}
		});
	}

	@Override
	protected void bindData() {
		super.bindData();
		setTitle("网络视频");
		requestFocus();
		setSearchBar(searchBar);
		// Categories must exist before initTabs and initFragments read positions 0 to 2.
		generateCategoryData();
		initTabs(categoryData);
		initFragments();
		// Stays hidden until a search, because both loadData methods make the pager visible again.
		showTabPageView(View.INVISIBLE);
		searchBar.showSoftWindow();
	}
	
	/**
	 * The order of the entries fixes the tab order, and index 0 is the tab every new search
	 * fetches. Each code becomes a fragment's "category" argument and is sent as the request's
	 * category parameter.
	 */
	private void generateCategoryData(){
		NetworkImageCategoryModel newImageCategoryModel = new NetworkImageCategoryModel();
		newImageCategoryModel.name="最新";
		newImageCategoryModel.code="newest";
		
		categoryData.add(newImageCategoryModel);
		
		NetworkImageCategoryModel imageCategoryModel = new NetworkImageCategoryModel();
		imageCategoryModel.name="热门";
		imageCategoryModel.code="hot";
		
		categoryData.add(imageCategoryModel);
		
		NetworkImageCategoryModel generalCategoryModel = new NetworkImageCategoryModel();
		generalCategoryModel.name="综合";
		generalCategoryModel.code="colligation";
		
		categoryData.add(generalCategoryModel);
	}

	@Override
	protected void findView() {
		super.findView();
		searchBar = (SearchBar) findViewById(R.id.search_bar);		
		tabPagerView = (TabPagerView) findViewById(R.id.tabpageview);
	}

	@Override
	public void onDataChanged(BaseAdapter adapter) {

	}

	@Override
	public void onRefreshListView(RefreshListView refreshListView) {
		// Ends any refresh at once without loading anything.
		refreshListView.onRefreshComplete();
	}

	public void setSearchBar(SearchBar searchBar) {
		this.searchBar = searchBar;
		// The search button, the keyboard search action and a suggestion click below all do the
		// same thing: go to the first tab, then reload.
		searchBar.setDeleteListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchBar.hideSearchButton();
			}
		});

		// 搜索
		searchBar.setSearchListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 搜索
				initSearch();
				loadData();
			}
		});

		// 类键盘的搜索点击
		searchBar.setOnSoftKeySearchListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// 搜索
				initSearch();
				loadData();
				// Returning true marks the editor action as handled.
				return true;
			}
		});

		searchBar.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				initSearch();
				loadData();
			}
		});
		
		searchBar.getEditView().setHint("请输入视频的关键词");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Keeps the keyboard from staying open over the next screen.
		searchBar.hideSoftKeyboard();
	}

	final void initSearch() {
	    // Moves to the first tab, the only one that loadData fetches right away.
	    tabPagerView.setCurrentPage(0);
	}
	
	   /**
	    * The "category" argument is read back in NetworkVideoFragment.onCreate, so it is set here
	    * before setFragments hands the fragments to the pager.
	    */
	   private void initFragment(Fragment fragment, String category) {
	        Bundle args = new Bundle();
	        args.putString("category", category);
	        fragment.setArguments(args);
	    }
	    
	    /**
	     * Runs its body only once: later calls, such as those from a fragment's initData, return
	     * at once. It needs categoryData to hold at least three entries, or get throws
	     * IndexOutOfBoundsException.
	     */
	    public void initFragments() {
	        if (currentFragments == null) {
	            currentFragments = new ArrayList<Fragment>();
	            NetworkVideoFragment fragment1 = new NetworkVideoFragment();
	            NetworkVideoFragment fragment2 = new NetworkVideoFragment();
	            NetworkVideoFragment fragment3 = new NetworkVideoFragment();
	            currentFragments.add(fragment1);
	            currentFragments.add(fragment2);
	            currentFragments.add(fragment3);
	            initFragment(fragment1, categoryData.get(0).code);
	            initFragment(fragment2, categoryData.get(1).code);
	            initFragment(fragment3, categoryData.get(2).code);
	            tabPagerView.setFragments(getSupportFragmentManager(), currentFragments);
	        }
	    }
	    
	    /**
	     * Builds tab titles only while currentFragments is still null, so it has to run before
	     * initFragments, as bindData does. Later calls, for example with a fragment's
	     * categoryData, change nothing.
	     */
	    public void initTabs(List<NetworkImageCategoryModel> data) {
	        if (currentFragments == null) {
	            List<String> tabs = new ArrayList<String>();
	            tabs.add(data.get(0).name);
	            tabs.add(data.get(1).name);
	            tabs.add(data.get(2).name);
	            tabPagerView.setTabDatas(tabs);
	        }
	    }
	
	final void loadData() {
		// Clears every fragment's items of the earlier search, gives it the new search text and
		// resets its paging, but only the first one fetches right away.
		for (int i = 0; i < currentFragments.size(); i++) {
			NetworkVideoFragment f = (NetworkVideoFragment) currentFragments.get(i);
			f.init();
			f.init(searchBar.getSearchValueEdit());
		}
		// Fragments 1 and 2 stay empty, so selecting them later makes loadDataIfEmpty fetch them
		// with the current search text.
		NetworkVideoFragment f = (NetworkVideoFragment) currentFragments.get(0);
		f.init(searchBar.getSearchValueEdit());
		f.findVideoList(searchBar.getSearchValueEdit());
		showTabPageView(View.VISIBLE);
	}
	
	/**
	 * Takes a View visibility constant, for example View.VISIBLE or View.INVISIBLE.
	 */
	public void showTabPageView(int visable) {
		tabPagerView.setVisibility(visable);
	}
	
	/**
	 * index is the tab position, which is also the position in currentFragments.
	 */
	final void loadDataIfEmpty(int index) {
		if (!((NetworkVideoFragment) currentFragments.get(index)).hasData()) {
			loadData(index);
		}
	}
	   
    private void loadData(int index) {
        // Resets paging of the selected fragment only and fetches it; the other tabs keep their
        // loaded items.
        NetworkVideoFragment f = (NetworkVideoFragment) currentFragments.get(index);
        f.init();
        f.findVideoList(searchBar.getSearchValueEdit());
        showTabPageView(View.VISIBLE);
    }
    Timer timer = new Timer();
@Override
protected void handleLeftButtonClicked() {
    final View view = searchBar.getEditView();
    // With zero delay the runnable is only queued, so it runs after this method, including
    // super.handleLeftButtonClicked(), has returned.
    view.postDelayed(new Runnable() {
        @Override
        public void run() {
            ViewUtil.unfocusView(view);
            ViewUtil.hideSoftInput(view);
        }
    }, 0);
    
    super.handleLeftButtonClicked();
}
@Override
protected void onDestroy() {
    super.onDestroy();
}
}
