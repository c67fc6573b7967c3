/*
 * Lists users who asked to join a private circle and lets the viewer act on each request through a
 * popup menu. A row's right button opens the menu through ApplyJoinClickListener. The result of
 * the chosen action comes back as a Message on the adapter's ApplyJoinHandler, which calls
 * handleApplyResult. A successful result then either drops the row and counts it, or rewrites the
 * row in place so its button is hidden on the next redraw.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.OnIndexSelectedListener;
import net.quameto.guluguluapp.module.circle.bean.ApplyJoinToPrivateCircleUserModel;
import net.quameto.guluguluapp.ui.UserItemView;
import net.quameto.guluguluapp.util.YoYoEnum;

public class ApplyJoinAdapter extends BaseCircleAdapter<ApplyJoinToPrivateCircleUserModel>
{
    /**
     * Action codes handed unchanged to the popup menu that ApplyJoinClickListener opens for each
     * row.
     */
    List<Integer> actionTypes = new ArrayList<Integer>();
    private OnIndexSelectedListener listener;

    private int removedCount = 0;
    // 0：处理成功后从列表移除；其他：处理成功后标记为已处理
    private int mode = 0;

    /**
     * Created with the adapter so click listeners can give it to the circle operator, whose
     * replies then reach handleApplyResult.
     */
    final ApplyJoinHandler handler = new ApplyJoinHandler(this);

    public ApplyJoinAdapter(Context context, List<?> list, int mode) {
        super(context, list);
        this.mode = mode;
        actionTypes.add(9);
        actionTypes.add(8);
    }

    /**
     * Acts only when arg2 is 1, and obj must be a Bundle holding the request's user id under "id";
     * an id not in the list changes nothing. In mode 0 the row is removed, removedCount grows and
     * arg1 is passed to the listener if one is set. Otherwise status 1 makes getView hide the
     * row's button.
     */
    public static void handleApplyResult(ApplyJoinAdapter adapter, Message msg)
    {
        int isSuccess = msg.arg2;
        if (isSuccess == 1) {
            Bundle data = (Bundle) msg.obj;
            String userId = data.getString("id");
            ApplyJoinToPrivateCircleUserModel model = adapter.findUserById(userId);
            if (model != null) {
                if (adapter.mode == 0) {
                    CircleConstants.isLoading = true;
                    adapter.list.remove(model);
                    adapter.removedCount++;
                    adapter.notifyDataSetChanged();
                    if (adapter.listener != null) {
                        adapter.listener.onIndexSelected(msg.arg1);
                    }
                } else {
                    model.description = "申请已处理";
                    model.status = 1;
                    adapter.notifyDataSetChanged();
                }

            }
        }
    }

    public int getRemovedCount() {
        return removedCount;
    }

    /**
     * Returns the first entry whose id equals userId, or null when the id is null, empty or not
     * found.
     */
    protected ApplyJoinToPrivateCircleUserModel findUserById(String userId)
    {
        if (!TextUtils.isEmpty(userId)) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (list.get(i).id.equals(userId)) {
                    return list.get(i);
                }
            }
        } else {
            return null;
        }
        return null;
    }

    public void setListener (OnIndexSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view;
        if (convertView == null) {
            view = new UserItemView(context);
        } else {
            view = convertView;
        }
        int padding = (int) context.getResources().getDimension(R.dimen.a_30);
        view.setPadding(padding, 0, padding, 0);

        final ApplyJoinToPrivateCircleUserModel model = list.get(position);

        ((UserItemView) view).setAvatar(model.portraitUrl);
        ((UserItemView) view).setTitle(model.nickname);
        ((UserItemView) view).setBadges(model.gender, model.circleTalentStatus!=0, YoYoEnum.MemberGrade.MemberGradeEnum(model.memberGrade), model.pointGrade);
        // In mode 0 the second line shows the reason after the "我是" prefix, or stays empty when
        // reason is null.
        if (mode == 0) {
            ((UserItemView) view).setSecondLineText(model.reason == null ? "" : "我是" + model.reason);
        } else {
            ((UserItemView) view).setSecondLineText(model.description);
        }
        // Mode 0 always shows the action button. In other modes only pending requests (status 0)
        // get it, and handled ones (status 1) hide the right view if it exists.
        if (mode == 0 || model.status == 0) {
            ((UserItemView) view).showRightButton(0, "");
            ((UserItemView) view).getRightView().setOnClickListener(new ApplyJoinClickListener(this, position, model));
        } else if (model.status == 1 && ((UserItemView)view).getRightView() != null) {
            ((UserItemView)view).getRightView().setVisibility(View.GONE);
        }

        return view;
    }
}
