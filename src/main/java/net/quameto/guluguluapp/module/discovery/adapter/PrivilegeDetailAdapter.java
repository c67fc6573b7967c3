/*
 * Lists privilege cards and handles using one. A tap on a row's use text reaches onUse through
 * UseClickListener. For the private circle and chat room card types, onUse asks for confirmation
 * in a shared YesNoDialog, and its confirm button sends the request with this adapter's handler.
 * Other types open the card selection screen instead. Messages delivered to the handler reach
 * removeModel, which drops the used card and tells the hosting activity.
 */
package net.quameto.guluguluapp.module.discovery.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.adapter.BaseCircleAdapter;
import net.quameto.guluguluapp.module.discovery.activity.PrivilegeDetailActivity;
import net.quameto.guluguluapp.module.discovery.activity.SelectAPrivilegeCardToUseBaseActivity;
import net.quameto.guluguluapp.module.discovery.been.PrivilegeDetailModel;
import net.quameto.guluguluapp.module.discovery.ui.PrivilegeDetailItemView;
import net.quameto.guluguluapp.ui.YesNoDialog;
import net.quameto.guluguluapp.util.YoYoEnum;

public class PrivilegeDetailAdapter extends BaseCircleAdapter<PrivilegeDetailModel> {
    /** 确认对话框的提示文字 */
    private String actionName;

    /**
     * Default only; the constructor always overwrites it.
     */
    private YoYoEnum.PrivilegeCardType cardType = YoYoEnum.PrivilegeCardType.ChatRoomUpdate;

    /**
     * Read by UseClickListener on each click and passed to the item view when binding.
     */
    boolean clickable = true;

    public PrivilegeDetailAdapter(Context context, List list, boolean clickable,
            YoYoEnum.PrivilegeCardType cardType) {
        super(context, list);
        this.clickable = clickable;
        this.cardType = cardType;
    }

    /**
     * Linear search by id over the adapter's list; returns null when no card matches.
     */
    private PrivilegeDetailModel findById(String id) {
        for (int i = 0, size = getCount(); i < size; i++) {
            PrivilegeDetailModel model = list.get(i);
            if (model.id.equals(id)) {
                return model;
            }
        }
        return null;
    }

    /**
     * msg.obj must be a Bundle holding the id, and only arg2 equal to 1 removes the card. context
     * must be a PrivilegeDetailActivity, because it is cast to call onCardUsed after the list
     * refresh.
     */
    public static void removeModel(PrivilegeDetailAdapter weak, Message msg) {
        Bundle bundle = (Bundle) msg.obj;
        String id = bundle.getString("id");
        switch (msg.arg2) {
            case 1:
                PrivilegeDetailModel model = weak.findById(id);
                if (model != null) {
                    weak.list.remove(model);
                    weak.notifyDataSetChanged();
                    PrivilegeDetailActivity act = ((PrivilegeDetailActivity) weak.context);
                    act.onCardUsed();
                }
                break;
            default:
                break;
        }
    }

    public final WeakHandler handler = new WeakHandler(this);

    YesNoDialog dialog;

    private void showConfirmDialog(final PrivilegeDetailModel model) {
        // The dialog and its no button are created once. The yes button is replaced on every call,
        // so it acts on the card just tapped.
        if (dialog == null) {
            dialog = new YesNoDialog(context);
            dialog.setNoButton("取消", new DialogCancelListener(this));
        }
        dialog.setYesButton(context.getResources().getString(R.string.affirm), new ConfirmListener(this, model));
        dialog.setContent(actionName);
        dialog.show();
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void onUse(final PrivilegeDetailModel model) {
        switch (cardType) {
            case PrivateCircle:
            case PrivateCircleManage:
            case CreatePrivateCircle:
            case privateCircleConcern:
            case ChatRoom:
                showConfirmDialog(model);
                break;
            default:
                SelectAPrivilegeCardToUseBaseActivity.startCardSelect(context, cardType,model.id);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrivilegeDetailItemView itemView;
        PrivilegeDetailModel model = list.get(position);
        if (convertView == null) {
            itemView = new PrivilegeDetailItemView(context);
        } else {
            itemView = (PrivilegeDetailItemView) convertView;
        }
        itemView.bind(model, clickable);
        // A new UseClickListener is attached on each bind. When the view is recycled, it replaces
        // the listener for the row's previous card.
        itemView.getUseTextView().setOnClickListener(new UseClickListener(this, model));
        return itemView;
    }

    public void setCardType(YoYoEnum.PrivilegeCardType cardType) {
        this.cardType = cardType;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
