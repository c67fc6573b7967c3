/*
 * Renders a list that mixes topic rows (contentType 1) and activity rows (contentType 2), each
 * with tag icons, a divider and a bottom bar that shows a send-failure panel, a manage arrow or
 * nothing. Small listener classes call back into the adapter. Row clicks open a detail screen.
 * Long presses and manage-bar clicks build a popup of operation codes. A chosen code either starts
 * a submit screen or goes to CircleOperator with handler as its callback target. onMessageUpdate
 * then applies an operation result to the list and refreshes it.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.CircleOperator;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.bean.CircleMainModel;
import net.quameto.guluguluapp.module.circle.bean.FindCircleByUserNameModel;
import net.quameto.guluguluapp.module.circle.bean.LoadImage;
import net.quameto.guluguluapp.module.huodong.activity.HuodongDetailActivity;
import net.quameto.guluguluapp.module.huodong.activity.HuodongEndSubmitActivity;
import net.quameto.guluguluapp.module.topic.TopicPostActivity;
import net.quameto.guluguluapp.module.topic.TopicPostManageActivity;
import net.quameto.guluguluapp.module.topic.ui.SendFailView;
import net.quameto.guluguluapp.util.MenuPopupWindow;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.ViewUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

public class CircleMainAdapter extends BaseCircleAdapter<CircleMainModel> {
	/**
	 * These four views are scratch references that showSendFailView, showManageView and
	 * hideManageView reassign to whichever row they last touched, so every read depends on the row
	 * handled most recently.
	 */
	protected TextView manageArrowView;
	protected SendFailView sendFailView;
	/**
	 * Row whose popup menu is open; set by showManageMenu and showPopupMenu, then read by
	 * PopupItemClickListener and handleMenuAction after an entry is picked.
	 */
	protected int selectedPosition;
	protected View bottomView;
	protected View manageView;
	private String circleId;
	private String portraitUrl;
	private MainModelCallback messageListener;
	/**
	 * Starts as private; buildMenu offers the termination entry for activities only in private
	 * circles and the report entry otherwise.
	 */
	private int circleType = YoYoEnum.CircleType.PRIVATE.value;
	/**
	 * Starts at -1 so the first long press always counts as a new row; a new row opens the popup
	 * with an a_11 horizontal offset, a repeat on the same row with 0.
	 */
	private int lastManagePosition = -1;
	private MenuPopupWindow popupMenu;
	/**
	 * Mode 1 shows manage bars on rows; mode 0 enables long presses and keeps every divider;
	 * openItem compares it with PageShowModel.Normal to choose the post screen.
	 */
	private int pageMode;
	private int memberType;
	private int silencedDays;
	/**
	 * Parallel lists refilled by buildMenu: the title at index i belongs to the action code at
	 * index i.
	 */
	protected List<String> menuTitles = new ArrayList<String>();
	protected List<Integer> menuActions = new ArrayList<Integer>();
	private boolean forceShowManage = false;
	protected FindCircleByUserNameModel circleInfo;

	private int currentPosition = 0;
	protected boolean refreshing = false;
	/**
	 * Passed to CircleOperator.initialize in handleMenuAction, so operation results are delivered
	 * through this handler.
	 */
	protected final CircleInfoHandler handler = new CircleInfoHandler(this);
	/**
	 * Package-private so the listener classes can reach it; this code sends 0 for resend, 1 for
	 * delete and 2 when a removal empties the list.
	 */
	ActionCallback actionListener;
	/**
	 * Row view of the last long press, whose manage bar PopupDismissListener collapses; null until
	 * showManageMenu runs.
	 */
	View popupAnchor;

	public CircleMainAdapter(Context context, List<CircleMainModel> list) {
		super(context, list);
	}

	/**
	 * Fills a topic row, with the bottom bar chosen by sendStates: a failed send gets the failure
	 * panel, a sending post gets a text note, and a sent post gets its rank count plus, in page
	 * mode 1, the manage bar.
	 */
	private void bindTopicItem(final int position, CircleTopicHolder holder,
			View itemView) {
		final CircleMainModel model = this.list.get(position);
		holder.titleText.setColoredText(model.txtContent,
				context.getResources().getColor(R.color.cl_4c));
		holder.titleText.setText(model.txtContent);
		holder.userNameText.setText(model.nickname);
		holder.topicPoster.setScaleType(ImageView.ScaleType.CENTER);

		// picType 2 marks a video poster, which gets the play icon.
		if (model.picType == 2) {
			holder.videoIcon.setVisibility(View.VISIBLE);
		} else {
			holder.videoIcon.setVisibility(View.GONE);
		}

		// Topics pass isMember 0, so the myself tag never shows on topic rows.
		updateTagViews(0, model.top, model.isDigest, holder.topImage,
				holder.myselfImage, holder.digestImage);

		LoadImage.loadImage(holder.topicPoster, model.getImageUrlPackage(),
				model.picType, this);

		// Both failure states share one panel, and sendStates is passed on so the panel can pick
		// its text.
		if (model.sendStates == YoYoEnum.SendStatus.Fail.getValue()
				|| model.sendStates == YoYoEnum.SendStatus.UplodFail.getValue()) {
			showSendFailView(itemView, R.id.bottom_view,
					R.id.topic_manage_view, R.id.manage_arrow_imageview,
					model.sendStates);
			holder.commentText.setVisibility(View.GONE);
			// sendFailView now points at this row's panel, set just above by showSendFailView; the
			// listeners capture this row's position.
			if (sendFailView != null) {
				sendFailView.getMsgTextView().setOnClickListener(
						new ResendClickListener(this,  model,  position));
				sendFailView.getDeleteTextView().setOnClickListener(
						new DeleteClickListener(this,  position));
			}
		} else if (model.sendStates == YoYoEnum.SendStatus.Sending.getValue()) {
			holder.commentText.setVisibility(View.VISIBLE);
			holder.commentText.setText("正在发送中...");
			ViewUtil.clearCompoundDrawables(holder.commentText);
			holder.sendFailView.setVisibility(View.GONE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.bottomView
					.getLayoutParams();
			params.height = (int) context.getResources().getDimension(
					R.dimen.a_30);

		} else {
			holder.commentText.setVisibility(View.VISIBLE);
			ViewUtil.setCompoundDrawableWithPadding(holder.commentText,
					context.getResources().getDrawable(R.drawable.huoyuedu),
					(int) context.getResources().getDimension(R.dimen.a_30),
					(int) context.getResources().getDimension(R.dimen.a_30),
					(int) context.getResources().getDimension(R.dimen.a_5));
			holder.commentText.setText(model.rankCount + "");

			// Only page mode 1 shows the manage arrow; clicking it opens the popup directly,
			// without the long-press path.
			if (pageMode == 1) {
				showManageView(itemView, R.id.bottom_view,
						R.id.topic_manage_view, R.id.manage_arrow_imageview);
				holder.topicManageLayout.setOnClickListener(new TopicManageClickListener(this,position));
			} else {
				hideManageView(itemView, R.id.bottom_view,
						R.id.topic_manage_view, R.id.manage_arrow_imageview);
			}
		}

		updateDividerVisibility(position, holder.lineLayout);

	}

	/**
	 * Makes the bottom bar a_100 tall and replaces the arrow and manage view with the failure
	 * panel. The message width is the screen's short side less 90dp: a 1080px short side minus
	 * 270px at density 3 gives 810px, next to a 67dp delete button.
	 */
	private void showSendFailView(View itemView, int bottomViewId, int manageViewId, int arrowViewId,
			int status) {

		if (itemView != null) {
			bottomView = itemView.findViewById(bottomViewId);
			manageArrowView = (TextView) itemView.findViewById(arrowViewId);
			sendFailView = (SendFailView) itemView
					.findViewById(R.id.send_hint_view);
			sendFailView.setTextWidth(ScreenUtils.getShortSide()
					- ScreenUtils.dpToPx(90));
			sendFailView.setDeleteTextWidth(ScreenUtils.dpToPx(67));
			manageView = itemView.findViewById(manageViewId);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomView
					.getLayoutParams();
			params.height = (int) context.getResources().getDimension(
					R.dimen.a_100);

			bottomView.setVisibility(View.VISIBLE);
			manageArrowView.setVisibility(View.GONE);
			manageView.setVisibility(View.GONE);
			if (sendFailView != null) {
				sendFailView.setVisibility(View.VISIBLE);
				sendFailView.setMessage(R.drawable.wangluo, context
						.getResources().getString(R.string.send_hint_fail));
				sendFailView.setText(status);
			}

		}
	}

	/**
	 * Fills an activity row; unlike topics it passes the real isMember flag, so the myself tag can
	 * show, and it has no send-failure branch.
	 */
	private void bindHuodongItem(final int position,
			CircleActivityHolder holder, View itemView) {
		final CircleMainModel model = this.list.get(position);

		holder.titleText.setColoredText(model.title,
				context.getResources().getColor(R.color.cl_4c));
		holder.titleText.setText(model.title);
		holder.timeText.setText(model.getStartTime());
		holder.addressText.setText(model.address);

		LoadImage.loadImage(holder.posterImage, model.getPosterUrlPackage(),
				model.picType, this);

		updateTagViews(model.isMember, model.top, model.isDigest,
				holder.topImage, holder.myselfImage, holder.digestImage);

		// Status 0 and 1 share one label; a value outside 0 to 5 leaves stateText as it was, which
		// on a recycled row is the previous item's label.
		switch (model.status) {
		case 0:
		case 1:
			holder.stateText.setText("报名中");
			break;
		case 2:
			holder.stateText.setText("准备中");
			break;
		case 3:
			holder.stateText.setText("进行中");
			break;
		case 4:
			holder.stateText.setText("已结束");
			break;
		case 5:
			holder.stateText.setText("已取消");
			break;

		}

		if (pageMode == 1) {
			showManageView(itemView, R.id.activity_bottom_view,
					R.id.activity_manage_view,
					R.id.img_circle_info_huodong_arraw);
			holder.manageLayout.setOnClickListener(new ActivityManageClickListener(this,position));
		} else {
			hideManageView(itemView, R.id.activity_bottom_view,
					R.id.activity_manage_view,
					R.id.img_circle_info_huodong_arraw);
		}

		updateDividerVisibility(position,holder.lineLayout);
	}

	/**
	 * A tag shows only when its flag equals 1; tags after the top tag get a 4dp left margin. If
	 * the top tag is hidden, the first visible tag loses that margin: with top 0, member 1 and
	 * digest 1, myself gets 0 and digest 4dp.
	 */
	private void updateTagViews(int isMember, int isTop, int isDigest,
			ImageView topImage, ImageView myselfImage, ImageView digestImage) {
		if (isTop == 1) {
			topImage.setVisibility(View.VISIBLE);
		} else {
			topImage.setVisibility(View.GONE);
		}

		// Margins are reassigned on every bind, so a recycled tag that had been zeroed gets its
		// 4dp back.
		if (isMember == 1) {
			myselfImage.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) myselfImage
					.getLayoutParams();
			params.leftMargin = ScreenUtils.dpToPx(4);
		} else {
			myselfImage.setVisibility(View.GONE);
		}

		if (isDigest == 1) {
			digestImage.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) digestImage
					.getLayoutParams();
			params.leftMargin = ScreenUtils.dpToPx(4);
		} else {
			digestImage.setVisibility(View.GONE);
		}

		// Without the top tag, the first visible tag gets no left margin
		if (topImage.getVisibility() == View.GONE) {
			if (myselfImage.getVisibility() == View.VISIBLE) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) myselfImage
						.getLayoutParams();
				params.leftMargin = 0;
			} else if (digestImage.getVisibility() == View.VISIBLE) {

				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) digestImage
						.getLayoutParams();
				params.leftMargin = 0;
			}

		}

	}

	/**
	 * Applies an operation result only when msg.arg2 is 1. msg.arg1 is the row position, msg.obj
	 * is a Bundle whose "id" names the item, and msg.what is the operation code; model is used
	 * only when that item is not in the list yet.
	 */
	public static void onMessageUpdate(CircleMainAdapter mainAdapter,
			Message msg, CircleMainModel model) {
		int position = msg.arg1;
		String topicId;

		if (msg.arg2 == 1) {
			mainAdapter.refreshing = true;

			Bundle data = (Bundle) msg.obj;
			topicId = data.getString("id");

			CircleMainModel topicModel = mainAdapter.findModelById(topicId);
			if (topicModel == null) {
				// Not in the list: a newly pinned item goes after the pinned ones, at most two
				if (model != null
						&& (msg.what == 19 || msg.what == 23)) {
					// Index topCount is the slot right after the pinned items, provided they sit
					// at the front: with one pinned item the new one goes to index 1. With two
					// already pinned it is dropped, and no listener is called in this branch.
					final int topCount = mainAdapter.getTopCount();
					if (topCount < 2) {
						mainAdapter.list.add(topCount, model);
						mainAdapter.notifyDataSetChanged();
					}
				}
			} else {
				// Codes match buildMenu: 17/21 set the digest flag, 18/22 clear it, 19/23 pin,
				// 20/24 unpin and 25 removes; the first of each pair is for topics, the second for
				// activities.
				switch (msg.what) {
				case 17:
				case 21:
					topicModel.isDigest = 1;
					break;
				case 18:
				case 22:
					topicModel.isDigest = 0;
					break;
				case 19:
				case 23:

					// Pinning moves the item to index 0: with A pinned, [A*, B, C] pinning C gives
					// [C*, A*, B]. When two items are already pinned, nothing changes.
					if (mainAdapter.getTopCount() < 2) {
						topicModel.top = 1;
						mainAdapter.list.remove(topicModel);
						mainAdapter.list.add(0, topicModel);
					}

					break;
				case 20:
				case 24:
					// If the unpinned item is at position 0 and the next item is also pinned, it
					// moves to index 1 so the remaining pinned item leads, e.g. [A*, B*, C]
					// becomes [B*, A, C]; at any other position only the flag is cleared.
					if (position < mainAdapter.list.size()) {
						if (position == 0) {
							topicModel.top = 0;
							if (mainAdapter.list.size() > 1
									&& mainAdapter.list.get(1).top == 1) {
								mainAdapter.list.remove(topicModel);
								mainAdapter.list.add(1, topicModel);
							}
						} else {
							topicModel.top = 0;
						}
					}
					break;
				case 25:
					mainAdapter.list.remove(topicModel);
					if (mainAdapter.getCount() == 0
							&& mainAdapter.actionListener != null) {
						mainAdapter.actionListener
								.onAction(2, 0, null);
					}
					break;
				default:
					break;

				}

				// Runs after every code, unknown ones included; the message listener then receives
				// the updated model.
				mainAdapter.notifyDataSetChanged();

				if (mainAdapter.messageListener != null) {
					mainAdapter.messageListener.onMainModelLoaded(msg,
							topicModel);
				}
			}
		}
	}

	/**
	 * Opens the manage popup for a long-pressed row, only for circle managers and only for posts
	 * that were sent successfully. showManageView has to run first because showPopupMenu anchors
	 * on the manageView it sets.
	 */
	void showManageMenu(View view, int position) {
		if (YoYoEnum.CircleMemberType.isManager(memberType)) {
			popupAnchor = view;
			selectedPosition = position;
			CircleMainModel model = list.get(position);
			if (model.sendStates == YoYoEnum.SendStatus.Success.getValue()) {
				if (model.contentType == 2) {
					showManageView(view, R.id.activity_bottom_view,
							R.id.activity_manage_view,
							R.id.img_circle_info_huodong_arraw);
				} else {
					showManageView(view, R.id.bottom_view,
							R.id.topic_manage_view,
							R.id.manage_arrow_imageview);
				}

				if (position != lastManagePosition) {
					showPopupMenu(
							manageView,
							position,
							(int) context.getResources().getDimension(
									R.dimen.a_11));
					lastManagePosition = position;
				} else {
					showPopupMenu(manageView, position, 0);
				}
			}
		}

	}

	/**
	 * Sets the bar height to a_30 and makes the bar INVISIBLE rather than GONE, so the row keeps
	 * that space; a null itemView makes this do nothing.
	 */
	void hideManageView(View itemView, int bottomViewId, int manageViewId, int arrowViewId) {

		if (itemView != null) {
			bottomView = itemView.findViewById(bottomViewId);
			manageArrowView = (TextView) itemView.findViewById(arrowViewId);
			sendFailView = (SendFailView) itemView
					.findViewById(R.id.send_hint_view);
			manageView = itemView.findViewById(manageViewId);
			bottomView.setVisibility(View.INVISIBLE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomView
					.getLayoutParams();
			params.height = (int) context.getResources().getDimension(
					R.dimen.a_30);
			manageArrowView.setVisibility(View.GONE);
			manageView.setVisibility(View.GONE);
			if (sendFailView != null) {
				sendFailView.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Stops counting at 2, so it returns 0, 1 or 2; three pinned items still give 2, which is all
	 * the two-pin limit needs.
	 */
	protected int getTopCount() {
		int count = 0;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).top == 1) {
				count++;
				if (count == 2) {
					break;
				}
			}
		}
		return count;
	}

	public void setSilencedDays(int silencedDays) {
		this.silencedDays = silencedDays;
	}

	/**
	 * Each flag becomes a set-or-clear toggle. Activities get 23/24 and 21/22, then 35 in a
	 * private circle while status is below 4, or 30 in any other circle type. Topics get 19/20 and
	 * 17/18, then 25.
	 */
	protected void buildMenu(int contentType, int position) {
		CircleMainModel model = list.get(position);
		menuActions.clear();
		menuTitles.clear();
		if (contentType == 2) {
			if (model.top == 1) {
				menuTitles.add("取消置顶");
				menuActions.add(24);
			} else {
				menuTitles.add("置顶");
				menuActions.add(23);
			}
			if (model.isDigest == 1) {
				menuTitles.add("取消加精");
				menuActions.add(22);
			} else {
				menuTitles.add("加精");
				menuActions.add(21);
			}
			if (circleType == YoYoEnum.CircleType.PRIVATE.value) {
				if (model.status < 4) {
					menuTitles.add("终止");
					menuActions.add(35);
				}
			} else {
				menuTitles.add("举报");
				menuActions.add(30);
			}

		} else {
			if (model.top == 1) {
				menuTitles.add("取消置顶");
				menuActions.add(20);
			} else {
				menuTitles.add("置顶");
				menuActions.add(19);
			}
			if (model.isDigest == 1) {
				menuTitles.add("取消加精");
				menuActions.add(18);
			} else {
				menuTitles.add("加精");
				menuActions.add(17);
			}
			menuTitles.add("删除");
			menuActions.add(25);
		}
	}

	/**
	 * The last row hides its divider unless forceShowManage, set in page mode 0, keeps every
	 * divider shown.
	 */
	protected void updateDividerVisibility(int position, View lineLayout) {
		if (forceShowManage) {
			lineLayout.setVisibility(View.VISIBLE);
		} else {
			if (position == getCount() - 1) {
				lineLayout.setVisibility(View.GONE);
			} else {
				lineLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * position is the row the menu belongs to, and id is compared with the action codes from
	 * buildMenu. Codes 30 and 35 start HuodongEndSubmitActivity with type 1 or 0 and request code
	 * 567, which needs context to be an Activity.
	 */
	protected void handlePopupItemClick(int position, AdapterView<?> parent,
			View view, int pos, long id) {
		CircleMainModel model = list.get(position);
		if ((int) id == 30) {
			// 举报

			Intent intent = new Intent(context, HuodongEndSubmitActivity.class);
			intent.putExtra("huodongId", model.id);
			intent.putExtra("type", 1);
			intent.putExtra("circleType", circleType);

			((Activity) context).startActivityForResult(intent, 567);

		} else if ((int) id == 35) {
			// 活动终止
			Intent intent = new Intent(context, HuodongEndSubmitActivity.class);
			intent.putExtra("huodongId", model.id);
			intent.putExtra("type", 0);
			intent.putExtra("circleType", circleType);

			((Activity) context).startActivityForResult(intent, 567);
		} else {
			handleMenuAction(parent, view, pos, id);
		}

	}

	protected void showView(View view) {
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * A position past the end shows a data-error toast. Activities open HuodongDetailActivity,
	 * passing false for the apply flag when circleInfo is unset.
	 */
	protected void openItem(View view, int position) {
		if (position < getCount()) {
			currentPosition = position;
			if (list.get(position).contentType == 2) {
				HuodongDetailActivity
						.launch(context,
								memberType,
								circleId,
								list.get(position).id,
								circleInfo == null ? false : circleInfo
										.getIsApply());
			} else {
				CircleMainModel model = list.get(position);
				// A topic opens only after a successful send; a failed send does nothing and any
				// other state shows the sending toast.
				if (model.sendStates == YoYoEnum.SendStatus.Fail.getValue()
						|| model.sendStates == YoYoEnum.SendStatus.UplodFail.getValue()) {
					// A failed send is not opened
				} else if (model.sendStates == YoYoEnum.SendStatus.Success.getValue()) {
					Intent intent = new Intent();
					intent.putExtra("topicId", model.id);
					intent.putExtra("circleName", circleInfo.name);
					intent.putExtra("username", model.creator);
					intent.putExtra(CircleConstants.circleTypeKey,
							circleInfo.circleType);
					intent.putExtra("memberType", circleInfo.memberType);
					intent.putExtra("topic_title", model.txtContent);
					intent.putExtra("circleId", circleInfo.id);
					intent.putExtra("isMember", memberType);
					intent.putExtra("portrait_url", portraitUrl);
					intent.putExtra("isFromMain", true);
					// Normal mode opens the reading screen with the silenced-days count; any other
					// mode opens the manage screen, and manageType carries the mode to either one.
					if (pageMode == YoYoEnum.PageShowModel.Normal.getValue()) {
						intent.putExtra("siliencedDays", silencedDays);
						intent.setClass(context, TopicPostActivity.class);
					} else {
						intent.setClass(context,
								TopicPostManageActivity.class);
					}
					intent.putExtra("manageType", pageMode);
					((Activity) context).startActivityForResult(intent, 0);

				} else {
					ToastUtil.showToast(R.string.sending);
				}

			}

		} else {
			ToastUtil.showToast(R.string.gulu_data_exception);
		}

	}

	/**
	 * anchor must be a RelativeLayout, and the popup is placed against its first child with
	 * horizontal offset x. The window is created once and reused with one item listener; the
	 * dismiss listener is replaced on each call with this row's model, and the menu is rebuilt.
	 */
	protected void showPopupMenu(View anchor, int position, int x) {
		final RelativeLayout layout = (RelativeLayout) anchor;
		View firstChild = layout.getChildAt(0);
		selectedPosition = position;
		currentPosition = selectedPosition;
		final CircleMainModel model = list.get(selectedPosition);
		if (popupMenu == null) {
			popupMenu = new MenuPopupWindow(context);
			popupMenu
					.setItemClickListener(new PopupItemClickListener(
							this));
		}
		popupMenu.setOnDismissListener(new PopupDismissListener(this,model));
		buildMenu(model.contentType, position);
		popupMenu.setItems(menuTitles, menuActions);
		popupMenu.showAdaptive(firstChild, true, x);
	}

	/**
	 * Sets the bar to a_52 and shows the arrow and manage view while hiding the failure panel; a
	 * null itemView does nothing.
	 */
	protected void showManageView(View itemView, int bottomViewId, int manageViewId, int arrowViewId) {
		if (itemView != null) {
			bottomView = itemView.findViewById(bottomViewId);
			manageArrowView = (TextView) itemView.findViewById(arrowViewId);
			sendFailView = (SendFailView) itemView
					.findViewById(R.id.send_hint_view);
			manageView = itemView.findViewById(manageViewId);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomView
					.getLayoutParams();
			params.height = (int) context.getResources().getDimension(
					R.dimen.a_52);
			bottomView.setVisibility(View.VISIBLE);
			manageArrowView.setVisibility(View.VISIBLE);
			manageView.setVisibility(View.VISIBLE);
			if (sendFailView != null) {
				sendFailView.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * Here position is the index of the popup entry, and the row comes from selectedPosition. Pin
	 * codes 19 and 23 are refused with a toast once two items are pinned. Other codes go to
	 * CircleOperator, which gets the creator as userId only for topics; circleInfo must be set
	 * first.
	 */
	protected void handleMenuAction(AdapterView<?> parent, View view,
			int position, long id) {
		CircleMainModel model = list.get(selectedPosition);
		if (((id == 19L || id == 23L))
				&& (getTopCount() >= 2)) {
			ToastUtil.showToast(R.string.only_top_2);
		} else {
			String userId = null;
			if (model.contentType == 1) {
				userId = model.creator;
			}
			CircleOperator operateUtils = getOpeateUtils();
			operateUtils.initialize(context, handler);
			operateUtils.requestTopicOperation(context, selectedPosition,
					(int) id, model.id, circleInfo.id, userId, true);

		}
	}

	// =======Setters & Getters========

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public void setActionListener(ActionCallback callback) {
		this.actionListener = callback;
	}

	public void setMessageListener(MainModelCallback messageListener) {
		this.messageListener = messageListener;
	}

	/**
	 * Copies the type, member type and id from circleInfo, which must not be null; setCircleType,
	 * setMemberType and setCircleId can later override them one at a time.
	 */
	public void setCircleInfo(FindCircleByUserNameModel circleInfo) {
		this.circleInfo = circleInfo;
		this.circleType = circleInfo.circleType;
		this.memberType = circleInfo.memberType;
		this.circleId = circleInfo.id;
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	/**
	 * Returns the first item whose id matches, or null when the id is null or empty or when
	 * nothing matches.
	 */
	protected CircleMainModel findModelById(String id) {
		if (!TextUtils.isEmpty(id)) {
			CircleMainModel ret = null;
			final int size = list.size();
			for (int i = 0; i < size; i++) {
				if (list.get(i).id.equals(id)) {
					ret = list.get(i);
					break;
				}
			}
			return ret;
		} else {
			return null;
		}
	}

	public void setPageMode(int mode) {
		this.pageMode = mode;
		if (mode == 0) {
			forceShowManage = true;
		} else {
			forceShowManage = false;
		}
	}

	public void setMemberType(int type) {
		this.memberType = type;
	}

	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}

	// ============Overrides===========

	@Override
	public int getItemViewType(int position) {
		// Maps contentType 1 to view type 0 and 2 to 1; any other contentType falls outside the
		// two types declared by getViewTypeCount.
		return list.get(position).contentType - 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CircleTopicHolder topicHolder = null;
		CircleActivityHolder activityHolder = null;
		// Adding 1 turns the view type back into contentType, so 1 binds a topic and any other
		// value binds an activity.
		int viewType = getItemViewType(position) + 1;
		if (convertView == null) {
			if (viewType == 1) {
				convertView = View.inflate(context,
						R.layout.item_main_topic, null);
				topicHolder = new CircleTopicHolder(this,convertView);
				convertView.setTag(topicHolder);
			} else {
				convertView = View.inflate(context,
						R.layout.item_main_huodong, null);
				activityHolder = new CircleActivityHolder(this,convertView);
				convertView.setTag(activityHolder);
			}

			convertView.setBackgroundResource(R.drawable.list_item_selector);
		} else {
			if (viewType == 1) {
				topicHolder = (CircleTopicHolder) convertView.getTag();
			} else {
				activityHolder = (CircleActivityHolder) convertView.getTag();
			}

		}
		// ===Bind model to UI===

		if (viewType == 1) {
			bindTopicItem(position, topicHolder, convertView);
		} else {
			bindHuodongItem(position, activityHolder, convertView);
		}

		// The listener is replaced on every bind because a recycled view may now show a different
		// position.
		convertView.setOnClickListener(new ItemClickListener(this,position));

		// Long presses open the manage menu only in page mode 0.
		if (pageMode == 0) {
			CircleMainModel model = list.get(position);
			convertView
					.setOnLongClickListener(new ItemLongClickListener(this,model,position));
		}

		return convertView;
	}

	@Override
	public void setCircleType(int circleType) {
		this.circleType = circleType;
	}

}
