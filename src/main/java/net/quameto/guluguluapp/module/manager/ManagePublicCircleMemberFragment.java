/*
 * Shows a circle's members as an expandable list grouped by title, plus a search bar backed by a
 * separate flat adapter over memberList. onCreate reads circleId, member type and an optional
 * circle detail from the arguments. bindData then wires the adapters, listeners and header, shows
 * a loading dialog and requests the first page. loadMembers feeds the grouped list through
 * groupHandler and searchMembers feeds search results through searchHandler; both clear and refill
 * the shared params map. Subclasses adjust behaviour through initHeaderView, onQueryChanged and
 * updateMemberCount, which do nothing here.
 */
package net.quameto.guluguluapp.module.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleExpandableListViewBaseFragment;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.bean.CircleDetailModel;
import net.quameto.guluguluapp.module.circle.bean.CircleMemberGroupsModel;
import net.quameto.guluguluapp.module.circle.bean.CircleMemberManageModel;
import net.quameto.guluguluapp.module.friend.activity.PersonalZoneActivity;
import net.quameto.guluguluapp.util.ApiRequests;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * 圈子成员管理页面
 */
public class ManagePublicCircleMemberFragment extends
        CircleExpandableListViewBaseFragment {
    protected String circleId;// 圈子id号
    private String creatorName;
    protected CircleDetailModel circleDetail;// 传入的圈子详情
    protected net.quameto.guluguluapp.module.circle.adapter.CircleMemberManageAdapter circleAdapter;

    /**
     * The order of groupTitles is the group order, and each title is a key into memberGroupMap.
     */
    List<String> groupTitles = new ArrayList<String>();
    HashMap<String, List<CircleMemberManageModel>> memberGroupMap = new HashMap<String, List<CircleMemberManageModel>>();

    /**
     * Backs the search bar's flat adapter, separate from the grouped data.
     */
    List<CircleMemberManageModel> memberList = new ArrayList<CircleMemberManageModel>();
    /**
     * Taken from the search bar text in onEmptyText; loadMembers and searchMembers send it under
     * different keys.
     */
    String searchWord = "";
    private int memberType;// 成员类型
    /**
     * onCreate overwrites this with the passed circle detail's memberTeamCount.
     */
    protected int memberPage = 1;
    protected int initialPage = 1;

    /**
     * Page number for searchMembers, reset to 1 in onEmptyText.
     */
    int searchPage = 1;

    /**
     * Inflated with a null root, so the layout's root LayoutParams are not resolved against a
     * parent.
     */
    protected View inflateLayout(LayoutInflater inflater) {
        return inflater.inflate(
                R.layout.activity_circle_member_manage_yoyo, null);
    }

    /**
     * groupHandler receives loadMembers results; searchHandler receives searchMembers results.
     */
    ResponeHandler<CircleMemberGroupsModel> groupHandler = new MemberGroupsHandler(
            this);
    ResponeHandler<CircleMemberGroupsModel> searchHandler = new MemberPageHandler(
            this);


    @Override
    protected void onScrollRange(int groupPosition, int childPosition) {
        super.onScrollRange(groupPosition, childPosition);
        // 跳转到个人空间
        String groupString = groupTitles.get(groupPosition);
        // memberGroupMap must hold the tapped group's title, or get returns null and this throws.
        CircleMemberManageModel models = memberGroupMap.get(groupString).get(
                childPosition);
        PersonalZoneActivity.startWithUserName(getActivity(),
                models.getUsername());
    }

    @Override
    public void onEmptyText(View view, String text) {
        super.onEmptyText(view, text);
        // Restarts search paging at 1 with the current search bar text.
        searchWord = searchBar.getText().toString();
        searchPage = 1;
        searchMembers();
    }

    protected void onQueryChanged(String queryString) {
    }

    @Override
    protected void bindData() {
        // Assumes the host activity is a CircleManageContentActivity; any other host throws
        // ClassCastException.
        addSearchBar(((CircleManageContentActivity)getActivity()).getTitlebar(), 1);
        // Header and footer views are added before setAdapter, which older ListView versions
        // require.
        initHeaderView();
        addSpacerFooterView();
        // The grouped adapter drives the main list and circleAdapter drives search results; both
        // start with the public circle type.
        setAdapter(new CircleMemberManageAdapter(getActivity(),
                YoYoEnum.CircleType.PUBLIC.value, memberType, circleId,
                groupTitles, memberGroupMap));
        circleAdapter = new net.quameto.guluguluapp.module.circle.adapter.CircleMemberManageAdapter(getActivity(),
                YoYoEnum.CircleType.PUBLIC.value, memberType, circleId,
                memberList);
        searchBar.setAdapter(circleAdapter);
        searchBar.setHint(R.string.please_input_member_keyword);
        // The loading dialog shown below stays up until onLoadComplete hides it.
        super.bindData();
        LoadingDialog.showLoading(getActivity());
        loadMembers();

        listView.setSelector(getResources().getDrawable(
                R.drawable.list_item_selector));
        listView.setDrawSelectorOnTop(true);

        ((CircleMemberManageAdapter) getAdapter())
                .setChangeListener(new ListChangeCallback(this));

        circleAdapter.setMessageListener(new MemberMessageCallback(this));

        // 点击搜索按钮，发送请求
        searchBar.setOnSearchClickListener(new SearchClickListener(this));

        searchBar.setOnRefreshListener(new MemberRefreshListener(this));

        searchBar
                .setOnSearchActivityContextListener(new SearchContextListener(
                        this));
        // 给圈子成员搜索按钮加初始化统计属性
        searchBar.setEventCode(EventCodes.gzqGlqzA031);
    }

    public void updateMemberCount(int memberCount) {
    }

    /**
     * Only stores the value; no reload is started.
     */
    public void setPage(int memberPage) {
        this.memberPage = memberPage;
    }


    protected void setListener() {
        super.setListener();
        ((CircleMemberManageAdapter) getAdapter()).setActionListener(new MemberCountListener(this));
    }


    @Override
    public void setupHeaderFooter() {
    }

    protected void findView(View view) {
        super.findView(view);
    }

    @Override
    protected void loadFirstPage() {
        super.loadFirstPage();
        loadMembers();
    }

    @Override
    protected void loadNextPage() {
        // pageIndex is read as it stands, so it must be advanced elsewhere before the next page is
        // requested.
        loadMembers();
    }

    @Override
    protected void onLoadComplete() {
        super.onLoadComplete();
        LoadingDialog.hideLoading();
    }

    protected void initHeaderView() {

    }

    public String getCircleId() {
        return circleId;
    }

    /**
     * params is shared with searchMembers and cleared each time. This request filters by
     * "nickname", pages by pageIndex and asks for 20 per page.
     */
    protected void loadMembers() {
        markLoadingStart();
        params.clear();
        params.put("circleId", circleId);
        if (!TextUtils.isEmpty(searchWord))
            params.put("nickname", searchWord);
        // pageIndex is sent as a string, e.g. 2 becomes "2".
        params.put(CircleConstants.currentPageKey(), pageIndex + "");
        params.put(CircleConstants.pageSizeKey(), "20");
        params.put("type", "1");
        ApiRequests.requestCircleMemberList(params, groupHandler);
    }

    protected void searchMembers() {
        searchBar.refreshListView.isRefreshing();
        params.clear();
        params.put("circleId", circleId);
        // Unlike loadMembers, the keyword goes under "searchWord" and paging uses searchPage
        // instead of pageIndex.
        if (!TextUtils.isEmpty(searchWord))
            params.put("searchWord", searchWord);
        params.put(CircleConstants.currentPageKey(), searchPage + "");
        params.put(CircleConstants.pageSizeKey(), "20");
        params.put("type", "1");
        ApiRequests.requestCircleMemberList(params, searchHandler);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments, every field read below keeps its default.
        if (bundle != null) {
            circleId = bundle.getString("circleId");
            memberType = bundle.getInt("memberType");
            creatorName = bundle.getString("creator_name");
            circleDetail = (CircleDetailModel) bundle.getSerializable("circleItem");
            // A passed circle detail overrides the memberType read from the bundle.
            if (circleDetail != null) {
                memberType = circleDetail.memberType;
                memberPage = circleDetail.memberTeamCount;
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // 初始化view
        return inflateLayout(inflater);
    }

    /**
     * Removes only the first title that contains the manager string; its entry stays in
     * memberGroupMap.
     */
    public void removeManagerGroup() {
        for (int i = 0; i < groupTitles.size(); i++) {
            String group = groupTitles.get(i);
            String grp = getStringIfAdded(R.string.manager_group);
            if (group.contains(grp)) {
                groupTitles.remove(i);
                break;
            }
        }
    }

    public void removeApplyGroup() {
        for (int i = 0; i < groupTitles.size(); i++) {
            String group = groupTitles.get(i);
            String grp = getStringIfAdded(R.string.gulu_manager_apply_people);
            if (group.contains(grp)) {
                groupTitles.remove(i);
                break;
            }
        }
    }

    public void removeMembersGroup() {
        // The lookup happens once before the loop, while the two methods above repeat it on every
        // pass.
        String grp = getStringIfAdded(R.string.gulu_members);
        for (int i = 0; i < groupTitles.size(); i++) {
            String group = groupTitles.get(i);
            if (group.contains(grp)) {
                groupTitles.remove(i);
                break;
            }
        }
    }

    /**
     * Always 1, since nothing in this class changes initialPage.
     */
    public int getInitialPage() {
        return initialPage;
    }


    public int getMemberPage() {
        return memberPage;
    }

}
