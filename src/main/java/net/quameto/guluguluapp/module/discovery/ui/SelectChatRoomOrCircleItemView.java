/*
 * Renders one selectable chat room or circle row for applying a privilege card, and runs the
 * confirm-then-use flow for it. The owner calls layout once with the card type, then bindCircle or
 * bindChatRoom for each item. Binding attaches a click listener that calls back into showConfirm,
 * which fills a single reused YesNoDialog. That dialog's confirm listener dismisses it and calls
 * performUse, which shows a loading dialog and sends the use request. The listener classes read
 * the package-private context and confirmDialog fields directly.
 */
package net.quameto.guluguluapp.module.discovery.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.module.circle.activity.CircleCardActivity;
import net.quameto.guluguluapp.module.discovery.been.SelectCircleModel;
import net.quameto.guluguluapp.module.friend.been.ChatRoomItem;
import net.quameto.guluguluapp.module.friend.utils.roomImage.LoadingRoomPortrait;
import net.quameto.guluguluapp.ui.SearchTextView;
import net.quameto.guluguluapp.ui.YesNoDialog;
import net.quameto.guluguluapp.ui.roundedimageview.CircleImageView;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;
import net.quameto.guluguluapp.util.ApiRequests;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.YoYoEnum;

public class SelectChatRoomOrCircleItemView extends RelativeLayout {
	/**
	 * Ids must stay distinct among siblings: the avatar, title and subtitle live inside the
	 * container, while the button and the container sit in this row.
	 */
	private final int imageId = 1;
	private final int titleId = 2;
	private final int subtitleId = 3;
	private final int buttonId = 4;
	private final int containerId = 5;
	private int paddingLarge;
	private int paddingSmall;
	private int avatarSize;
	private int buttonHeight;
	private int containerHeight;
	private RelativeLayout container;
	private ImageView avatarView;
	private TextView titleView;
	private TextView subtitleView;
	private TextView actionButton;
	/**
	 * Reused across showConfirm calls and cleared before each message, so one builder serves every
	 * dialog.
	 */
	private StringBuilder messageBuilder;
	Context context;
	/**
	 * Created on the first showConfirm and kept for the row's lifetime; CancelClickListener and
	 * ConfirmClickListener both dismiss it.
	 */
	YesNoDialog confirmDialog;

	public SelectChatRoomOrCircleItemView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		setup(context);
	}

	public SelectChatRoomOrCircleItemView(Context context) {
		super(context);
		setup(context);
	}

	private void readDimens() {
		this.paddingLarge = ScreenUtils.dpToPx(15.0F);
		this.paddingSmall = ScreenUtils.dpToPx(10.0F);
		this.avatarSize = ScreenUtils.spToPxInt(50);
		this.buttonHeight = ScreenUtils.spToPxInt(25);
		this.containerHeight = ScreenUtils.spToPxInt(70);
	}

	private void setup(Context context) {
		this.context = context;
		setBackgroundResource(R.drawable.list_press_default_xml);
		readDimens();
		// Only horizontal padding is set; the height comes from the container's fixed
		// containerHeight.
		setPadding(paddingLarge, 0, paddingLarge, 0);
	}

	/**
	 * Called from ConfirmClickListener. It sends privilegeId and objectId as request parameters,
	 * and the callback receives this view, the card type and objectId, but not privilegeId.
	 */
	void performUse(final YoYoEnum.PrivilegeCardType cardType,final String privilegeId,final String objectId) {
		LoadingDialog.showLoading(context);
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("privilegeId", privilegeId);
		requestParams.put("objectId", objectId);
		ApiRequests.usePrivilege(requestParams, new UsePrivilegeCallback(this,cardType, objectId));
	}

	final void showConfirm(final YoYoEnum.PrivilegeCardType cardType,final String privilegeId,final String objectId, String name,final int memberLimit) {
		// The builder is created lazily and emptied with delete(0, length) on reuse, so text from
		// an earlier card never carries into the next dialog.
		if (this.messageBuilder == null) {
			this.messageBuilder = new StringBuilder();
		} else {
			this.messageBuilder.delete(0, this.messageBuilder.length());
		}
		// Both upgrade card types share one message built from the target's name and memberLimit.
		if ((cardType == YoYoEnum.PrivilegeCardType.PrivateCircleUpdate)
				|| (cardType == YoYoEnum.PrivilegeCardType.ChatRoomUpdate)) {
			this.messageBuilder.append("提升").append(name)
					.append("的上限至").append(memberLimit).append("人")
					.append("，确定使用？");
		} else if ( cardType == YoYoEnum.PrivilegeCardType.PrivateCircleUpdateName ) {
			// This type opens a screen rather than building a message, so no dialog is shown.
			CircleCardActivity.startWithUser(this.context, objectId, privilegeId, name, 3);
			return;
		} else if ( cardType == YoYoEnum.PrivilegeCardType.PrivateCircleDestory ) {
			this.messageBuilder.append("使用销毁卡销毁").append(name).append("，确定使用？");
		}

		// A card type matched by no branch above leaves the message empty but still reaches the
		// dialog. The dialog and its cancel listener are built only once, because cancelling needs
		// no card data.
		if (this.confirmDialog == null) {
			this.confirmDialog = new YesNoDialog(this.context);
			this.confirmDialog.setNoButton("取消", new CancelClickListener(this));
		}
		// The confirm listener is replaced on every call so that it carries this call's card type,
		// privilegeId and objectId rather than those of an earlier row or card.
		this.confirmDialog.setYesButton(context.getResources().getString(R.string.affirm),
				new ConfirmClickListener(this, cardType, privilegeId, objectId));
		this.confirmDialog.setContent(messageBuilder.toString());
		this.confirmDialog.show();
	}

	private void createContainer() {
		this.container = new RelativeLayout(this.context);
		this.container.setId(containerId);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, containerHeight);
		// The container sits left of the button (id 4, buttonId) and fills the rest of the width
		// at a fixed height.
		layoutParams.addRule(RelativeLayout.LEFT_OF, 4);
		this.container.setLayoutParams(layoutParams);
	}

	private void createAvatar(YoYoEnum.PrivilegeCardType cardType) {
		// Chat room cards get a rounded avatar; every other card type gets a circle avatar with a
		// white border.
		if (cardType == YoYoEnum.PrivilegeCardType.ChatRoomUpdate) {
			this.avatarView = new RoundedImageView(this.context);
			this.avatarView.setImageResource(R.drawable.quanziyonghu_xiao);
		} else {
			// Border thickness is paddingSmall / 10 by integer division, so 30 px of padding gives
			// 3 px, and anything under 10 px gives 0.
			this.avatarView = new CircleImageView(this.context);
			((CircleImageView) this.avatarView).setBorderTHickness(this.paddingSmall / 10);
			((CircleImageView) this.avatarView).setBorderCorlor(getResources().getColor(R.color.white));
			this.avatarView.setImageResource(R.drawable.loadingyuan);
		}
		this.avatarView.setId(imageId);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				avatarSize, avatarSize);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		this.avatarView.setLayoutParams(layoutParams);
	}

	private void createTitle() {
		this.titleView = new TextView(getContext());
		this.titleView.setId(titleId);
		this.titleView.setTextAppearance(this.context, R.style.a32b);
		this.titleView.setSingleLine(true);
		this.titleView.setEllipsize(TextUtils.TruncateAt.END);
		this.titleView.setIncludeFontPadding(false);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Id 1 is imageId; the avatar is a sibling inside the container, where this rule is
		// resolved. The top margin is half the left margin.
		layoutParams.addRule(RelativeLayout.RIGHT_OF, 1);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, 1);
		layoutParams.leftMargin = paddingSmall;
		layoutParams.topMargin = (layoutParams.leftMargin / 2);
		this.titleView.setLayoutParams(layoutParams);
	}

	private void createSubtitle() {
		this.subtitleView = new SearchTextView(this.context);
		this.subtitleView.setId(subtitleId);
		this.subtitleView.setTextAppearance(this.context, R.style.a28a);
		this.subtitleView.setSingleLine(true);
		this.subtitleView.setEllipsize(TextUtils.TruncateAt.END);
		this.subtitleView.setIncludeFontPadding(false);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.RIGHT_OF, 1);
		layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
		layoutParams.leftMargin = paddingSmall;
		layoutParams.bottomMargin = paddingSmall / 2;
		this.subtitleView.setLayoutParams(layoutParams);
	}

	private void createButton() {
		this.actionButton = new TextView(this.context);
		this.actionButton.setId(buttonId);
		this.actionButton.setGravity(Gravity.CENTER);
		this.actionButton.setTextAppearance(this.context, R.style.a24a);
		this.actionButton.setText(getContext().getResources().getString(R.string.use));
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				2 * buttonHeight, buttonHeight);
		layoutParams.leftMargin = paddingSmall;
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		this.actionButton.setLayoutParams(layoutParams);
	}

	/**
	 * Must run once before binding, because the bind methods use the views created here. All
	 * children are created before any are added; the avatar, title and subtitle go into the
	 * container, while the button and the container go into the row itself.
	 */
	public void layout(YoYoEnum.PrivilegeCardType cardType) {
		this.createButton();
		this.createContainer();
		this.createAvatar(cardType);
		this.createTitle();
		this.createSubtitle();
		addView(this.actionButton);
		this.container.addView(this.avatarView);
		this.container.addView(this.titleView);
		this.container.addView(this.subtitleView);
		addView(this.container);
	}

	public void bindCircle(YoYoEnum.PrivilegeCardType cardType,
			String privilegeId,  SelectCircleModel data) {
		// The avatar is loaded from portraitUrl, and the card type decides both the second line
		// and whether the button looks used up.
		MultimediaUtil.loadImage(data.portraitUrl, this.avatarView, R.drawable.loadingyuan);
		this.titleView.setText(data.name);
		this.subtitleView.setText(data.getSecondLineText(cardType));
		// When the circle has used everything for this card, the button turns gray, though a
		// destroy card keeps the use text; the button stays clickable either way, so a click still
		// reaches CircleCardClickListener.
		if (data.isAllUsed(cardType)) {
			this.actionButton.setBackgroundResource(R.drawable.gray_btn_selector_xml);
			if (cardType == YoYoEnum.PrivilegeCardType.PrivateCircleDestory) {
				this.actionButton.setText(context.getResources().getString(R.string.use));
			} else {
				this.actionButton.setText(context.getResources().getString(R.string.already_used_all));
			}
		} else {
			this.actionButton.setBackgroundResource(R.drawable.orange_btn_selector_xml);
			this.actionButton.setText(this.context.getResources().getString(R.string.use));
		}
		// Each bind creates a new listener that captures this item's model, so rebinding the row
		// never acts on the item it showed before.
		this.actionButton.setOnClickListener(new CircleCardClickListener(this,
				cardType, privilegeId, data));
	}

	public void bindChatRoom(YoYoEnum.PrivilegeCardType cardType,
			String privilegeId, ChatRoomItem data,LoadingRoomPortrait loadingRoomPortrait) {
		loadingRoomPortrait.load(this.avatarView, data.getRoomId(),true);
		this.titleView.setText(data.getNickName());
		this.subtitleView
				.setText(data.getSecondLineText(cardType));
		LoadingRoomPortrait.setDrawableByGroupChatType(titleView,data.getRoomId());
		// The listener is set before setClickable because setOnClickListener makes the view
		// clickable; in the other order, a used-up room's button would become clickable again.
		this.actionButton.setOnClickListener(new ChatRoomClickListener(this,
				cardType, privilegeId, data));
		if (!data.isAllUsed()) {
			this.actionButton
					.setBackgroundResource(R.drawable.orange_btn_selector_xml);
			this.actionButton.setText(this.context.getResources().getString(
					R.string.use));
			this.actionButton.setClickable(true);
		} else {
			this.actionButton
					.setBackgroundResource(R.drawable.gray_btn_selector_xml);
			this.actionButton.setText(this.context.getResources().getString(
					R.string.already_used_all));
			this.actionButton.setClickable(false);
		}
	}

	public View getRightTextView() {
		return this.actionButton;
	}
}
