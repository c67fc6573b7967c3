/*
 * Base for contact-choosing lists. onCreateView builds a pull-to-refresh list with a search bar
 * header and a spacer footer, and subclasses supply the adapter, the data source, getItems and
 * getEmptyText. Callers set mode, choose type, selected keys, click listeners and a result
 * callback through setters. setMode pushes a new mode into both the data source and the list
 * adapter when they exist. updateFooter toggles the footer between height 0 and the a_40
 * dimension, and updateEmptyView shows or hides the search bar's empty text.
 */
package net.quameto.guluguluapp.module.friend.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.refreshlistviewdemo.wRe.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseFragment;
import net.quameto.guluguluapp.module.circle.bean.InviteUserModel;
import net.quameto.guluguluapp.module.friend.adapter.ContactListAdapter;
import net.quameto.guluguluapp.module.friend.callback.ContactChooserListener;
import net.quameto.guluguluapp.module.friend.callback.ResultCallback;
import net.quameto.guluguluapp.ui.searchbar.SearchBar2;
import net.quameto.guluguluapp.util.DeviceUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

public  class ChooseBaseFragment<T> extends BaseFragment {
	protected List<String> selectedKeys = new ArrayList<String>();
	/**
	 * Stays -1 until setMode is called, and bindData passes it to the data source.
	 */
	public int mode = -1;
	public ResultCallback chatListener;
	public RefreshListView refreshListView;
	public AdapterView.OnItemClickListener itemClickListener;
	public AdapterView.OnItemClickListener extraItemClickListener;
	public ContactListAdapter listAdapter;
	public ContactChooserListener<T> dataSource;
	public ListView listView;
	public YoYoEnum.ChooseContactType chooseType;
	public SearchBar2 searchBar;
	private View footerView;

	/**
	 * Changes nothing unless the height differs. Height 0 gets the app background, and any other
	 * height gets the device footer background.
	 */
	private void setFooterHeight(int height) {
		if (footerView != null) {
			AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) footerView.getLayoutParams();
			if (layoutParams.height != height) {
				layoutParams.height = height;
				if(height == 0) {
					footerView.setBackgroundResource(R.color.appbg);
				}else{
					footerView.setBackgroundResource(DeviceUtil.getFooterBackground());
				}
			}
		}
	}

	public void setMode(int mode) {
		this.mode = mode;
		if (dataSource != null) {
			dataSource.onItemSelected(mode);
		}
		if (listAdapter != null) {
			listAdapter.onItemSelected(mode);
		}

	}

	public void setItemClickListener(AdapterView.OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public void setResultCallback(ResultCallback callback) {
		this.chatListener = callback;
	}

	public void setChooseType(YoYoEnum.ChooseContactType type) {
		this.chooseType = type;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to it are seen here.
	 */
	public void setSelectedKeys(List<String> keys) {
		this.selectedKeys = keys;
	}

	public void setChildClickListener(ExpandableListView.OnChildClickListener listener) {
	}
	/**
	 * Creates a clickable empty view of height a_40, adds it as a footer with no divider, then
	 * collapses it through updateFooter(0), so the footer starts hidden.
	 */
	public void addFooter(ListView listView) {
		if (listView != null) {
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					(int) getDimension(R.dimen.a_40));

			footerView = new View(this.getActivity());
			footerView.setClickable(true);
			footerView.setLayoutParams(layoutParams);
			footerView
			.setBackgroundResource(DeviceUtil.getFooterBackground());
			listView.addFooterView(footerView);
			listView.setFooterDividersEnabled(false);
			updateFooter(0);
		}
	}

	/**
	 * Type 0 collapses the footer, and any other value sets it to the a_40 height.
	 */
	public void updateFooter(int type) {
		if (type == 0) {
			setFooterHeight(0);
		} else {
			setFooterHeight((int) getDimension(R.dimen.a_40));
		}
	}

	public void setExtraItemClickListener(AdapterView.OnItemClickListener listener) {
		this.extraItemClickListener = listener;
	}

	public void setHeaderClickListener(AdapterView.OnItemClickListener listener) {

	}

	protected void bindSearchBar() {
		searchBar.setEditTextViewClickListener(new ShowAdapterClickListener(this));
		searchBar.setOnSearchClickListener(new SearchClickListener(this));
	}

	public ContactChooserListener<T> getDataSource(){
		return dataSource;
	}

	protected String getEmptyText() {
		return null;
	}

	/**
	 * Mode 0 shows the search bar's existing empty text if it has one, otherwise sets it from
	 * getEmptyText. Any other mode hides it, and nothing happens before the search bar exists.
	 */
	public void updateEmptyView(int mode) {
		if(searchBar != null){
			if (mode == 0) {
				TextView searchBarEmptyView = searchBar.getEmptyTextView();
				if (searchBarEmptyView != null && !TextUtils.isEmpty(searchBarEmptyView.getText())) {
					searchBar.setEmptyViewVisible(View.VISIBLE);
				}else{
					searchBar.setEmptyView(getEmptyText());
				}
			}else{
				searchBar.setEmptyViewVisible(View.GONE);
			}
		}
	}

	public ArrayList<String> selectedNames = null;
	public String selectedTitle;
	public ArrayList<InviteUserModel> invitedUsers;
	/**
	 * Keeps the given lists by reference, without copying.
	 */
	public void setSelection(ArrayList<String> selectedNames,
			String selectedTitle, ArrayList<InviteUserModel> invitedUsers) {
		this.selectedNames = selectedNames;
		this.selectedTitle = selectedTitle;
		this.invitedUsers = invitedUsers;
	}

	protected List<T> getItems() {
		return null;
	}

	@Override
	protected void bindData() {
		super.bindData();
		if(dataSource != null){
			dataSource.onItemSelected(mode);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// No adapter is set here, so the footer and header are added first. Older ListView
		// versions accept addHeaderView only before setAdapter.
		refreshListView = new RefreshListView(getActivity());
    	refreshListView.setLayoutParams(new FrameLayout.LayoutParams(
    			FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    	listView = refreshListView.getRefreshableView();
		addFooter(listView);
		searchBar = new SearchBar2(this.getActivity());
		listView.addHeaderView(searchBar);
		bindSearchBar();
		return refreshListView;
	}

	@Override
	protected void setListener() {
		// Wires only what is already present, so listeners set later take effect only if
		// setListener runs again.
		if(itemClickListener != null && listView != null){
			listView.setOnItemClickListener(itemClickListener);
		}
		if(chatListener != null && dataSource != null){
			dataSource.setResultCallback(chatListener);
		}
	}

	public void notifyAdapterChanged() {
		// Refreshes only listAdapter. Subclasses with their own adapter extend this.
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
	}
}
