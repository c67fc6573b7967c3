/*
 * Base screen for picking a chat room or private circle to apply a privilege card to.
 * `startCardSelect` chooses the subclass and texts from the card type and launches it for result,
 * and `getIntentData` reads them back. `bindData` adds a two-line header and footer, lets the
 * subclass create its adapter, then calls `loadItems`, and both pull directions call `loadItems`
 * again. `updateDescView` swaps the second header line to the no-target message when the adapter
 * is empty.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.CircleListViewBaseActivity;
import net.quameto.guluguluapp.util.StringUtil;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.YoYoEnum;

public class SelectAPrivilegeCardToUseBaseActivity extends CircleListViewBaseActivity {
    protected TextView titleView;
    private RelativeLayout headerLayout;
    protected TextView descView;
    /**
     * Kept when the "privilegeCardType" extra is blank.
     */
    protected YoYoEnum.PrivilegeCardType cardType = YoYoEnum.PrivilegeCardType.ChatRoomUpdate;
    protected String title, description, selectTargetHint, noTargetHint;
    protected String privilegeCardId;

    private String getSelectTargetHint() {
        return selectTargetHint;
    }

    /**
     * ChatRoomUpdate launches the chat-room subclass; every other type launches the private-circle
     * subclass. Within that branch, any type that is neither upgrade nor rename gets the destroy
     * texts.
     */
    public static void startCardSelect(Context context, YoYoEnum.PrivilegeCardType cardType, String privilegeCardId) {
        Intent intent = null;
        String title = null, desc = null, selectHint = null, noHint = null;

        if (cardType == YoYoEnum.PrivilegeCardType.ChatRoomUpdate) {
            intent = new Intent(context, SelectChatRoomUpdateCardToUseActivity.class);
            title = context.getResources().getString(R.string.chatroom_card);
            desc = context.getResources().getString(R.string.privilege_chatroom_update_card_hint);
            selectHint = context.getResources().getString(R.string.select_privilege_chatroom_update_card_hint);
            noHint = context.getResources().getString(R.string.no_chatroom_to_uplevel_card_hint);
        } else {
            intent = new Intent(context, SelectAPrivateCircleToUseActivity.class);

            if (cardType == YoYoEnum.PrivilegeCardType.PrivateCircleUpdate) {
                title = context.getResources().getString(R.string.privatecircle_number_card);
                desc = context.getResources().getString(R.string.privilege_privatecircle_update_card_hint);
                noHint = context.getResources().getString(R.string.not_enjoy_gulu_to_uplevel_card_hint);
            } else if (cardType == YoYoEnum.PrivilegeCardType.PrivateCircleUpdateName) {
                title = context.getResources().getString(R.string.update_name_card);
                desc = context.getResources().getString(R.string.privilege_privatecircle_update_circlename_card_hint);
                noHint = context.getResources().getString(R.string.no_gulu_to_uplevel_card_hint);
            } else {
                title = context.getResources().getString(R.string.destory_privatecircle_card);
                desc = context.getResources().getString(R.string.privilege_privatecircle_destory_card_hint);
                noHint = context.getResources().getString(R.string.no_gulu_to_destroy_hint);
            }

            selectHint = context.getResources().getString(R.string.select_privilege_privatecircle_hint);
        }

        intent.putExtra("privilegeCardType", cardType.getValue());
        intent.putExtra("title", title);
        intent.putExtra("desc", desc);
        intent.putExtra("selectTargetToUse", selectHint);
        intent.putExtra("noTargetToUse", noHint);
        intent.putExtra("privilegeCardId", privilegeCardId);

        ((Activity) context).startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_basecircle_listview_yoyo);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        String type = intent.getStringExtra("privilegeCardType");

        if (!StringUtil.isBlank(type)) {
            cardType = YoYoEnum.PrivilegeCardType.privilegeCardTypeEnum(type);
        }

        title = intent.getStringExtra("title");
        description = intent.getStringExtra("desc");
        selectTargetHint = intent.getStringExtra("selectTargetToUse");
        noTargetHint = intent.getStringExtra("noTargetToUse");
        privilegeCardId = intent.getStringExtra("privilegeCardId");
    }

    @Override
    protected void findView() {
        super.findView();
    }

    @Override
    protected void itemClicked(int position) {
        super.itemClicked(position);
    }

    @Override
    protected void bindData() {
        addCommonHeadView();
        addCommonFooterView();
        setupAdapter();
        super.bindData();
        setTitle(title);
        loadItems();
    }

    @Override
    public void addCommonHeadView() {
        headerLayout = new RelativeLayout(this);
        setHighlighted(false);

        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        headerLayout.setLayoutParams(layoutParams);
        headerLayout.setMinimumHeight(ScreenUtils.spToPxInt(70));

        titleView = new TextView(this);
        // Id 1 is the anchor for the BELOW rule here and the ALIGN_LEFT rule in `updateDescView`.
        titleView.setId(1);
        titleView.setTextAppearance(this, R.style.a30a);
        titleView.setText(getDescription());

        headerLayout.addView(titleView);

        descView = new TextView(this);
        descView.setTextAppearance(this, R.style.a30a);
        descView.setText(getSelectTargetHint());

        headerLayout.addView(descView);

        // The cast holds because `addView` gave `descView` default RelativeLayout params.
        RelativeLayout.LayoutParams descParams = (RelativeLayout.LayoutParams) descView.getLayoutParams();
        descParams.addRule(RelativeLayout.BELOW, 1);

        getListView().addHeaderView(headerLayout);
    }

    /**
     * Subclass hook with an empty default; `bindData` calls it before `super.bindData`.
     */
    protected void setupAdapter() {
    }

    protected void loadItems() {
    }

    protected String getDescription() {
        return description;
    }

    /**
     * Besides the background, it always resets padding to 15/20/15/10 dp.
     */
    public void setHighlighted(boolean highlighted) {
        headerLayout.setBackgroundResource(highlighted ? R.drawable.list_press_default_xml : R.color.transparent);
        headerLayout.setPadding(ScreenUtils.dpToPx(15.0F), ScreenUtils.dpToPx(20.0F), ScreenUtils.dpToPx(15.0F), ScreenUtils.dpToPx(10.0F));
    }

    @Override
    protected void pullDownToRefresh() {
        // Pull-down runs the base behaviour before reloading, whereas pull-up only reloads.
        super.pullDownToRefresh();
        loadItems();
    }

    @Override
    protected void pullUpToLoadMore() {
        loadItems();
    }

    /**
     * With zero adapter rows the second line moves 40 dp down, centres and shows the no-target
     * text in the larger style. Otherwise it sits flush under the title, left-aligned with it.
     */
    protected void updateDescView() {
        if (getAdapter() != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) descView.getLayoutParams();

            if (getAdapter().getCount() == 0) {
                layoutParams.topMargin = ScreenUtils.dpToPx(40.0F);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                descView.setTextAppearance(this, R.style.a36a);
                descView.setText(noTargetHint);
            } else {
                layoutParams.topMargin = 0;
                layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 1);
                descView.setTextAppearance(this, R.style.a30a);
            }
        }
    }
}
