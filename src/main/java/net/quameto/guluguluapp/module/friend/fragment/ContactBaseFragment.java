/*
 * Base screen for the contact list: a letter-indexed expandable list with a search bar header and
 * an optional top view, filled by ContactCountUitl callbacks. findView must run before bindData
 * and setListener, since both use the views it looks up. bindData registers this fragment as a
 * contact count listener, builds the adapter and starts a load when nothing is shown yet;
 * onDestroy unregisters it. Data arrives in contactChange, or in
 * contactInsertToSqlonRefreshComplete, which posts its update to the UI thread. Tapping a list row
 * or a search result opens a chat with that user.
 */
package net.quameto.guluguluapp.module.friend.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ExpandableListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseFragment;
import net.quameto.guluguluapp.module.friend.adapter.AliasItemRenderer;
import net.quameto.guluguluapp.module.friend.adapter.GroupedContactListAdapter;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.been.RelationshipCount;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.been.UserListResponse;
import net.quameto.guluguluapp.module.friend.utils.ChatActivityEnterclose;
import net.quameto.guluguluapp.module.friend.utils.ContactCountUitl;
import net.quameto.guluguluapp.module.friend.utils.ContactCountUitl.ContactCountListener;
import net.quameto.guluguluapp.module.friend.utils.UserUtils;
import net.quameto.guluguluapp.ui.PHExpandableListView;
import net.quameto.guluguluapp.ui.SideBar;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.searchbar.SearchBar2;
import net.quameto.guluguluapp.util.YoYoEnum;

public class ContactBaseFragment extends BaseFragment implements OnClickListener, OnItemClickListener, ContactCountListener {
    /**
     * allUsers is replaced with the page only when contactChange gets a non-null param, while
     * pageUsers is replaced on every non-null response.
     */
    protected List<UserItem> allUsers = new ArrayList();
    protected PHExpandableListView pullListView;
    protected PullToRefreshExpandableListView pullToRefreshView;
    protected ExpandableListView listView;
    protected GroupedContactListAdapter contactAdapter;
    protected SideBar sideBar;
    protected List<UserItem> pageUsers = new ArrayList();
    /**
     * Created, or cleared, by initSearchBar.
     */
    protected List<UserItem> searchResults;
    public Titlebar titleBar;
    private YoYoEnum.ChooseContactType chooseType;
    AliasItemRenderer searchAdapter;
    Runnable searchRunnable;
    SearchBar2 searchBar;
    private ChatMessage chatMessage;


    /**
     * 添加搜索条件
     */
    public void addSearchHeader(final int chatType) {
        searchBar = new SearchBar2(getActivity());
        // AbsListView layout params, full width and wrap height, as a list header view needs.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        searchBar.setLayoutParams(params);
        // setType takes the title bar, so findView must have run first.
        searchBar.setType(titleBar, chatType);
        this.listView.addHeaderView(searchBar);
    }

    /**
     * 搜索用户
     */
    void searchUsers(String chatType) {
        new SearchUserThread(this, chatType).start();
    }

    /**
     * 初始化搜索条件
     */
    void initSearchBar() {
        // The adapter and runnable are created once and reused; results are cleared on every call,
        // so each search starts empty.
        if (this.searchAdapter == null) {
            this.searchAdapter = new AliasItemRenderer(true);
            this.searchBar.setAdapter(this.searchAdapter);
        }
        if (this.searchResults == null) {
            this.searchResults = new ArrayList();
        } else {
            this.searchResults.clear();
        }
        if (this.searchRunnable == null) {
            this.searchRunnable = new ContactRefreshRunnable(this);
        }
    }

    protected void refreshList() {
        this.startRefresh(false, false);
    }

    public void startChatWith(UserItem userModel) {
        // One ChatMessage is reused, with its names overwritten on each call.
        if (this.chatMessage == null) {
            this.chatMessage = new ChatMessage();
        }
        chatMessage.setNickName(UserUtils.getName(userModel));
        chatMessage.setUserName(userModel.getUsername());
        ChatActivityEnterclose.startChat(getActivity(), false, chatMessage);
    }

    public void startRefresh(boolean fromServer, boolean silent) {
        // Shows the refreshing indicator first, then passes both flags to requestContacts in the
        // same order.
        this.pullToRefreshView.setRefreshing();
        this.requestContacts(fromServer, silent);
    }

    public void loadIfEmpty() {
        // Loads with (false, true) only when nothing is shown, so binding over a filled list sends
        // no request.
        if (this.pageUsers == null || this.pageUsers.size() == 0) {
            this.startRefresh(false, true);
        }
    }

    public void requestContacts(boolean quiet, boolean showRefreshView) {
        ContactCountUitl.requsetWithOutRefreshing(this.getActivity(), quiet, showRefreshView);
    }

    @Override
    protected void bindData() {
        // Paired with the unregistration in onDestroy.
        ContactCountUitl.registerContactCountListener(this);
        this.addSearchHeader(1);
        // The search bar is added before the top view, so it is the first header; both go in
        // before setAdapter.
        View view = this.createTopView();
        if (view != null) {
            this.listView.addHeaderView(view);
        }
        this.contactAdapter = new GroupedContactListAdapter(this.listView, this.getActivity());
        this.contactAdapter.setContactType(chooseType);
        this.listView.setAdapter(this.contactAdapter);
        this.sideBar.bindExpandableList(this.listView, this.contactAdapter);
        this.searchBar.setHint("请输入好友的关键词");
        this.loadIfEmpty();
    }

    protected View createTopView() {
        return null;
    }


    @Override
    public void contactChange(UserListResponse userListResponse, Object param) {
        this.pullToRefreshView.onRefreshComplete();
        // The refresh indicator stops even for a null response; a null data list leaves the page
        // empty.
        if (userListResponse != null) {
            ArrayList<UserItem> userItemList = userListResponse.getData();
            this.pageUsers.clear();
            if (userItemList != null) {
                this.pageUsers.addAll(userItemList);
            }
            contactAdapter.onItemsLoaded(pageUsers);
            if (param != null) {
                this.allUsers.clear();
                this.allUsers.addAll(this.pageUsers);
            }
        }
    }

    @Override
    public void contactCountChange(RelationshipCount relationshipCount) {
    }

    @Override
    public void contactInsertToSqlonRefreshComplete(final List<UserItem> users) {
        if (this.getActivity() != null) {
            // Skipped when there is no activity to post to.
            this.getActivity().runOnUiThread(new ListUpdateRunnable(this, users));
        }
    }

    @Override
    protected void findView(View view) {
        titleBar = (Titlebar) view.findViewById(R.id.contact_titlebar);
        titleBar.setTitle(R.string.contact);
        pullListView = (PHExpandableListView) view.findViewById(R.id.contact_expandableListView);
        sideBar = (SideBar) view.findViewById(R.id.contact_sideBar);
        pullToRefreshView = pullListView.getPullToRefreshView();
        listView = pullToRefreshView.getRefreshableView();
        pullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshView.setFooterLoadingViewVisible(false);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact_yoyo, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ContactCountUitl.unregisterContactCountListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Also receives clicks from the search bar results, since setListener registers this
        // fragment there.
        UserItem userModel = (UserItem) parent.getItemAtPosition(position);
        startChatWith(userModel);
    }


    @Override
    public void onPause() {
        super.onPause();
        // searchBar is null until bindData has run.
        if (this.searchBar != null) {
            this.searchBar.hideSoftKeyboard();
        }
    }

    @Override
    protected void setListener() {
        this.pullToRefreshView.setOnRefreshListener(new ContactRefreshListener(this));
        this.searchBar.setOnSearchClickListener(new ContactSearchClickListener(this));
        this.searchBar.setOnItemClickListener(this);
    }
}
