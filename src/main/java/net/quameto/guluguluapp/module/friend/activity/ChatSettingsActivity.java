/*
 * Shows and edits the settings of one conversation, either a one-to-one chat or a group room; the
 * mode is group exactly when the "roomId" extra is present. The static starters put the extras
 * that getIntentData reads, and bindData then builds the list rows from a string array and pulls
 * the checkboxes and labels out of those rows by position. onItemClick maps the same positions to
 * actions, so the row order in each array must match both switch statements. Subject and alias
 * edits return through onActivityResult and go to the server through the shared requestParams and
 * requestHandler. A broadcast receiver is registered in onCreate and unregistered in onDestroy.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.db.ChatMessageDbHelper;
import net.quameto.guluguluapp.common.db.ChatSettingsDb;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.friend.been.ChatRoomItem;
import net.quameto.guluguluapp.module.friend.been.MucMessageProcessResponse;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.utils.ContactActionUtil;
import net.quameto.guluguluapp.module.friend.utils.OutChatRoom;
import net.quameto.guluguluapp.module.friend.utils.UpdateUtil;
import net.quameto.guluguluapp.module.main.been.UpdateInfo;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.ui.NoFocusCheckBox;
import net.quameto.guluguluapp.ui.NoFocusCheckBoxChangeListener;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.YesNoDialog;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

public class ChatSettingsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private UpdateInfo updateInfo;
    private Titlebar titleBar;
    private ListViewWithoutScroll listView;
    private Button exitButton;
    private OutChatRoom chatRoomOps;
    private String userName;
    String roomId;
    boolean isGroup;
    NoFocusCheckBox notifyCheckBox;
    private TextView subjectText;
    private TextView aliasText;
    private NoFocusCheckBox showNickCheckBox;
    boolean isCreator;
    private View editIcon;
    String subject;
    private boolean isEditingAlias;
    private String alias;
    String targetId;
    YesNoDialog clearHistoryDialog;
    ArrayList<UserItem> roomMembers;
    private boolean canChangeDescription;
    public final int defaultMode = 1;

    private BroadcastReceiver receiver;
    NoFocusCheckBoxChangeListener checkedListener;

    /**
     * Handlers and the parameter map are created here, so they exist before any request or
     * checkbox callback can use them.
     */
    public ChatSettingsActivity() {
	requestParams = new HashMap<String, String>();
	receiver = null;
	checkedListener = new ChatSettingsNickNameCheckListener(this);

	requestHandler = new ChatSettingsChangeResponseHandler(this);

    }

    /**
     * Reads isGroup, so getIntentData must already have run. Group screens listen for room rename
     * and kick-out actions; one-to-one screens listen only for blacklist changes.
     */
    private void registerChatReceiver() {
	createReceiver();
	IntentFilter intentFilter = new IntentFilter();
	if(isGroup){
	    intentFilter.addAction(BroadcastActions.memberModifyRoomname);
	    intentFilter.addAction(BroadcastActions.getKickOutChatRoomAction());
	    intentFilter.addAction(BroadcastActions.modifyRoomNameAction);
	} else {
	    intentFilter.addAction(BroadcastActions.getBlacklistedChangeAction());
	}
	registerReceiver(receiver, intentFilter);
    }

    public static void startForUser(Context context, String userName) {
	Intent intent = new Intent(context, ChatSettingsActivity.class);
	intent.putExtra("userName", userName);
	context.startActivity(intent);
    }

    public static void startForRoom(Context context, String roomId,
	    String subject, boolean isCreator, ArrayList<UserItem> roomMembers) {
	Intent intent = new Intent(context, ChatSettingsActivity.class);
	intent.putExtra("roomId", roomId);
	intent.putExtra(BroadcastActions.getRoomName(), subject);
	intent.putExtra("isCreator", isCreator);
	intent.putExtra("roomMembers", roomMembers);

	context.startActivity(intent);
    }

    /**
     * isEditingAlias records which field the editor is for, so onActivityResult knows where the
     * returned text belongs. The alias may be empty (min 0, max 10), while the subject needs at
     * least 1 (max 17). Length is measured with isWordLength set, and the single UpdateInfo is
     * reused across calls.
     */
    private void showEditDialog(boolean isAlias) {
	isEditingAlias = isAlias;
	if (updateInfo == null)
	    updateInfo = new UpdateInfo();
	updateInfo.isWordLength = true;
	updateInfo.minLength = isAlias ? 0 : 1;
	updateInfo.maxLength = isAlias ? 10 : 17;
	updateInfo.initData = isAlias ? alias : subject;
	updateInfo.label = isAlias ? "群昵称" : null;
	updateInfo.title = isAlias ? "我的群昵称" : "修改群聊名称";
	updateInfo.hint = isAlias ? "请输入0-5个字" : "请输入1-8个字";
	updateInfo.emptyHint = updateInfo.hint = isAlias ? "请输入0-5个字"
		: "请输入1-8个字";
	UpdateUtil.update(getContext(), updateInfo);
    }

    private void createReceiver() {
	receiver = new ChatSettingsReceiver(this);
    }

    final void runBackgroundSync() {
	ChatSettingsBlacklistChecker checker = new ChatSettingsBlacklistChecker(this);
	checker.start();
    }

    /**
     * A stored value of -1 means nothing is saved for this target, and notifications then default
     * to on. A value of 1 means on, and any other value means off.
     */
    private void loadNotifyState() {
	int state = ChatSettingsDb.queryUserMessageNotify(targetId);
	if (state == -1) {
	    notifyCheckBox.setChecked(true);
	} else {
	    notifyCheckBox.setChecked(state == 1 ? true : false);
	}
    }

    /**
     * Only group rooms have the nickname switch. The locally stored flag travels inside the
     * response handler together with the room lookup.
     */
    final void loadShowNickName() {
	if (isGroup) {
	    boolean state = (ChatSettingsDb.queryShowNickName(targetId));
	    ContactActionUtil.getChatRoomItem(roomId, new ChatSettingsResponseHandler(this, state));
	}
    }

    /**
     * room == null updates only the checkbox. Example: a non-creator in a Default-type room whose
     * isCanChangeDescription is false gets canChangeDescription false, so the edit icon is hidden
     * and taps on row 0 are ignored. A room with a non-null, non-Default type can never be renamed
     * here.
     */
    void applyRoomInfo(boolean showNick, ChatRoomItem room) {
	showNickCheckBox.setChecked(showNick);
	if (room != null) {
	    YoYoEnum.GroupChatType type = room.getGroupChatType();
	    canChangeDescription = (room.isCanChangeDescription() || XmppUtils
		    .getCurrentUserName().equals(room.getCreator()))
		    && (type == null || type == YoYoEnum.GroupChatType.Default);
	    editIcon.setVisibility(canChangeDescription ? View.VISIBLE
		    : View.GONE);
	    alias = room.getChatRoomAlias();
	    setAliasText(alias);
	    // The exit button is shown only for Default-type rooms. Its label depends on whether the
	    // current user is the only member.
	    exitButton
		    .setVisibility(type != YoYoEnum.GroupChatType.Default ? View.GONE
			    : View.VISIBLE);
	    exitButton.setText(isSoleMember() ? getString(R.string.delete_and_exit)
		    : getString(R.string.exit_room));
	}
    }

    /**
     * Row views are looked up by index, so the adapter must already be set. In group mode row 0 is
     * the subject, 1 notify, 2 alias and 3 show-nickname; in one-to-one mode row 0 is notify.
     */
    private void initSettingItems() {

	if (isGroup) {
	    subjectText = (TextView) listView.getItemView(0).findViewById(
		    R.id.chatsetting_item_text2);
	    editIcon = listView.getItemView(0).findViewById(R.id.chatsetting_item_icon);
	    subjectText.setVisibility(View.VISIBLE);

	    View view = listView.getItemView(3);

	    showNickCheckBox = (NoFocusCheckBox) view
		    .findViewById(R.id.chatsetting_item_checkBox);
	    view.findViewById(R.id.chatsetting_item_icon).setVisibility(
		    View.GONE);
	    showNickCheckBox.setVisibility(View.VISIBLE);
	    showNickCheckBox.setImages(R.drawable.kaiguang_off, R.drawable.kaiguang_on);

	    setSubjectText(subject);

	    aliasText = (TextView) listView.getItemView(2).findViewById(
		    R.id.chatsetting_item_text2);
	    setAliasText(alias);
	}

	View notifyItem = isGroup ? listView.getItemView(1) : listView.getItemView(0);
	notifyCheckBox = (NoFocusCheckBox) notifyItem
		.findViewById(R.id.chatsetting_item_checkBox);
	notifyCheckBox.setImages(R.drawable.kaiguang_off, R.drawable.kaiguang_on);
	notifyItem.findViewById(R.id.chatsetting_item_icon).setVisibility(
		View.GONE);
	notifyCheckBox.setVisibility(View.VISIBLE);
    }

    private void setupAdapter() {
	SimpleAdapter adapter = new SimpleAdapter(getContext(),
		buildAdapterData(), R.layout.item_chat_setting_yoyo,
		new String[] { "text1" },
		new int[] { R.id.chatsetting_item_text1 });
	listView.setAdapter(adapter);
    }

    /**
     * Builds one map per item name under the key "text1", the single column that setupAdapter
     * binds to the first text view.
     */
    private List<Map<String, Object>> buildAdapterData() {
	List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
	String[] itemNames = getItemNames();
	for (int i = 0; i < itemNames.length; i++) {
	    Map<String, Object> map = new HashMap<String, Object>();
	    map.put("text1", itemNames[i]);
	    result.add(map);
	}
	return result;
    }

    private String[] getItemNames() {
	return isGroup ? getStringArray(R.array.chat_setting_item_name_group_array)
		: getStringArray(R.array.chat_setting_item_name_single_array);
    }

    final void showLeaveRoomDialog() {
	if (chatRoomOps == null) {
	    chatRoomOps = new OutChatRoom(getContext());
	}
	chatRoomOps.showLeftRoomDialog(isSoleMember(), targetId, null, true);
    }

    /**
     * A missing member list counts as sole membership, as do lists with zero or one entry.
     */
    final boolean isSoleMember() {
	return roomMembers == null || roomMembers.size() <= 1;
    }

    private Map<String, String> requestParams;
    private ResponeHandler<MucMessageProcessResponse> requestHandler;

    /**
     * Sends the opposite of the checkbox's current state and does not flip the box itself.
     * Example: if the box is checked, status is "0". Type is "2" with the room id for rooms, and
     * "1" with the user name otherwise.
     */
    private void requestToggleNotify() {
	LoadingDialog.showLoading(getContext());
	final boolean state = notifyCheckBox.isChecked() == false ? true : false;
	HashMap<String, String> params = new HashMap<String, String>();
	params.put("type", roomId != null ? "2" : "1");
	params.put("status", state ? "1" : "0");
	params.put("oid", roomId != null ? roomId : userName);
	YoYoClient.startRequestHadId(ApiConfig.setNtfStatusByOid(), params,
		requestHandler);
    }

    private void openFindHistory() {
	FindChatHistoryActivity.start(getContext(), roomId, userName);
    }

    private void openChatBackground() {
	Intent intent = new Intent(getContext(),
		ChatBackgroundSettingActivity.class);
	String oppJid = isGroup ? roomId : userName;
	intent.putExtra(BroadcastActions.getOppJidKey(), oppJid);
	intent.putExtra(BroadcastActions.getIsGroupChatKey(), isGroup);
	startActivity(intent);
    }

    private void showClearHistoryDialog() {
	if (clearHistoryDialog == null) {
	    clearHistoryDialog = new YesNoDialog(getContext());
	    clearHistoryDialog.setContent("确定要清空聊天记录？");
	    clearHistoryDialog.setYesButton(getString(R.string.affirm),
		    new ChatSettingsClearHistoryListener(this));
	    clearHistoryDialog.setNoButton(getString(R.string.cancel),
		    new ChatSettingsDismissListener(this));
	}
	clearHistoryDialog.show();
    }

    /**
     * The clear-history broadcast goes out only when the database delete succeeds. A toast reports
     * either outcome.
     */
    final void clearChatHistory() {
	boolean success;
	 if (isGroup) {
	 success = ChatMessageDbHelper.clearGroupChatHistory(targetId);
	 } else {
	 success = ChatMessageDbHelper.clearSingleChatHistory(targetId);
	 }
	 if (success) {
	 sendBroadcast(new Intent(BroadcastActions.getClearMsgHistoryAction()));
	 }
		
	ToastUtil.showToast(success ? R.string.delete_success
		: R.string.delete_fail);
    }

    /**
     * requestParams is shared with the alias request. It is cleared first so a leftover "alias"
     * key is not sent with the subject, or the reverse.
     */
    private void requestChangeSubject() {
	LoadingDialog.showLoading(this);
	requestParams.clear();
	requestParams.put("roomId", targetId);
	requestParams.put("subject", subject);
	YoYoClient.startRequestHadId(ApiConfig.updateMucRoomSubject(),
		requestParams, requestHandler);
    }

    private void requestChangeAlias() {
	LoadingDialog.showLoading(this);
	requestParams.clear();
	requestParams.put("roomId", targetId);
	requestParams.put("alias", alias);
	YoYoClient.startRequestHadId(ApiConfig.updateMucRoomAlias(),
		requestParams, requestHandler);
    }

    /**
     * In group mode the conversation is identified by the room id, and otherwise by the user name.
     */
    @Override
    protected void bindData() {
	targetId = roomId == null ? userName : roomId;
	titleBar.setTitle(R.string.chat_setting);
	// Stays hidden until applyRoomInfo finds a Default-type room.
	exitButton.setVisibility(View.GONE);
	setupAdapter();
	initSettingItems();
	// These calls come after initSettingItems because they write to the checkboxes it looks up.
	loadNotifyState();
	loadShowNickName();
    }

    public void setSubjectText(String subject) {
	if (subjectText != null) {
	    subjectText.setText(subject == null ? "" : subject);
	}
    }

    public void setAliasText(String alias) {
	if (aliasText != null) {
	    aliasText.setText(alias == null ? "" : alias);
	}
    }

    @Override
    protected void findView() {
	titleBar = (Titlebar) findViewById(R.id.chatsetings_titlebar);
	listView = (ListViewWithoutScroll) findViewById(R.id.chatsetings_lvws);
	listView.setFooterDividersEnabled(false);
	listView.setShortFooterDividersEnabled(true);
	listView.setDividerMarginLeftAble(false);
	exitButton = (Button) findViewById(R.id.chatsetings_delete_room_btn);
    }

    @Override
    protected void getIntentData(Intent intent) {
	userName = intent.getStringExtra("userName");
	roomId = intent.getStringExtra("roomId");
	isCreator = intent.getBooleanExtra(
		"isCreator", false);
	roomMembers = intent.getParcelableArrayListExtra("roomMembers");
	isGroup = roomId != null;
	subject = intent.getStringExtra(BroadcastActions.getRoomName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// 170: result of the text editor opened through UpdateUtil
	if (requestCode == 170) {
	    if (data != null) {
		String newText = data.getStringExtra("text");
		if (isEditingAlias) {
		    // A request is sent only when the text changed; a null result counts as a change. The
		    // field is updated before the request because requestChangeAlias and
		    // requestChangeSubject read the field, not newText.
		    if (newText == null || !newText.equals(alias)) {
			setAliasText(newText);
			alias = newText;
			requestChangeAlias();
		    }
		} else {
		    if (newText == null || !newText.equals(subject)) {
			setSubjectText(newText);
			subject = newText;
			requestChangeSubject();
		    }
		}
	    }
	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_chatsettings_yoyo);
	setSubjectText(subject);
	registerChatReceiver();
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	// The receiver is null if registration never ran, and unregistering nothing is skipped.
	if (receiver != null)
	    unregisterReceiver(receiver);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
	    long id) {
	// The group positions must follow the order of chat_setting_item_name_group_array, and the
	// one-to-one positions must follow the single array.
	if (isGroup) {
	    switch (position) {
	    case 0:
		if (canChangeDescription)
		    showEditDialog(false);
		break;
	    case 1:
		requestToggleNotify();
		break;
	    case 2:
		showEditDialog(true);
		break;
	    case 3:
		// The switch is flipped here and the same listener is then called directly with the new
		// state.
		boolean state = !showNickCheckBox.isChecked();
		showNickCheckBox.setChecked(state);
		checkedListener.onCheckedChanged(showNickCheckBox, state);
		break;

	    case 4:
		openFindHistory();
		break;
	    case 5:
		showClearHistoryDialog();
		break;
	    case 6:
		openChatBackground();
		break;
	    }
	} else {
	    switch (position) {
	    case 0:
		requestToggleNotify();
		break;
	    case 1:
		openFindHistory();
		break;
	    case 2:
		showClearHistoryDialog();
		break;
	    case 3:
		openChatBackground();
		break;
	    }
	}
    }

    @Override
    protected void setListener() {
	titleBar.setLeftButtonClickListener(new ChatSettingsBackListener(this));
	listView.setOnItemClickListener(this);
	// The notify box does not take taps itself, so a tap reaches onItemClick and goes through the
	// server request instead of changing the box locally.
	notifyCheckBox.setClickable(false);
	// showNickCheckBox is looked up only in group mode, so it is null in one-to-one chats.
	if (showNickCheckBox != null) {
	    showNickCheckBox.setOnCheckedChangeListener(checkedListener);
	}
	exitButton.setOnClickListener(new ChatSettingsManagerClickListener(this));
    }

}
