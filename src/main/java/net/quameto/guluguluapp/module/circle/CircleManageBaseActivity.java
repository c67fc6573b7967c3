/*
 * Activity layer for circle management lists that turns row action codes into calls on overridable
 * hooks or dialogs. itemViewClicked(int,int) dispatches a single code. itemViewClicked with a view
 * and a code list shows a popup menu of those actions above the tapped view and remembers the row.
 * A broadcast receiver for "retirement_apply_filter" is registered in onCreate and unregistered in
 * onDestroy, and creator transfer requests send their reply to a handler bound to this activity.
 */
package net.quameto.guluguluapp.module.circle;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.ui.BottomDialog;
import net.quameto.guluguluapp.ui.areaOrDatePicker.ItemPickerDialog;
import net.quameto.guluguluapp.util.ApiRequests;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.MenuPopupWindow;

public class CircleManageBaseActivity extends CircleListViewBaseActivity {

    /**
     * Static, so every instance shares one value.
     */
    public static boolean isBatchMode = false;
    protected String circleId;
    /**
     * Row of the most recent popup-menu tap, recorded before the menu is shown.
     */
    int clickedPosition;
    private MenuPopupWindow popupMenu;
    /**
     * Created together with the popup and reused for every later menu. It is passed with the
     * action codes to ContentTextUtils before each show.
     */
    private List<String> selectedIds;

    /**
     * Created with the activity, so the same receiver object is registered in onCreate and
     * unregistered in onDestroy.
     */
    protected BroadcastReceiver retirementReceiver = new CircleApplyReceiver(this);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(retirementReceiver, new IntentFilter("retirement_apply_filter"));
    }

    public void onDestroy() {
        unregisterReceiver(retirementReceiver);
        super.onDestroy();
    }

    /**
     * Codes 0 and 12 share onEnter, and 4 and 5 open dialogs instead of hooks. Codes with no case,
     * such as 6 and 13, go to onOtherAction. The super call runs first and is empty in the base
     * class.
     */
    protected void itemViewClicked(int position, int action) {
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

    protected void onEnterOrder(int position, int action) {
    }

    protected void onOtherAction(int position, int action) {
    }

    /**
     * A new dialog is built on each call with the four listed strings. The confirm listener
     * receives the dialog and the row position; the cancel listener receives only the dialog.
     */
    protected void showDurationPicker(int position) {
        ItemPickerDialog dialog = new ItemPickerDialog(this);
        dialog.setItems(new String[]{
                "1",
                "3",
                "7",
                "14",
        });
        dialog.setPositiveListener(new CircleAreaPickConfirmListener(this, dialog, position));
        dialog.setNegativeListener(new CircleAreaPickCancelListener(this, dialog));
        dialog.show();
    }

    protected void onItemTextAction(int position, int action, String edit) {

    }
    
    /**
     * Sets the shared CircleConstants.isLoading flag; complete then clears this activity's own
     * isLoading, which is a separate field.
     */
    protected void completeAndRefresh(int position)
    {
    	CircleConstants.isLoading = true;
		complete();
    }

    protected void onEdit(int position, int action) {
    }
    protected void onDelete(int position, int action) {
    }
    protected void onEnter(int position, int action) {
    }
    
    protected void onAgreeMember(int position) {
    }
    public void onTransfer(int position) {
    }
    protected void onEnterUserList(int position) {
    }

    protected void onCollect(int position, int action) {
    }

    protected void onStick(int position, int action) {
    }

    protected void onEnterShare(int position, int action) {
    }

    protected void onChart(int position, int action) {
    }

    protected void onTop(int position, int action) {
    }

    protected void onPeriodAction(int position, int action, String circleTopPeriod) {
    }


    /**
     * Puts the row position as a decimal string (position 3 becomes "3"), the circle id and the
     * new creator id into a map for ApiRequests.hostResign. The reply goes to a handler bound to
     * this activity.
     */
    protected void transferCreator(int position, String id, String creatorId) {
        final int countFinal = position;
        final String circleId=id;
        final String newCreator=creatorId;
        HashMap<String, String> result = new HashMap<String, String>();
        result.clear();
        result.put("position", ""+countFinal);
        result.put("newCreator", newCreator);
        result.put("circleId", circleId);
        ApiRequests.hostResign(result,
                new CircleManageRemoveHandler(this));
    }

    /**
     * Does nothing when actions is null. The menu and its label list are built on the first call
     * and reused; each call reloads the items and shows the menu above the tapped view.
     */
    public void itemViewClicked(final View view, final int position,
            final ArrayList<Integer> actions) {
        super.itemViewClicked(view, position, actions);
        if (actions != null) {
            clickedPosition = position;
            if (popupMenu == null) {
                selectedIds = new ArrayList<String>();
                popupMenu = new MenuPopupWindow(this);
                popupMenu
                        .setItemClickListener(new CircleManageItemClickListener(
                                this));
            }
            ContentTextUtils.convertCodesToTexts(selectedIds, actions);
            popupMenu.setItems(selectedIds, actions);
            popupMenu.showAbove(view);
        }
    }

    public void onResume() {
        super.onResume();
    }

    public void onStop() {
        super.onStop();
    }



    /**
     * Built once by showForbidDialog and reused for every row.
     */
    BottomDialog forbidDialog;
    int forbidPosition = 0;

    /**
     * The row is recorded on every call, even when the dialog already exists, because one dialog
     * serves all rows.
     */
    public void showForbidDialog(int position) {
        forbidPosition = position;
        if (forbidDialog == null) {
            forbidDialog = new BottomDialog(this);
            forbidDialog.setOnItemClickListener(new CircleManageMenuItemClickListener(this));
            forbidDialog.setTitle(getResources().getString(R.string.cancel_forbidden));
            forbidDialog.setItems(new String[]{
                    getResources().getString(R.string.already_forbidden)
            });
        }
        forbidDialog.show();
    }

}
