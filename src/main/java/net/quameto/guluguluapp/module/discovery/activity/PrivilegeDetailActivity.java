/*
 * Shows one privilege card type, either as a shop entry or as the list of cards the user owns, and
 * keeps the header, refresh mode and list in step with a single `listState` value (0 to 4). The
 * static launchers pack extras, `getIntentData` reads them, and `bindData` builds the footer,
 * header and adapter. It then either requests data from the server or, when a shop model was
 * passed in, computes the state locally. Results from screens that consume a card come back
 * through `onActivityResult`, or through `onNewIntent` for single-top relaunches, and both paths
 * go to `handleResult`. On exit, `finishWithResult` returns the consumed count and, depending on
 * `pageType`, the used cards, while `onDestroy` may broadcast them.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.TitleBarActivity;
import net.quameto.guluguluapp.module.discovery.adapter.PrivilegeDetailAdapter;
import net.quameto.guluguluapp.module.discovery.been.PrivilegeDetailModel;
import net.quameto.guluguluapp.module.discovery.been.PrivilegeShopModel;
import net.quameto.guluguluapp.module.discovery.been.UsedPrivilegeCardModel;
import net.quameto.guluguluapp.module.discovery.ui.PrivilegeDetailHeaderView;
import net.quameto.guluguluapp.module.friend.utils.MessageReceiveCenter;
import net.quameto.guluguluapp.ui.extensilelistView.ExtensileRefreshListView;
import net.quameto.guluguluapp.util.ApiRequests;
import net.quameto.guluguluapp.util.BroadcastUtil;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.DeviceUtil;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.YoYoEnum;

public class PrivilegeDetailActivity extends TitleBarActivity {
    /**
     * Serves both as the request code for `startActivityForResult` and as the result code passed
     * to `setResult` in `finishWithResult`.
     */
    private static final int REQUEST_CODE_3 = 3;
    private String cardCode;
    private PrivilegeDetailHeaderView headerView;
    private ExtensileRefreshListView refreshListView;
    private PrivilegeDetailAdapter adapter;
    private ListView listView;
    private View footerView;
    /**
     * Counts consumed cards. It is incremented in `handleResult` whenever a non-empty card id
     * comes back, and in `onCardUsed`. It is returned as "count" and, for chat-room update cards,
     * decides whether `onDestroy` notifies the message center.
     */
    private int count;
    /**
     * Page number sent by `requestList` as the current-page key; `reloadFromFirstPage` resets it
     * to 1.
     */
    private int page = 1;
    /**
     * Stops `reloadFromFirstPage` and `loadMore` from starting a second request while one is
     * pending; `onRefreshComplete` clears it.
     */
    private boolean loading = false;
    PrivilegeShopModel shopModel;
    // 头部视图的状态（0-4），传给 headerView.setState
    private int listState = -1;
    /**
     * 0 selects the shop view, where `listState` is 0 or 1 depending on `shopModel.total`. 1
     * selects the owned-card list, where `listState` is 2, 3 or 4, or 0 while more cards may still
     * arrive.
     */
    private int showList = 0;
    /**
     * The same list instance is handed to the adapter in `bindData`, so removing an entry and
     * calling `notifyDataSetChanged` updates the screen directly.
     */
    List<PrivilegeDetailModel> detailModels = new ArrayList<>();
    /**
     * Overwritten on every `handleResult` call from the "isPurchasedSuccess" extra. It is reported
     * back in `finishWithResult`.
     */
    private boolean purchasedSuccess;
    /**
     * Set only by `onCardUsed`. When `pageType` is not 0 and the list is empty, it makes
     * `computeState` pick state 4 instead of 0.
     */
    boolean reachedEnd = false;
    /**
     * 0 在onDestory中发送广播
     * 2 返回结果中带回已使用的特权卡
     */
    private int pageType = 0;
    /**
     * Computed by `computeState` from the shop model and passed to `bindModel` for private-circle
     * card types.
     */
    private String hint;
    private String objectId;
    /**
     * Replaced by a returned new name only when the returned object id equals `objectId`.
     */
    private String objectName;
    /**
     * Collects rename or destroy results. It is returned as a result extra when `pageType` is 2,
     * and broadcast from `onDestroy` when `pageType` is 0 and the list is non-empty.
     */
    private ArrayList<UsedPrivilegeCardModel> usedPrivilegeCards;

    /**
     * Linear scan by card id that returns the first match, or null when none matches; the caller
     * guarantees a non-empty id.
     */
    private PrivilegeDetailModel findDetailById(String privilegeCardId) {
        for (int i = 0, l = detailModels.size(); i < l; i++) {
            if (privilegeCardId.equals(detailModels.get(i).id)) {
                return detailModels.get(i);
            }
        }

        return null;
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing instance forward, so the extra arrives through
     * `onNewIntent` and `handleResult` takes the purchase-success branch.
     */
    public static void startPurchaseSuccess(Context context) {
        Intent intent = new Intent(context, PrivilegeDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("isPurchasedSuccess", true);
        context.startActivity(intent);
    }

    /**
     * The model travels as a Serializable extra; `getIntentData` then takes `cardCode` from
     * `model.code` rather than from a separate extra.
     */
    public static void startForResult(Context context, PrivilegeShopModel model, int showList) {
        Intent intent = new Intent(context, PrivilegeDetailActivity.class);
        intent.putExtra("showList", showList);
        intent.putExtra("model", model);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE_3);
    }

    /**
     * Each overload in this chain fills one default (`pageType` 0, then `objectId` null, then no
     * used cards) and delegates to `startWithUsedCards`.
     */
    public static void startWithType(Context context, YoYoEnum.PrivilegeCardType privilegeCardType, int showList) {
        startWithPageType(context, privilegeCardType, showList, 0);
    }

    public static void startWithPageType(Context context, YoYoEnum.PrivilegeCardType privilegeCardType, int showList, int pageType) {
        startWithObject(context, privilegeCardType, showList, pageType, null);
    }

    public static void startWithObject(Context context, YoYoEnum.PrivilegeCardType privilegeCardType, int showList, int pageType, String objectId) {
        startWithUsedCards(context, privilegeCardType, showList, pageType, objectId, null);
    }

    /**
     * `context` must be an Activity because of the cast. The used-card list is only attached when
     * non-null, so the receiver reads null otherwise.
     */
    public static void startWithUsedCards(Context context, YoYoEnum.PrivilegeCardType privilegeCardType, int showList, int pageType, String objectId, ArrayList<UsedPrivilegeCardModel> usedPrivilegeCards) {
        Intent intent = new Intent(context, PrivilegeDetailActivity.class);
        intent.putExtra("showList", showList);
        intent.putExtra("privilegeCardCode", privilegeCardType.getValue());
        intent.putExtra("pageType", pageType);
        intent.putExtra("objectId", objectId);

        if (usedPrivilegeCards != null) {
            intent.putExtra("usedPrivilegeCards", usedPrivilegeCards);
        }

        ((Activity) context).startActivityForResult(intent, REQUEST_CODE_3);
    }

    /**
     * Returns to an existing instance after a card was applied. `handleResult` removes the card
     * named by "privilegeCardId" and records "objectId" with "newName" for rename or destroy
     * cards.
     */
    public static void startAfterUpdate(Context context, YoYoEnum.PrivilegeCardType cardType, String privilegeCardId, String targetName, String objectId) {
        Intent intent = new Intent(context, PrivilegeDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("privilegeCardCode", cardType.getValue());
        intent.putExtra("privilegeCardId", privilegeCardId);
        intent.putExtra("newName", targetName);
        intent.putExtra("objectId", objectId);

        context.startActivity(intent);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        pageType = intent.getIntExtra("pageType", 0);
        showList = intent.getIntExtra("showList", 0);
        cardCode = intent.getStringExtra("privilegeCardCode");
        objectId = intent.getStringExtra("objectId");
        shopModel = (PrivilegeShopModel) intent.getSerializableExtra("model");

        if (shopModel != null) {
            cardCode = shopModel.code;
        }
        if (shopModel != null && showList == 0) {
            listState = shopModel.total == 0 ? 0 : 1;
        }

        usedPrivilegeCards = (ArrayList<UsedPrivilegeCardModel>) intent.getSerializableExtra("usedPrivilegeCards");
    }

    @Override
    protected void handleLeftButtonClicked() {
        finishWithResult();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to `handleResult` whatever the request or result code; only the extras
        // in `data` decide what happens.
        handleResult(data);
    }

    /**
     * Handles three independent extras from one intent: a consumed card id, a renamed or destroyed
     * circle, and a purchase-success flag.
     */
    private void handleResult(Intent data) {
        if (data != null) {
            String privilegeCardId = data.getStringExtra("privilegeCardId");

            if (!TextUtils.isEmpty(privilegeCardId)) {
                PrivilegeDetailModel detailModel = findDetailById(privilegeCardId);

                if (detailModel != null) {
                    detailModels.remove(detailModel);

                    // An emptied list switches the header to state 4.
                    if (detailModels.size() == 0)
                        listState = 4;

                    adapter.notifyDataSetChanged();
                }

                updateViews();
                // Keeps a 20 dp transparent gap under remaining items; with zero items the footer
                // collapses to 0 and takes the app background.
                setFooterHeight(detailModels.size() == 0 ? 0 : ScreenUtils.dpToPx(20.0F));
                // Counted even when the id was not found in the loaded list.
                count++;
            }

            // Rename and destroy records are kept only for the two private-circle card types that
            // change a circle's name or existence.
            if (cardCode.equals(YoYoEnum.PrivilegeCardType.PrivateCircleUpdateName.getValue()) || cardCode.equals(YoYoEnum.PrivilegeCardType.PrivateCircleDestory.getValue())) {
                String objectId = data.getStringExtra("objectId");
                String newName = data.getStringExtra("newName");

                if (!TextUtils.isEmpty(objectId) && !TextUtils.isEmpty(newName)) {
                    if (objectId.equals(this.objectId)) {
                        this.objectName = newName;
                    }

                    if (usedPrivilegeCards == null) {
                        usedPrivilegeCards = new ArrayList<>();
                    }

                    // Each returned pair appends a new record, so applying cards twice yields two
                    // entries.
                    UsedPrivilegeCardModel usedCard = new UsedPrivilegeCardModel();
                    usedCard.objectId = objectId;
                    usedCard.objectName = newName;
                    usedCard.privilegeCardType = YoYoEnum.PrivilegeCardType.privilegeCardTypeEnum(cardCode);
                    usedPrivilegeCards.add(usedCard);
                }
            }

            purchasedSuccess = data.getBooleanExtra("isPurchasedSuccess", false);

            // After a purchase the screen switches to the owned list. It bumps the shop total,
            // forces state 2, shows a loading dialog and schedules a refresh task on the header
            // view after 1000 ms.
            if (purchasedSuccess) {
                showList = 1;
                shopModel.total++;
                listState = 2;
                updateViews();
                headerView.setData(shopModel);
                setFooterHeight(ScreenUtils.dpToPx(0.0F));

                LoadingDialog.showLoading(this);

                headerView.postDelayed(new PrivilegeDetailRefreshTask(this), 1000);
            }
        }
    }

    /**
     * The analytics code follows the current view mode.
     */
    private void updateEventCode() {
        if (showList == 0)
            setEventCode(EventCodes.yysdTqzxA020);
        else
            setEventCode(EventCodes.yysdTqzxA060);
    }

    @Override
    protected void setListener() {
        super.setListener();

        if (headerView.getPurchaseView() != null) {
            headerView.getPurchaseView().setOnClickListener(new PrivilegeBuyClickListener(this));
        }

        if (listState >= 2) {
            refreshListView.setOnMyRefreshListener(new PrivilegeRefreshListener(this));
        }
    }

    /**
     * Builds the header before the adapter is set and calls `updateViews`, which dereferences
     * `headerView`, so the construction must come first.
     */
    private void initHeader() {
        headerView = new PrivilegeDetailHeaderView(this);
        updateViews();
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        refreshListView.setLoadingHeaderView(headerView);
        refreshListView.addExtensileItem(headerView.getImageView());
        refreshListView.setShowProgressbar(false);
    }

    /**
     * Pull-from-start only for states below 2, and both directions for the list states. The
     * divider line shows for states 2 and 3 only when items exist.
     */
    private void updateViews() {
        if (listState < 2) refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        else refreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        if (listState == 2 || listState == 3) {
            if (detailModels.size() == 0)
                headerView.setLineViewVisible(View.GONE);
            else headerView.setLineViewVisible(View.VISIBLE);
        }

        headerView.setState(listState);

        if (shopModel != null) {
            // Card types whose numeric value lies between the private-circle-manage and
            // create-private-circle values get the hint-aware `bindModel`; any other type uses
            // `setData`.
            if (shopModel.type >= YoYoEnum.PrivilegeCardType.getPrivilegeCardType(YoYoEnum.PrivilegeCardType.PrivateCircleManage.getValue())
                    && shopModel.type <= YoYoEnum.PrivilegeCardType.getPrivilegeCardType(YoYoEnum.PrivilegeCardType.CreatePrivateCircle.getValue())) {
                headerView.bindModel(shopModel, hint);
            } else headerView.setData(shopModel);
        }

        setListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discoverty_privilege_detail_yoyo);
    }

    @Override
    protected void bindData() {
        super.bindData();
        setTitle(YoYoEnum.PrivilegeCardType.getPrivilegeName(this, cardCode));
        addFooter();
        initHeader();

        // Without a shop model the adapter starts with the ChatRoom type; `computeState` later
        // sets the real type once a model exists.
        YoYoEnum.PrivilegeCardType cardType = YoYoEnum.PrivilegeCardType.ChatRoom;
        if (shopModel != null) {
            cardType = YoYoEnum.PrivilegeCardType.privilegeCardTypeEnum(cardCode);
        }

        adapter = new PrivilegeDetailAdapter(this, detailModels, false, cardType);
        listView.setAdapter(adapter);

        // Without a shop model, the shop view fetches the card detail (with a loading dialog) and
        // the list view fetches the first page.
        if (shopModel == null) {
            if (showList == 0) requestDetail();
            else requestList();
        } else {
            if (DebugLogcat.DEBUG) {
            }

            // With a model the state is computed locally, and card info is only fetched when the
            // model reports a total of 0.
            reloadState();

            if (shopModel.total == 0) {
                requestCardList();
            }
        }

        updateEventCode();
    }

    /**
     * Called from the response handlers: it hides the dialog, ends the pull animation and releases
     * the `loading` guard.
     */
    final void onRefreshComplete() {
        LoadingDialog.hideLoading();
        refreshListView.completeExtensileRefresh();
        loading = false;
    }

    final void reloadState() {
        computeState();
        updateViews();
    }

    /**
     * Example for the list view without a purchase: an empty list with `pageType` 2 gives 0, and
     * after `onCardUsed` sets `reachedEnd` it gives 4. A non-empty list gives 3 when `valid` is 0
     * and 2 otherwise. The adapter only accepts clicks when `valid` is non-zero.
     */
    private void computeState() {
        if (shopModel != null) {
            hint = shopModel.getHint(this, showList);

            if (showList == 1) {
                if (!purchasedSuccess) {
                    if (detailModels.size() == 0) {
                        if (pageType == 0) listState = 4;
                        else {
                            if (reachedEnd) {
                                listState = 4;
                            } else {
                                listState = 0;
                            }
                        }
                    } else if (shopModel.valid == 0) {
                        listState = 3;
                    } else {
                        listState = 2;
                    }
                } else {
                    if (shopModel.valid == 0) {
                        listState = 3;
                    } else {
                        listState = 2;
                    }
                }
            } else
                listState = shopModel.total == 0 ? 0 : 1;

            if (adapter != null) {
                adapter.setClickable(shopModel.valid != 0);
                adapter.setActionName(shopModel.toast);
                adapter.setCardType(YoYoEnum.PrivilegeCardType.privilegeCardTypeEnum(cardCode));
            }
        }
    }

    @Override
    protected void findView() {
        super.findView();
        refreshListView = (ExtensileRefreshListView) findViewById(R.id.listview);
        listView = refreshListView.getRefreshableView();
    }

    /**
     * Adds a clickable transparent spacer with the a_40 height, then collapses it to 0 straight
     * away so it only opens once items exist.
     */
    public void addFooter() {
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) getDimension(R.dimen.a_40));
        footerView = new View(this);
        footerView.setClickable(true);
        footerView.setLayoutParams(layoutParams);
        footerView.setBackgroundResource(DeviceUtil.getTransparentColor());
        listView.setFooterDividersEnabled(false);
        listView.addFooterView(footerView);
        setFooterHeight(0);
    }

    /**
     * Null check covers calls made before `addFooter`. A zero height also swaps the background to
     * appbg so the collapsed strip matches the page.
     */
    public void setFooterHeight(int height) {
        if (footerView != null) {
            AbsListView.LayoutParams absListView = (AbsListView.LayoutParams) footerView.getLayoutParams();
            absListView.height = height;
            footerView.setLayoutParams(absListView);

            if (height == 0) footerView.setBackgroundResource(R.color.appbg);
            else footerView.setBackgroundResource(DeviceUtil.getTransparentColor());
        }
    }

    /**
     * Ends the pull animation before the `loading` check, so a pull made during a pending request
     * still finishes visually.
     */
    protected void reloadFromFirstPage() {
        refreshListView.completeExtensileRefresh();

        if (loading) {
            return;
        }

        loading = true;
        page = 1;
        requestList();
    }

    protected void loadMore() {
        if (loading) {
            return;
        }

        loading = true;
        requestList();
    }

    /**
     * Pages of 20 are requested without a loading dialog; the handler receives this activity.
     */
    public void requestList() {
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("code", cardCode);
        requestMap.put(CircleConstants.currentPageKey(), String.valueOf(page));
        requestMap.put(CircleConstants.pageSizeKey(), "20");
        ApiRequests.requestMyPrivilegeByCode(requestMap, new PrivilegeDetailHandler(this));
    }

    public void requestDetail() {
        LoadingDialog.showLoading(this);
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("code", cardCode);
        ApiRequests.initPrivilegeByCode(requestMap, new PrivilegeDetailResponseHandler(this));
    }

    public void requestCardList() {
        LoadingDialog.showLoading(this);
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("code", cardCode);
        ApiRequests.requestPrivilegeInfo(requestMap, new CountTotalResponseHandler(this));
    }

    /**
     * Marks the end so `computeState` treats an empty list as final. It re-requests the list and,
     * if no items remain, shows state 4 with the footer collapsed immediately.
     */
    public void onCardUsed() {
        count++;
        reachedEnd = true;
        requestList();

        if (detailModels.size() == 0) {
            listState = 4;
            headerView.setState(listState);
            listView.setHeaderDividersEnabled(false);
            setFooterHeight(0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleResult(intent);
    }

    @Override
    protected void onDestroy() {
        if (pageType == 0 && usedPrivilegeCards != null && usedPrivilegeCards.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("updateCircleNames", usedPrivilegeCards);
            BroadcastUtil.sendBroadcast(this, "update_circle_names_or_destory", bundle);
        } else if (YoYoEnum.PrivilegeCardType.ChatRoomUpdate.getValue().equals(cardCode) && count > 0) {
            MessageReceiveCenter.receiveMsg();
        }

        super.onDestroy();
    }

    /**
     * Only `pageType` 2 returns the used cards; pages 0 and 1 return just the count and the
     * purchase flag.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("count", count);

        if (pageType == 1) {
            // 不返回已使用的特权卡
        } else if (pageType == 2) {
            if (usedPrivilegeCards != null) {
                intent.putExtra("usedPrivilegeCards", usedPrivilegeCards);
            }
        }

        intent.putExtra("isPurchasedSuccess", purchasedSuccess);

        setResult(REQUEST_CODE_3, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleLeftButtonClicked();
        }

        return super.onKeyDown(keyCode, event);
    }
}
