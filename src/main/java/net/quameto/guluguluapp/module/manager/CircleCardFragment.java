/*
 * Lists a circle's member cards for management, with a separate search list shown through a search
 * bar placed in the title bar. Two lists back two adapters: cardList backs the base class's
 * adapter, searchCardList backs cardAdapter, and each is fed by its own response handler. The main
 * list pages by currentPage and searches by searchPage, 20 per page, and both call the same
 * member-list API with type 3. A returned alias edit updates matching cards in both lists and
 * records whether the card was the current user's own.
 */
package net.quameto.guluguluapp.module.manager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.CircleListViewBaseFragment;
import net.quameto.guluguluapp.module.circle.bean.CircleCardModel;
import net.quameto.guluguluapp.module.circle.bean.CircleCardModelList;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.ApiRequests;
import net.quameto.guluguluapp.util.EventCodes;

/**
 * 圈详情－管理页面－各圈内的名片页面
 */
public class CircleCardFragment extends CircleListViewBaseFragment {

	List<CircleCardModel> cardList;
	List<CircleCardModel> searchCardList;
	CircleCardListAdapter cardAdapter;
	private String circleId;
	private String creatorId;

	/**
	 * Search paging starts at page 1, separate from the base class's currentPage.
	 */
	int searchPage = 1;
	private boolean cardChanged;
	ResponeHandler<CircleCardModelList> cardListHandler;
	ResponeHandler<CircleCardModelList> searchHandler;
	String searchWord = "";

	public CircleCardFragment() {
		super();
		cardList = new ArrayList<CircleCardModel>();
		searchCardList = new ArrayList<CircleCardModel>();
		cardListHandler = new CircleCardResponseHandler(this);
		searchHandler = new CircleCardMoreResponseHandler(this);
	}

	@Override
	public int size() {
		return cardList.size();
	}

	/**
	 * Linear scan that returns the first card whose username equals userId, or null when none
	 * matches or the list is null.
	 */
	private CircleCardModel findCardByUsername(String userId, List<CircleCardModel> cards) {
		if (cards != null) {
			int size = cards.size();
			for (int i = 0; i < size; i++) {
				CircleCardModel card = cards.get(i);
				if (card.getUsername().equals(userId)) {
					return card;
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Returns an empty string when no cards are loaded.
	 */
	public String getFirstAlias() {
		return cardList.size() > 0 ? cardList.get(0).getAlias() : "";
	}

	/**
	 * The same user can appear in both lists as separate objects, so each list is searched and its
	 * own adapter notified.
	 */
	public void updateAlias(String userId, String alias) {
		CircleCardModel model = findCardByUsername(userId, cardList);
		if (model != null) {
			model.setAlias(alias);
			adapter.notifyDataSetChanged();
		}
		model = findCardByUsername(userId, searchCardList);
		if (model != null) {
			model.setAlias(alias);
			cardAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Does nothing without a circleId. The shared listMap is cleared first so keys from a search
	 * request are not reused. Here the search word is sent as "nickname", while searchCards sends
	 * it as "searchWord".
	 */
	private void loadCards() {
		if (!TextUtils.isEmpty(circleId)) {
			setRefreshing();
			listMap.clear();
			listMap.put("circleId", circleId);
			if (!TextUtils.isEmpty(searchWord)) {
				listMap.put("nickname", searchWord);
			}
			listMap.put(CircleConstants.currentPageKey(), "" + currentPage);
			listMap.put(CircleConstants.pageSizeKey(), "20");
			listMap.put("type", "3");
			ApiRequests.requestCircleMemberListForManagement(listMap, cardListHandler);
		}
	}

	final void searchCards() {
		if (!TextUtils.isEmpty(circleId)) {
			searchBar.refreshListView.isRefreshing();
			listMap.clear();
			listMap.put("circleId", circleId);
			if (!TextUtils.isEmpty(searchWord)) {
				listMap.put("searchWord", searchWord);
			}
			listMap.put(CircleConstants.currentPageKey(), "" + searchPage);
			listMap.put(CircleConstants.pageSizeKey(), "20");
			listMap.put("type", "3");
			ApiRequests.requestCircleMemberListForManagement(listMap, searchHandler);
		}
	}

	@Override
	protected void findView(View rootView) {
		super.findView(rootView);
		addSearchBarToHeadView(
				((CircleManageContentActivity) getActivity()).titlebar, 1);
	}

	public boolean isCardChanged() {
		return cardChanged;
	}

	/**
	 * Both adapters are created before super.bindData and the first loadCards. The search adapter
	 * is attached to the search bar.
	 */
	@Override
	protected void bindData() {
		addEdageView();
		adapter = new CircleCardListAdapter(getActivity(), cardList,
				circleId, creatorId);
		cardAdapter = new CircleCardListAdapter(getActivity(),
				searchCardList, circleId, creatorId);
		searchBar.setAdapter(cardAdapter);
		super.bindData();
		loadCards();
		searchBar.setEventCode(EventCodes.srqGlqzA070);
	}

	@Override
	protected void pullDownToRefresh() {
		super.pullDownToRefresh();
		loadCards();
	}

	/**
	 * Reuses loadCards with whatever currentPage holds at that moment.
	 */
	@Override
	protected void pullUpToLoadMore() {
		loadCards();
	}

	@Override
	protected void setListener() {
		super.setListener();
		searchBar.setOnSearchClickListener(new CircleCardSearchClickListener(this));
		searchBar.setOnRefreshListener(new RefreshListener(this));
	}

	/**
	 * Any result carrying data is treated as an alias edit, whatever the request code. cardChanged
	 * records that the edited card belongs to the logged-in user and is exposed through
	 * isCardChanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			String username = data.getStringExtra("userId");
			String alias = data.getStringExtra("circle_card");
			updateAlias(username, alias);
			if (XmppUtils.getCurrentUserName().equals(username)) {
				cardChanged = true;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle data = getArguments();
		if (data != null) {
			circleId = data.getString("circleId");
			creatorId = data.getString("creatorId");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.refreshlistview, null);
		return rootView;
	}
}
