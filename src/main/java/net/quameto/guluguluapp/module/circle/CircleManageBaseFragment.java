/*
 * Fragment layer for circle management lists, matching the activity version. It maps row action
 * codes to overridable hooks or dialogs and shows a popup action menu above a tapped row. A
 * receiver for "retirement_apply_filter" is registered on the host activity in onCreate and
 * unregistered in onDestroy, so the fragment must be attached at both points. Creator transfer
 * requests go through ApiRequests.hostResign with a handler bound to this fragment.
 */
package net.quameto.guluguluapp.module.circle;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.ui.BottomDialog;
import net.quameto.guluguluapp.ui.areaOrDatePicker.ItemPickerDialog;
import net.quameto.guluguluapp.util.ApiRequests;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.MenuPopupWindow;

public class CircleManageBaseFragment extends CircleListViewBaseFragment {

	String periodType = "1";
	int clickedPosition = 0;

	/**
	 * Same code table as the activity: 0 and 12 share onEnter, and codes without a case go to
	 * onOtherAction.
	 */
	public void itemViewClicked(int position, int action) {
		super.itemViewClicked(position, action);
		switch (action) {
		case 0:
		case 12:
			onEnter(position, action);
			break;
		case 1:
			onEnterOrder(position, action);
			break;
		case 2:
			onDelete(position, action);
			break;
		case 3:
			onEdit(position, action);
			break;
		case 4:
			showForbidDialog(position);
			break;
		case 5:
			showDurationPicker(position);
			break;
		case 7:
			onEnterShare(position, action);
			break;
		case 8:
			onStick(position, action);
			break;
		case 9:
			onCollect(position, action);
			break;
		case 10:
			onTop(position, action);
			break;
		case 11:
			onChart(position, action);
			break;

		case 14:
			onAgreeMember(position);
			break;
		case 15:
			onEnterUserList(position);
			break;
		case 16:
			onTransfer(position);
			break;
		default:
			onOtherAction(position, action);
			break;
		}

	}

	public void onEnter(int position, int action) {
	}

	public void onEdit(int position, int action) {
	}

	public void onDelete(int position, int action) {
	}

	public void onEnterOrder(int position, int action) {
	}

	public void onTop(int position, int action) {
	}

	public void onItemTextAction(int position, int action, String edit) {

	}

	public void onPeriodAction(int position, int action, String circleTopPeriod) {
	}

	/**
	 * Resets the page to 1 and sets the shared CircleConstants flag; refreshListView then stops
	 * the widget, notifies the adapter and clears this fragment's isLoading. It does not start a
	 * new load.
	 */
	public void resetAndRefresh(int position) {
		currentPage = 1;
		CircleConstants.isLoading = true;
		refreshListView();
	}

	/**
	 * Same request as the activity version: the position goes in as a decimal string, and the
	 * reply goes to a handler bound to this fragment.
	 */
	public void transferCreator(int position, String id, String creatorId) {
		final int countFinal = position;
		final String circleId = id;
		final String newCreator = creatorId;
		HashMap<String, String> result = new HashMap<String, String>();
		result.clear();
		result.put("position", "" + countFinal);
		result.put("newCreator", newCreator);
		result.put("circleId", circleId);
		ApiRequests.hostResign(result,
				new CircleManageFragmentRemoveHandler(this));
	}

	public void onAgreeMember(int position) {
	}

	public void onEnterShare(int position, int action) {
	}

	public void onStick(int position, int action) {
	}

	public void onTransfer(int position) {
	}

	public void onCollect(int position, int action) {
	}

	public void onChart(int position, int action) {
	}

	protected void onEnterUserList(int position) {
	}

	private MenuPopupWindow popupMenu;

	private List<String> selectedIds;

	/**
	 * Does nothing when actions is null. The menu is built on the first call with the host
	 * activity as its context and reused afterwards.
	 */
	public void itemViewClicked(final View view, final int position,
			final ArrayList<Integer> actions) {
		super.itemViewClicked(view, position, actions);
		if (actions != null) {
			clickedPosition = position;
			if (popupMenu == null) {
				selectedIds = new ArrayList<String>();
				popupMenu = new MenuPopupWindow(getActivity());
				popupMenu.setItemClickListener(new CircleManageFragmentItemClickListener(
						this));
			}
			ContentTextUtils.convertCodesToTexts(selectedIds, actions);
			popupMenu.setItems(selectedIds, actions);
			popupMenu.showAbove(view);
		}
	}

	/**
	 * The receiver is registered once in onCreate and unregistered here.
	 */
	public void onDestroy() {
		getActivity().unregisterReceiver(retirementReceiver);
		super.onDestroy();
	}

	public void onOtherAction(int position, int action) {

	}

	/**
	 * Created with the fragment, so the same object is registered and later unregistered.
	 */
	public BroadcastReceiver retirementReceiver = new CircleManageFragmentApplyReceiver(
			this);

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public void onStop() {
		super.onStop();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers once, with the same filter and life span as the activity version.
		getActivity().registerReceiver(retirementReceiver,
				new IntentFilter("retirement_apply_filter"));
	}

	/**
	 * Row recorded by each showForbidDialog call.
	 */
	int forbidPosition = 0;

	BottomDialog forbidDialog;

	/**
	 * A new dialog is built on each call with the four listed strings; the confirm listener
	 * receives the dialog and the row position.
	 */
	public void showDurationPicker(int position) {
		ItemPickerDialog dialog = new ItemPickerDialog(getActivity());
		dialog.setItems(new String[] { "1", "3", "7", "14", });
		dialog.setPositiveListener(new CircleManageFragmentPickConfirmListener(
				this, dialog, position));
		dialog.setNegativeListener(new CircleManageFragmentPickCancelListener(
				this, dialog));

		dialog.show();

	}

	/**
	 * The row is recorded on every call, while the dialog itself is built only once.
	 */
	public void showForbidDialog(int position) {
		forbidPosition = position;
		if (forbidDialog == null) {
			forbidDialog = new BottomDialog(getActivity());
			forbidDialog.setOnItemClickListener(new CircleManageFragmentMenuItemClickListener(
					this));
			forbidDialog.setTitle(getResources().getString(
					R.string.cancel_forbidden));
			forbidDialog.setItems(new String[] { getResources().getString(
					R.string.already_forbidden) });
		}
		forbidDialog.show();
	}

}
