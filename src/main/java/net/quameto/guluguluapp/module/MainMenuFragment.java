/*
 * A slide-down fragment that lists the user's circles in private, followed and public groups, lets
 * the user pick one as the current circle, and lets them hide, leave or reorder circles. The
 * circle data comes from an intent extra or a background load, goes through onCirclesLoaded into
 * the adapter, and then picks a circle that was restored from AppPrefs or is the first visible
 * one. Broadcasts and callbacks change the list through visitor objects passed to visitCircles,
 * which walk the three groups in order. The menu height comes from the measured list height and is
 * clamped by computeHeight. toggleMenu shows or hides the fragment, and onCreateAnimation turns
 * that height into a slide animation; isAnimating blocks new toggles while one runs. The circle
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package net.quameto.guluguluapp.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseFragment;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.bean.FindCircleByUserNameModel;
import net.quameto.guluguluapp.module.circle.bean.FindCircleByUserNameModelList;
import net.quameto.guluguluapp.module.discovery.been.UsedPrivilegeCardModel;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.ui.RefreshScrollView;
import net.quameto.guluguluapp.ui.YesNoDialog;
import net.quameto.guluguluapp.ui.interest.InterestAnimations;
import net.quameto.guluguluapp.ui.mytextview.EmojiTextLayout;
import net.quameto.guluguluapp.util.AppPrefs;
import net.quameto.guluguluapp.util.ApiRequests;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.DrawableUtil;
import net.quameto.guluguluapp.util.ScreenUtils;

public class MainMenuFragment extends BaseFragment implements View.OnClickListener,
		ViewTreeObserver.OnGlobalLayoutListener, Animation.AnimationListener {

	/**
	 * Sizes are in pixels. animDuration and refreshDelay are milliseconds, and minAnimHeight is
	 * used as the shortest animation duration in buildAnimation.
	 */
	private int maxHeight = ScreenUtils.dpToPx(355.0F), // 列表最大高度
			minHeight = ScreenUtils.dpToPx(178.0F), // 无列表内容时，最小高度
			fullHeight = ScreenUtils.getLongSide()
					- ScreenUtils.dpToPx(48.0F)
					- ScreenUtils.getStatusBarHeight(getActivity()), // 菜单全屏高度
			handleOffset = ScreenUtils.dpToPx(35.0F), // 顶层切换栏高度
			animDuration = 300, // 动画时长
			animOffset = 30, refreshDelay = 50, minAnimHeight = 100;

	/**
	 * While this is true, updateHeight sets the height directly instead of animating; the first
	 * finished open animation clears it.
	 */
	private boolean firstOpen = true;
	/**
	 * Pieces of the confirm dialog text: confirmFormat takes an action word and then the circle
	 * name.
	 */
	private String exitText = "退出", unfollowText = "取消关注", cancelApplyText = "取消申请",
			hideText = "隐藏", showText = "显示", confirmFormat = "是否%s%s";

	private Animation openAnimation, closeAnimation;
	private RelativeLayout menuLayout;
	private View handleLayout, fullScreenHandle, closeHandle;
	private RefreshScrollView scrollView;
	private ListViewWithoutScroll listView;
	MainMenuAdapter adapter;

	FindCircleByUserNameModelList circles;

	private FindCircleByUserNameModel selectedCircle;

	// 是否显示
	private boolean isOpen, isAnimating, menuHidden;
	/**
	 * Created lazily on the first animated height change.
	 */
	private ScrollAnimator handleAnimator; // 高度的动画

	/**
	 * circleChanged is set on every list change; onPause consumes it to store the circle count
	 * once.
	 */
	boolean editing, circleChanged = false;

	private YesNoDialog dialog;

	/**
	 * lastOpenHeight and lastClosedHeight hold the heights the cached animations were built for,
	 * so buildAnimation can reuse them.
	 */
	private int currentHeight, listHeight, lastOpenHeight, lastClosedHeight;

	/**
	 * Stays "-1" until selectCircle receives a non-null circle.
	 */
	String currentCircleId = "-1";

	private BroadcastReceiver circleReceiver = new MainMenuReceiver(this);
	Runnable refreshRunnable = new MenuRefreshTask(this);

	ResponeHandler<Response> circleHandler = new CircleResponseHandler(this); // 退出、取消关注、取消申请、隐藏圈子等操作的响应
	private ResponeHandler<FindCircleByUserNameModelList> circlesHandler = new UserCirclesResponseHandler(
			this); // 获取圈子列表信息时的响应
	private ResponeHandler<Response> saveHandler = new FlagSuccessHandler(this);

	/**
	 * Reuses the cached animation unless the menu height changed or none exists yet. Example: with
	 * fullHeight 1800 and height 900, percent is 0.5 and duration is 150 ms. A height of 200 gives
	 * about 33 ms, which is raised to 100. Opening moves from -percent to 0, and closing moves the
	 * other way.
	 */
	private Animation buildAnimation(Animation animation, boolean show) {
		int height = computeHeight();
		if (height != (show ? lastOpenHeight : lastClosedHeight) || animation == null) {
			float percent = height * 1.0f / fullHeight;
			int duration = (int) (animDuration * percent);
			if (duration < minAnimHeight) {
				duration = minAnimHeight;
			}
			animation = InterestAnimations.createLinearMove(show ? -1 * percent : 0,
					show ? 0 : -1 * percent, duration);
			animation.setAnimationListener(this);
		}
		if (show) {
			lastOpenHeight = height;
		} else {
			lastClosedHeight = height;
		}
		return animation;
	}

	/**
	 * Returns the circle at index, or the next one after it when includeHide is false and that one
	 * is hidden. Returns null once index passes the end.
	 */
	private FindCircleByUserNameModel findVisibleCircle(List<FindCircleByUserNameModel> circleList,
			int index, boolean includeHide) {
		FindCircleByUserNameModel model;
		if (circleList.size() - 1 < index) {
			model = null;
		} else {
			model = circleList.get(index);
			if (!includeHide && model.isHidden()) {
				model = findVisibleCircle(circleList, index + 1, includeHide);
			}
		}
		return model;
	}

	void handleBroadcast(Context context, Intent intent) {
		String action = intent.getAction();
		if (TextUtils.isEmpty(action)) {
			return;
		}

		if (action.equals(CircleConstants.circleChangedAction())
				|| action.equals(CircleConstants.exitCircleAction())) {
			circleChanged = true;

			Bundle extras = intent.getExtras();
			// Code -301 carries the removed ids in the extras, so the circles can be dropped
			// locally. Any other change reloads the whole list with type 2.
			if (extras != null && extras.getInt("code") == -301) {
				if (isCircleListEmpty()) {
					return;
				}

				@SuppressWarnings("unchecked")
				List<String> removeIds = (ArrayList<String>) extras.getSerializable("exitCircleIds");
				String circleId = extras.getString("circleId");
				if (removeIds != null && removeIds.size() > 0) {
					int size = removeIds.size();
					for (int i = 0; i < size; i++) {
						String id = removeIds.get(i);
						// Each id gets its own visitor pass, because a pass stops at the first
						// match.
						visitCircles(new RemoveCircleVisitor(this, id));
					}
					notifyAdapter();
					// Type 2 makes selectCircle report the new default even if the current circle
					// still exists.
					selectCircle(2, getDefaultCircle(), true);
				} else if (!TextUtils.isEmpty(circleId)) {
					visitCircles(new RemoveAndRefreshVisitor(this, circleId));
				}
			} else {
				loadCircles(2);
			}
			// Not reached on the early return above when the list is already empty.
			hideIfSingle();
		} else if (action.equals("update_circle_names_or_destory")) {
			@SuppressWarnings("unchecked")
			ArrayList<UsedPrivilegeCardModel> list = (ArrayList<UsedPrivilegeCardModel>) intent
					.getSerializableExtra("updateCircleNames");
			applyPrivilegeCards(list);
		} else if (action.equals("CIRCLE_NAME_CHANGE_ACTION")) {
			String id = intent.getStringExtra("circleId"), name = intent.getStringExtra("circleName");
			if (TextUtils.isEmpty(id) || TextUtils.isEmpty(name)) {
				return;
			}
			visitCircles(new CircleRenameCallback(this, id, name));
		}
	}

	void setViewHeight(View view, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = height;
		view.setLayoutParams(params);
	}

	/**
	 * Leaves the key out when the list is null or empty, so the request never sends an empty
	 * value.
	 */
	private void putCircleIds(HashMap<String, String> params, String key,
			List<FindCircleByUserNameModel> list) {
		String idString = joinCircleIds(list);
		if (TextUtils.isEmpty(idString)) {
			return;
		}
		params.put(key, idString);
	}

	private void applyPrivilegeCards(List<UsedPrivilegeCardModel> cards) {
		if (cards == null || cards.size() == 0 || isCircleListEmpty()) {
			return;
		}

		// The count is taken before the cards are applied. If a card removes a circle, the count
		// changes and the default is reselected; type 0 also closes the menu if it is open.
		int current = circles.getCircleSize();
		int size = cards.size();
		for (int i = 0; i < size; i++) {
			UsedPrivilegeCardModel card = cards.get(i);
			visitCircles(new PrivilegeCardCallback(this, card));
		}

		notifyAdapter();
		if (current != circles.getCircleSize()) {
			selectCircle(0, getDefaultCircle(), true);
		}
	}

	/**
	 * The dialog is created once and its buttons send clicks to onClick. selectedCircle holds the
	 * target until the yes button applies it.
	 */
	void showCircleDialog(FindCircleByUserNameModel item) {
		if (dialog == null) {
			dialog = new YesNoDialog(getActivity());
			dialog.setYesButton(getString(R.string.affirm), this);
			dialog.setNoButton(getString(R.string.cancel), this);
		}

		selectedCircle = item;
		String content;
		// System circles can only be shown or hidden. Other circles are offered
		// cancel-application, unfollow or exit, chosen in that order of precedence.
		if (item.isSystemGulu()) {
			content = String.format(confirmFormat, item.isHidden() ? showText : hideText, item.name);
		} else {
			String formatted = item.getIsApply() ? cancelApplyText
					: item.isConcern() ? unfollowText : exitText;
			content = String.format(confirmFormat, formatted, item.name);
		}
		dialog.setContent(content);
		dialog.show();
	}

	private void updateCircleState(FindCircleByUserNameModel item, boolean showHideButton) {
		LoadingDialog.showLoading(getActivity());

		Map<String, String> params = new HashMap<String, String>();
		params.put("circleId", item.id);
		// applyCircle always passes false, so only system circles take this path there. A visible
		// circle sends isHide "1" and a hidden one sends "0". With showHideButton true, the value
		// is always "0".
		if (showHideButton || item.isSystemGulu()) {
			String value = !item.isHidden() && !showHideButton ? "1" : "0";
			params.put("isHide", value);
			ApiRequests.hideCircles(params, circleHandler);
		} else {
			if (item.getIsApply()) {
				ApiRequests.cancelApplyJoin(params, circleHandler);
			} else if (item.isConcern()) {
				params.put("isConcern", "0");
				ApiRequests.concernCircle(params, circleHandler);
			} else {
				ApiRequests.quitCircle(params, circleHandler);
			}
		}

		// Cleared right after the request is sent; the response goes to circleHandler.
		selectedCircle = null;
	}

	private void setCircles(FindCircleByUserNameModelList result) {
		adapter.setCircleList(result);
	}

	void onCirclesLoaded(FindCircleByUserNameModelList result, boolean finished, int type) {
		// A lone hidden circle is unhidden, since otherwise no circle would be visible to select.
		if (result != null && result.getCircleSize() == 1) {
			FindCircleByUserNameModel firstCircle = findFirstCircle(true);
			if (firstCircle != null && firstCircle.isHidden()) {
				firstCircle.setHide(false);
			}
		}
		hideIfSingle();
		setCircles(result);
		circleChanged = true;

		if (!isCircleListEmpty()) {
			// The last circle id stored in AppPrefs is restored only if a visitor pass still finds
			// it in the new list. Otherwise the first non-hidden circle is used.
			String lastCircleId = AppPrefs.getCircleId();
			if (!TextUtils.isEmpty(lastCircleId) && isCircleValid(lastCircleId)) {
				visitCircles(new AddCircleVisitor(this, lastCircleId, type));
			} else {
				selectCircle(type, getDefaultCircle(), true);
			}
		} else {
			selectCircle(type, null, true);
		}
	}

	private boolean isCircleValid(String lastCircleId) {
		if (TextUtils.isEmpty(lastCircleId)) {
			return false;
		}

		// The visitor records in the holder whether it found the id; that flag becomes the result.
		MenuHolder holder = new MenuHolder(this);
		visitCircles(new ShowCircleVisitor(this, lastCircleId, holder));
		return holder.checked;
	}

	private boolean forEachCircle(List<FindCircleByUserNameModel> list, CircleListUpdater visitor) {
		if (!MainMenuAdapter.isListEmpty(list)) {
			// 访问者可能会修改列表，每次重新取长度
			for (int i = 0; i < list.size(); i++) {
				FindCircleByUserNameModel item = list.get(i);
				visitor.update(list, i, item);
				// Returning true here stops visitCircles from moving on to the remaining groups.
				if (visitor.updated) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Separators go only between positions. For example, ids a, b and c give "a", SEP, "b", SEP,
	 * "c", with SEP being ContentTextUtils.SEPARATOR. Null items add nothing.
	 */
	private String joinCircleIds(List<FindCircleByUserNameModel> circles) {
		if (circles == null || circles.size() == 0) {
			return null;
		}

		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < circles.size(); i++) {
			FindCircleByUserNameModel item = circles.get(i);
			if (item != null) {
				builder.append(item.id);
				if (i < circles.size() - 1) {
					builder.append(ContentTextUtils.SEPARATOR);
				}
			}
		}
		return builder.toString();
	}

	private void updateHeight(int height) {
		currentHeight = height;
		// The height is animated only for an open menu that is not mid-slide and has finished its
		// first open. Otherwise it is set at once.
		if (isOpen && !isAnimating && !firstOpen) {
			if (handleAnimator == null) {
				handleAnimator = new ScrollAnimator(this);
			}
			handleAnimator.start(menuLayout, animOffset, menuLayout.getHeight(), currentHeight);
		} else {
			setViewHeight(menuLayout, currentHeight);
		}
	}

	private void applyCircle(FindCircleByUserNameModel item) {
		updateCircleState(item, false);
	}

	/**
	 * Here true switches to the full-screen height and removes the handle bar. onAnimationEnd
	 * passes false after a close, so the next open uses the list height again.
	 */
	final void setMenuHidden(boolean hidden) {
		menuHidden = hidden;
		handleLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);
		refreshHeight();
	}

	private void registerCircleReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(CircleConstants.circleChangedAction());
		filter.addAction(CircleConstants.exitCircleAction());
		filter.addAction("update_circle_names_or_destory"); // 使用／销毁权限卡时修改圈子名称
		filter.addAction("CIRCLE_NAME_CHANGE_ACTION");
		getActivity().registerReceiver(circleReceiver, filter);
	}

	private MainActivity getMainActivity() {
		return (MainActivity) getActivity();
	}

	private void updateMainActivity() {
		getMainActivity().circleHomeFragment.updateTitleArrow(isOpen);
		getMainActivity().circleHomeFragment.updateRightButton(isOpen);

		// With at most one circle there is nothing to switch to, so the title bar is hidden while
		// the menu is open.
		if (isOpen && (circles == null || circles.getCircleSize() <= 1)) {
			getMainActivity().circleHomeFragment.hideTitleBar();
		} else {
			getMainActivity().circleHomeFragment.updateTitleBar(isOpen);
		}
	}

	private void refreshHeight() {
		int height = computeHeight();
		if (currentHeight != height) {
			updateHeight(height);
		}
	}

	private int computeHeight() {
		// fullHeight wins in full-screen mode. Otherwise a measured height of 0 gives minHeight,
		// one below maxHeight is used as is, and larger ones are capped. For example, listHeight
		// 300 with maxHeight 710 gives 300.
		return menuHidden ? fullHeight : listHeight < maxHeight ? listHeight == 0 ? minHeight
				: listHeight : maxHeight;
	}

	final boolean isCircleListEmpty() {
		return circles == null || circles.getCircleSize() == 0;
	}

	private void saveAndRefresh() {
		saveCircleIds();
		adapter.resetShownFlags();
	}

	/**
	 * With one circle or none, editing is switched off and the title bar is hidden.
	 */
	final void hideIfSingle() {
		if (circles != null && circles.getCircleSize() <= 1) {
			setEditing(false);
			getMainActivity().circleHomeFragment.hideTitleBar();
		}
	}

	public void toggleMenu() {
		// Ignored while a slide runs, so isOpen cannot drift from what is on screen.
		if (!isAnimating) {
			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

			// isOpen is flipped before the commit because onCreateAnimation reads it to pick the
			// open or the close animation. Closing also saves any new circle order.
			if (isOpen) {
				isOpen = !isOpen;

				transaction.hide(this);
				saveAndRefresh();
			} else {
				isOpen = !isOpen;

				transaction.show(this);
			}
			getView().setClickable(isOpen);

			transaction.commit();
			setEditing(false);
			updateMainActivity();
		}
	}

	/**
	 * Results arrive in circlesHandler.
	 */
	public void loadCircles(int type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "" + type);
		YoYoClient.startRequestHadId(ApiConfig.getUserCircleList(), params, circlesHandler);
	}

	public void selectCircle(int type, FindCircleByUserNameModel item, boolean sure) {
		if (isCircleListEmpty()) {
			if (getMainActivity().circleHomeFragment != null) {
				getMainActivity().circleHomeFragment.onCircleChanged(false, "", null);
			}
			AppPrefs.setCircleId("");
		} else if (item != null) {
			// Types 0 and 2 always notify the home fragment. Other types only do so when the
			// current circle is no longer in the list. currentCircleId is still updated in every
			// case with a non-null item.
			if (type == 0 || type == 2 || !isCircleValid(currentCircleId)) {
				if (getMainActivity().circleHomeFragment != null) {
					// 清除表情文字的缓存
					EmojiTextLayout.clearCache();
					getMainActivity().circleHomeFragment.onCircleChanged(sure, item.id, item);
				}
				AppPrefs.setCircleId(item.id);
			}
		} else {
			// A null item with a non-empty list changes nothing.
			return;
		}

		if (item != null) {
			currentCircleId = item.id;
		}
		// Only type 0 closes the open menu.
		if (type == 0 && isOpen()) {
			toggleMenu();
		}
	}

	public void visitCircles(CircleListUpdater visitor) {
		if (visitor == null) {
			return;
		}

		// An empty list still calls the visitor once with null, -1 and null, so it can react.
		// Otherwise the groups are visited private, then followed, then public, and the walk stops
		// at the first group where the visitor reports an update.
		if (isCircleListEmpty()) {
			visitor.update(null, -1, null);
		} else if (forEachCircle(circles.privateCircleList, visitor)) {
		} else if (forEachCircle(circles.concernCircleList, visitor)) {
		} else if (forEachCircle(circles.publicCircleList, visitor)) {
		}
	}

	public void setEditing(boolean b) {
		getMainActivity().circleHomeFragment.setEditMode(b);
		editing = b;
		adapter.setEditable(b);
		// Pull-to-refresh is turned off while editing.
		scrollView.setRefreshable(!editing);
	}

	/**
	 * Searches the private, followed and public groups in that order; enabled is passed as
	 * includeHide.
	 */
	public FindCircleByUserNameModel findFirstCircle(boolean enabled) {
		if (isCircleListEmpty()) {
			return null;
		}

		FindCircleByUserNameModel valid;
		if (!MainMenuAdapter.isListEmpty(circles.privateCircleList)) {
			if ((valid = findVisibleCircle(circles.privateCircleList, 0, enabled)) != null) {
				return valid;
			}
		}
		if (!MainMenuAdapter.isListEmpty(circles.concernCircleList)) {
			if ((valid = findVisibleCircle(circles.concernCircleList, 0, enabled)) != null) {
				return valid;
			}
		}
		if (!MainMenuAdapter.isListEmpty(circles.publicCircleList)) {
			return findVisibleCircle(circles.publicCircleList, 0, enabled);
		}
		return null;
	}

	public void refreshView() {
		scrollView.scheduleHideHeader();
	}

	public void notifyAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public boolean isOpen() {
		return isOpen;
	}

	/**
	 * An empty or missing intent extra starts CircleLoadThread; a usable extra is applied at once
	 * with type 0.
	 */
	public void loadCircleList() {
		// 获取数据
		circles = (FindCircleByUserNameModelList) getActivity().getIntent().getSerializableExtra(
				"circles");
		if (isCircleListEmpty()) {
			new CircleLoadThread(this).start();
		} else {
			onCirclesLoaded(circles, false, 0);
		}
	}

	/**
	 * Skips hidden circles.
	 */
	public FindCircleByUserNameModel getDefaultCircle() {
		return findFirstCircle(false);
	}

	@Override
	protected void findView(View root) {
		super.findView(root);
		root.setOnClickListener(this);

		handleLayout = root.findViewById(R.id.main_menu_handle_layout);
		fullScreenHandle = root.findViewById(R.id.main_menu_handle_full_screen);
		closeHandle = root.findViewById(R.id.main_menu_handle_close);

		// Both handles get a left padding of a quarter of the short screen side minus 25 dp.
		int padding = ScreenUtils.getShortSide() / 4 - ScreenUtils.dpToPx(25.0F);
		fullScreenHandle.setBackgroundDrawable(DrawableUtil.createShapeDrawable(
				getColor(R.color.main_menu_handle_bg), 0.0F));
		fullScreenHandle.setPadding(padding, 0, 0, 0);

		closeHandle.setBackgroundDrawable(DrawableUtil.createShapeDrawable(
				getColor(R.color.main_menu_handle_bg), 0.0F));
		closeHandle.setPadding(padding, 0, 0, 0);

		menuLayout = (RelativeLayout) root.findViewById(R.id.main_menu_layout);

		fullScreenHandle.setOnClickListener(this);
		closeHandle.setOnClickListener(this);

		scrollView = (RefreshScrollView) root.findViewById(R.id.main_menu_ptrsv);
		listView = new ListViewWithoutScroll(getActivity());
		listView.setPadding(0, ScreenUtils.dpToPx(10.0F), 0, 0);
		scrollView.setContentView(listView);
		listView.setDividerAble(false);
		listView.setIsBackground(false);
		listView.setItemClickAble(false);
		adapter = new MainMenuAdapter(getActivity());
		listView.setAdapter(adapter);

		adapter.setOnItemClickListener(new CircleItemClickListener(this));
		scrollView.setonRefreshListener(new MenuCallback(this));
		getMainActivity().circleHomeFragment.setRightClickListener(this);

		// The list is loaded before the layout listener is attached. With firstOpen still true,
		// updateHeight(maxHeight) sets the height directly.
		loadCircleList();
		menuLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
		updateHeight(maxHeight);
	}

	public void saveCircleIds() {
		// Sends the three ordered id lists only when the adapter flags show that at least one
		// group was displayed. saveAndRefresh resets these flags right after.
		if (adapter.privateListShown || adapter.concernListShown || adapter.publicListShown) {
			HashMap<String, String> params = new HashMap<String, String>();
			putCircleIds(params, "privateCircleStr", circles.privateCircleList);
			putCircleIds(params, "concernCircleStr", circles.concernCircleList);
			putCircleIds(params, "publicCircleStr", circles.publicCircleList);

			ApiRequests.manageUserCircleListIndex(params, saveHandler);
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		isAnimating = false;
		// After an open, firstOpen is cleared so later height changes animate. After a close,
		// full-screen mode is left.
		if (animation == openAnimation) {
			getView().setBackgroundResource(R.color.transparent_path);
			firstOpen = false;
		} else {
			setMenuHidden(false);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (animation == closeAnimation) {
			getView().setBackgroundResource(R.color.transparent);
		}
		isAnimating = true;
	}

	@Override
	public void onClick(View v) {
		if (v == getView()) {
			toggleMenu();
		} else if (fullScreenHandle == v) {
			setMenuHidden(true);
		} else if (closeHandle == v) {
			toggleMenu();
		} else if (v.getId() == 16) {
			setEditing(!editing);
			if (!editing) {
				saveAndRefresh();
			} else {
				listView.postDelayed(refreshRunnable, refreshDelay);
			}
		} else if (v.getId() == R.id.txt_dialog_yes) {
			dialog.dismiss();
			// applyCircle runs after the dismiss and uses the circle stored by showCircleDialog.
			applyCircle(selectedCircle);
		} else if (v.getId() == R.id.txt_dialog_no) {
			dialog.dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerCircleReceiver();
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		Animation animation;
		if (isOpen) {
			animation = openAnimation = buildAnimation(openAnimation, true);
		} else {
			animation = closeAnimation = buildAnimation(closeAnimation, false);
		}
		return animation;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_main_menu, container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(circleReceiver);
	}

	@Override
	public void onGlobalLayout() {
		// The handle bar offset is added to the measured list height. In full-screen mode the
		// height stays fixed, so no refresh is done.
		listHeight = listView.getHeight() + handleOffset;
		if (!menuHidden) {
			refreshHeight();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The circle count is stored at most once per batch of changes.
		if (circleChanged) {
			circleChanged = false;
			AppPrefs.setCircleCount(circles != null ? circles.getCircleSize() : 0);
		}
	}

}
