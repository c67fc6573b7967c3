/*
 * Loads, page by page, the circle members who can become the new owner and shows them in a grouped
 * expandable list, while the search bar keeps its own flat result list and page counter. Browsing
 * goes through loadHeirs, which uses the base class's page index. Searching goes through
 * searchHeirs, which uses currentPage and searchWord. Both send the same member request and differ
 * only in the handler object that gets the reply. The choice is held as selected == 1 on a model
 * plus the selectedHeir reference, and clearOtherSelections keeps at most one model marked across
 * all groups.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.CircleExpandableListViewBaseActivity;
import net.quameto.guluguluapp.module.circle.adapter.GroupedHeirAdapter;
import net.quameto.guluguluapp.module.circle.adapter.SelectHeirAdapter;
import net.quameto.guluguluapp.module.circle.bean.SelectHeirModel;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.util.ApiRequests;

/**
 * 选择继承人: lists the members who can take over the circle, grouped into managers and ordinary
 * members, with a search bar. The chosen member goes back to the caller as a one-item UserItem
 * list under "RESULT_KEY".
 */
public class SelectHeirActivity extends CircleExpandableListViewBaseActivity {

	/**
	 * Taken from the launch intent in getIntentData; every request sends it as "circleId".
	 */
	String circleId;
	int circleType;
	SelectHeirModel selectedHeir;
	/**
	 * Group lists keyed by group name, with groupNames giving their order. findHeirByUsername only
	 * visits keys listed in groupNames, while clearOtherSelections visits every list in the map.
	 */
	HashMap<String, List<SelectHeirModel>> heirGroups = new HashMap<String, List<SelectHeirModel>>();
	List<String> groupNames = new ArrayList<String>();
	/**
	 * The same list instance is handed to heirAdapter in bindData, so changing it and notifying
	 * that adapter changes what the search bar shows.
	 */
	List<SelectHeirModel> searchResults = new ArrayList<SelectHeirModel>();
	SelectHeirAdapter heirAdapter;
	boolean isSearching = false;
	/** Next page of the search list. */
	int currentPage = 1;
	String searchWord;

	/**
	 * The caller gets the chosen member in onActivityResult under requestCode; getIntentData reads
	 * a missing circle type as 0.
	 */
	public static void launch(Activity activity, String circleId, int circleType, int requestCode) {
		Intent intent = new Intent(activity, SelectHeirActivity.class);
		intent.putExtra("circleId", circleId);
		intent.putExtra(CircleConstants.circleTypeKey, circleType);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_base_search_expandablelistview_yoyo);
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		circleId = intent.getStringExtra("circleId");
		circleType = intent.getIntExtra(CircleConstants.circleTypeKey, 0);
	}

	@Override
	protected void bindData() {
		// heirAdapter and the search bar's adapter are created here, and setListener calls methods
		// on heirAdapter, so this method must run before setListener.
		addSearchBar(1);
		setAdapter(new GroupedHeirAdapter(this, groupNames, heirGroups));
		heirAdapter = new SelectHeirAdapter(this, searchResults, circleType, 0);
		searchBar.setAdapter(heirAdapter);
		super.bindData();
		setTitle(getString(R.string.choose_new_group_owner));
		setRightBtnText(getString(R.string.affirm));
		// Nothing is chosen when the screen opens, so the confirm button starts disabled.
		updateRightButton(false);
		loadHeirs();
	}

	@Override
	protected void setListener() {
		super.setListener();
		titlebar.setRightTextButtonClickListener(this);
		((GroupedHeirAdapter) getAdapter()).setOnSelectListener(new SelectHeirCheckListener(this));
		heirAdapter.setOnSelectListener(new SelectHeirItemSelectListener(this));
		searchBar.setOnSearchClickListener(new SelectHeirSearchClickListener(this));
		searchBar.setOnRefreshListener(new SelectHeirRefreshListener(this));
	}

	@Override
	protected void loadFirstPage() {
		// The base class moves the page index first; loadHeirs then reads it through getPageIndex.
		super.loadFirstPage();
		loadHeirs();
	}

	@Override
	protected void loadNextPage() {
		super.loadNextPage();
		loadHeirs();
	}

	private void loadHeirs() {
		// Marks loading as started before the request is sent.
		markLoadingStart();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("circleId", circleId);
		params.put(CircleConstants.currentPageKey(), "" + getPageIndex());
		params.put(CircleConstants.pageSizeKey(), getDefaultPageSize());
		ApiRequests.requestMemberListWhichCanBeNewHost(params, new SelectHeirGroupHandler(this));
	}

	/**
	 * A null or empty searchWord leaves out the "searchWord" key, so the request asks for the
	 * unfiltered list. currentPage is sent as it is and is not advanced here.
	 */
	final void searchHeirs() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("circleId", circleId);
		if (!TextUtils.isEmpty(searchWord)) {
			params.put("searchWord", searchWord);
		}
		params.put(CircleConstants.currentPageKey(), "" + currentPage);
		params.put(CircleConstants.pageSizeKey(), getDefaultPageSize());
		ApiRequests.requestMemberListWhichCanBeNewHost(params, new SelectHeirPageHandler(this));
	}

	/**
	 * The confirm button is usable only while a member is marked as chosen.
	 */
	final void updateRightButton(boolean isFromSearch) {
		titlebar.setRightTextButtonClickableTextColor(selectedHeir != null && selectedHeir.selected == 1);
	}

	/**
	 * Walks the groups in groupNames order and returns the first model with an equal username. A
	 * model with a null username never matches. Returns null when no loaded group holds that name,
	 * for example for a search result from a page that was never loaded into the groups.
	 */
	final SelectHeirModel findHeirByUsername(String username) {
		for (String group : groupNames) {
			List<SelectHeirModel> list = heirGroups.get(group);
			if (list != null) {
				for (SelectHeirModel model : list) {
					if (model.getUsername() != null && model.getUsername().equals(username)) {
						return model;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Compares by reference, so the argument must be the same instance that sits in heirGroups or
	 * it is cleared too. Passing null clears every model.
	 */
	final void clearOtherSelections(SelectHeirModel selected) {
		for (List<SelectHeirModel> list : heirGroups.values()) {
			for (SelectHeirModel model : list) {
				if (model != selected) {
					model.selected = 0;
				}
			}
		}
	}

	final SelectHeirModel getSelectedHeir() {
		return selectedHeir;
	}

	@Override
	protected void handleRightTextButtonClicked() {
		super.handleRightTextButtonClicked();
		// Same test as updateRightButton, so a tap while nothing is chosen returns without setting
		// a result.
		if (selectedHeir == null || selectedHeir.selected != 1) {
			return;
		}
		UserItem user = new UserItem();
		user.setUsername(selectedHeir.getUsername());
		user.setNickname(selectedHeir.nickname);
		user.setPortraitUrl(selectedHeir.portraitUrl);
		ArrayList<UserItem> result = new ArrayList<UserItem>();
		result.add(user);
		Intent data = new Intent();
		// The result is always a list with exactly one UserItem, built from the chosen member's
		// username, nickname and portrait.
		data.putParcelableArrayListExtra("RESULT_KEY", result);
		setResult(RESULT_OK, data);
		finish();
	}
}
