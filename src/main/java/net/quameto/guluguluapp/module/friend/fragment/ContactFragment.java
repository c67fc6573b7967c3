package net.quameto.guluguluapp.module.friend.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.activity.InitiateChatActivity;
import net.quameto.guluguluapp.module.friend.been.RelationshipCount;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.utils.ContactCountUitl;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.ui.MiddleListDialog;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.ContactSyncManager;
import net.quameto.guluguluapp.util.ScreenUtils;

/**
 * 通讯录
 */
public class ContactFragment extends ContactBaseFragment {

    private final int pageSize = 10;

    private RelationshipCount relationshipCount;
    private String[] contactTypeNames;
    MiddleListDialog actionDialog;
    UserItem currentUser;
    ListViewWithoutScroll contactTypeListView;
    // 最后一次显示计数的对象
    RelationshipCount displayedRelationshipCount;
    // 通讯录Item菜单文字
    String remarkLabel = "备注名";
    String editRemarkLabel = "修改备注名";
    String blacklistLabel = "加入黑名单";
    String deleteLabel = "删除";
    String[] menuItems = new String[] {remarkLabel, deleteLabel, blacklistLabel};
    String[] banMenuItems = new String[] {remarkLabel, deleteLabel, blacklistLabel, "取消屏蔽"};

    /**
     * 广播接收者
     */
    private BroadcastReceiver receiver = new ContactBroadcastReceiver(this);

    /**
     * 通讯录视图
     */
    @Override
    public View createTopView() {

        SimpleAdapter adapter = new SimpleAdapter(getActivity(), buildContactTypes(),
                R.layout.item_contact_list_header_list_yoyo, new String[]{
                "image", "name"}, new int[]{R.id.header_list_item_image,
                R.id.header_list_item_name});
        contactTypeListView = new ListViewWithoutScroll(getActivity());
        contactTypeListView.setPadding((int)getDimension(R.dimen.left_margins), 0,
                (int)getDimension(R.dimen.right_margins), 0);
        contactTypeListView.setClickable(true);
        contactTypeListView.setFocusable(true);
        contactTypeListView.setDividerLineMarinLeft(ScreenUtils.dpToPx(55));
        contactTypeListView.setDividerLineMarinRight(ScreenUtils.dpToPx(10));
        contactTypeListView.setAdapter(adapter);

        return contactTypeListView;
    }

    void showRelationshipCount(RelationshipCount count) {
        if (count == null) {
            return;
        }
        displayedRelationshipCount = count;
        // 关注数
        int concernsCount = count.getConcernsCount();
        findHeaderNumView(0).setText(concernsCount == 0 ? "" : concernsCount + "");

        // 粉丝数
        int fansCount = count.getFansCount();
        findHeaderNumView(1).setText(fansCount == 0 ? "" : fansCount + "");

        // 群聊
        int mucRoomCount = count.getMucRoomCount();
        findHeaderNumView(2).setText(mucRoomCount == 0 ? "" : mucRoomCount + "");
    }

    private List<Map<String, Object>> buildContactTypes() {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

        contactTypeNames = getActivity().getResources().getStringArray(
                R.array.freind_online_contant_type_array);


        int[] defaultImageIds = {
                R.drawable.tongxunlu_guanzhu,
                R.drawable.tongxunlu_fensi,
                R.drawable.tongxunlu_qunliao
        };

        for (int i = 0; i < contactTypeNames.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            if (i < defaultImageIds.length) {
                map.put("image", defaultImageIds[i]);
            }

            map.put("name", contactTypeNames[i]);
            items.add(map);
        }
        return items;
    }

    @Override
    public void contactCountChange(RelationshipCount count) {
        if (count == null) {
            return;
        }
        relationshipCount = count;
        showRelationshipCount(count);

    }
    public void requestRelationshipCount() {
        ContactCountUitl.requsetRelationshipCount();
    }

    @SuppressLint("NewApi")
    @Override
    protected void findView(View layout) {
        super.findView(layout);
        if (Build.VERSION.SDK_INT >= 11) {
            pullListView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    final void showActionMenu() {
        if (actionDialog == null) {
            actionDialog = new MiddleListDialog(getActivity());
            actionDialog.setOnItemClickListener(new ContactMenuItemClickListener(this));
        }
        String[] items = currentUser.isBan() ? banMenuItems : menuItems;
        items[0] = TextUtils.isEmpty(currentUser.getAlias()) ? remarkLabel : editRemarkLabel;
        actionDialog.setItems(items);
        actionDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 16:// Titlebar 的右按钮
                startActivity(new Intent(getActivity(),
                        InitiateChatActivity.class));
                break;
            case 14:// Titlebar 的左按钮
                getActivity().finish();
                break;

            default:
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            this.getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (contactAdapter != null) {
            contactAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void bindData() {
        super.bindData();
        titleBar.setRightImage(R.drawable.titlebar_add_contact_bnt_selector);
        if(relationshipCount == null){
            requestRelationshipCount();
        } else {
            showRelationshipCount(relationshipCount);
        }
        registerBroadcastReceiver();


        /** 同步通讯录 */
        if (!TextUtils.isEmpty(XmppUtils.getCurrentUser().getMobileno())) {
            ContactSyncManager mSyncContacts = new ContactSyncManager(getActivity());
            mSyncContacts.startSync();
        }
    }

    private void registerBroadcastReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("IS_BAN_OR_CANCLE");
        filter.addAction(BroadcastActions.getContactNumsChangeAction());
        filter.addAction(BroadcastActions.getKickOutChatRoomAction());
        filter.addAction(BroadcastActions.getNotifyAddChatRoomAction());
        filter.addAction(BroadcastActions.getAliasChanged());
        filter.addAction(BroadcastActions.haveNewFans);
        filter.addAction(BroadcastActions.changeGender);
        filter.addAction("REFRESH_PERSONAL_AVATAR");
        getActivity().registerReceiver(receiver, filter);
    }

    private TextView findHeaderNumView(int index){
        return (TextView) contactTypeListView.getItemView(index)
                .findViewById(R.id.header_list_item_nums);
    }

    @Override
    protected void refreshList(){
        super.refreshList();
        ContactCountUitl.requsetRelationshipCount();

    }

    @Override
    protected void setListener() {
        super.setListener();
        contactTypeListView.setOnItemClickListener(new ContactItemClickListener(this, contactTypeListView));
        contactAdapter.setOnChildClickListener(new ContactChildClickListener(this));
        contactAdapter.setLongClickListener(new ContactChildLongClickListener(this));
        listView.setOnItemLongClickListener(new ContactItemLongClickListener(this));
        titleBar.setLeftButtonClickListener(this);
        titleBar.setRightButtonClickListener(this);
    }

    ResponeHandler<Response> responseHandler = new ContactActionResponseHandler(this);
}
