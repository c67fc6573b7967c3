/*
 * Lists FriendJoinCircleModel circles in CircleItemView rows and manages joining them.
 * showConfirmDialog records the target circle and position, then shows a yes/no dialog that is
 * built once and reused. joinCircle shows a loading dialog and sends a request carrying the circle
 * id and position. handleJoinResult applies a result message: on success it marks the model as a
 * member or moves it out of the list, then refreshes the rows.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.module.circle.bean.FriendJoinCircleModel;
import net.quameto.guluguluapp.module.circle.ui.CircleItemView;
import net.quameto.guluguluapp.ui.YesNoDialog;
import net.quameto.guluguluapp.util.ApiRequests;
import net.quameto.guluguluapp.util.YoYoEnum;

public class FriendJoinCircleAdapter extends BaseCircleAdapter<FriendJoinCircleModel> {

    /**
     * Created on first use, then kept; later calls only replace its content.
     */
    YesNoDialog confirmDialog;
    /**
     * Stays null until a circle is first removed after a type-0 result, so getJoinedCircleIds can
     * return null.
     */
    private List<String> joinedCircleIds;
    boolean showState = true;
    int selectedPosition = 0;
    /**
     * Set together with selectedPosition before the dialog is shown, so both describe the circle
     * the open dialog is asking about.
     */
    String selectedCircleId;

    public FriendJoinCircleAdapter(Context context, List<FriendJoinCircleModel> list, boolean showState) {

        super(context, list);
        this.showState = showState;
    }


    final CircleMessageHandler joinHandler = new CircleMessageHandler(this);


    void joinCircle(int position, String cId) {

        LoadingDialog.showLoading(context);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("circleId", cId);
        // The position travels as a decimal string inside the request parameters.
        params.put("position", position + "");
        ApiRequests.requestActivitStatusByCricle(params, new ActivityStatusHandler(this));

    }

    private void bindItem(int position, CircleItemView view) {

        FriendJoinCircleModel item = list.get(position);
        view.bindFriendJoinCircleState(item, showState);

        // New listeners are made on every bind and capture the current item and position, so a
        // recycled row acts on the item it now shows.
        view.getStateTextView().setOnClickListener(new CircleJoinClickListener(this, item, position));
        view.setOnClickListener(new CircleDetailClickListener(this, item, position));


    }


    final void showConfirmDialog(String content, String cId, int pos) {

        selectedCircleId = cId;
        selectedPosition = pos;

        // The listeners are attached only once, when the dialog is first built.
        if (confirmDialog == null) {

            confirmDialog = new YesNoDialog(context);
            confirmDialog.setYesText(context.getResources().getString(R.string.affirm));
            confirmDialog.setNoButton("取消", new DismissClickListener(this));
            confirmDialog.setYesListener(new JoinMemberClickListener(this));

        }

        confirmDialog.setContent(content);
        confirmDialog.show();
    }

    /**
     * Lets the dialog listeners start the join request.
     */
    static void requestJoinCircle(FriendJoinCircleAdapter adapter, int position, String circleId) {
        adapter.joinCircle(position, circleId);
    }

    static void handleJoinResult(FriendJoinCircleAdapter adapter, Message msg) {
        // Only arg2 == 1 counts as success; any other value skips every update and does not
        // refresh the list.
        boolean isSuccess = msg.arg2 == 1;
        if (isSuccess) {

            // On success, msg.obj must be a Bundle that carries the circle id under the key "id".
            Bundle b = (Bundle) msg.obj;
            String id = b.getString("id");

            FriendJoinCircleModel model = adapter.findModelById(id);

            // An id that is no longer in the list, for example after an earlier removal, ends
            // handling without a refresh.
            if (model == null) {
                return;
            }
            switch (msg.what) {

                //加入


                case 41:
                case 12:
                case 1: {

                    model.memberType = YoYoEnum.CircleMemberType.Member.value;
                    break;
                }

                // Type 0 records the id and then removes the model object itself from the list.
                case 0: {

                    if (adapter.joinedCircleIds == null) {

                        adapter.joinedCircleIds = new ArrayList<String>();
                    }
                    adapter.joinedCircleIds.add(model.id);
                    adapter.list.remove(model);
                    break;
                }
            }

            // Reached for every successful result with a known id, including codes outside the
            // cases above, which change nothing.
            adapter.notifyDataSetChanged();
        }
    }


    public List<String> getJoinedCircleIds() {
        return joinedCircleIds;
    }

    /**
     * Scans the list in order and returns the first model whose id equals the argument. With
     * duplicate ids the first one wins, and a null or empty id returns null without a scan. Each
     * model's id must be non-null, since equals is called on it.
     */
    protected FriendJoinCircleModel findModelById(String id) {

        if (TextUtils.isEmpty(id)) return null;

        int size = list.size();

        for (int i = 0; i < size; i++) {
            if (list.get(i).id.equals(id)) return list.get(i);
        }

        return null;

    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        if (convertView == null) {
            view = new CircleItemView(context);
        } else {
            view = convertView;
        }

        // Every row is rebound whether it was created or recycled.
        bindItem(position, (CircleItemView) view);
        return view;
    }


}
