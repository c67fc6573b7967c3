/*
 * Lists the people asking to join an activity, each as a UserItemView, and lets the organiser
 * accept or refuse their requests. getView pads the row and calls bindView, which fills the view
 * and copies the row's view, activity id and applicant id into adapter fields. The options
 * listener, the popup item listener and the response handler all read those fields, so a request
 * acts on whichever row was bound last. submitApplication sends the request, and
 * ApplyResponseHandler then updates that stored view.
 */
package net.quameto.guluguluapp.module.huodong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.circle.OnIndexSelectedListener;
import net.quameto.guluguluapp.module.circle.adapter.BaseCircleAdapter;
import net.quameto.guluguluapp.module.huodong.bean.HuodongJoininApplyBean;
import net.quameto.guluguluapp.module.huodong.bean.HuodongJoininApplyItem;
import net.quameto.guluguluapp.module.settings.entity.payOrderFormEstablishItem;
import net.quameto.guluguluapp.ui.UserItemView;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.MenuPopupWindow;
import net.quameto.guluguluapp.util.YoYoEnum;

public class HuodongJoininApplyAdapter extends BaseCircleAdapter<HuodongJoininApplyBean> {

    private int counter = 0;
    Context context;
    UserItemView itemView;
    HuodongJoininApplyBean currentBean;
    private int status;
    String activityId;
    String itemId;
    private List<HuodongJoininApplyBean> beans;
    /**
     * Created by ApplyOptionsClickListener on first use and reused for every row.
     */
    protected MenuPopupWindow actionSheet;
    private String secondLineText;

    public HuodongJoininApplyAdapter(Context context,
            List<HuodongJoininApplyBean> beans) {
        super(context, beans);
        this.context = context;
        this.beans = beans;
    }

    private void bindView(List<HuodongJoininApplyBean> list, View cv,
                          final int position) {
        // Both the outer list and the bean's inner list are indexed with the same position.
        currentBean = list.get(position);
        if (cv == null) {
            cv = new UserItemView(context);
        }
        final HuodongJoininApplyItem homeItem = currentBean.getList().get(
                position);
        itemView = (UserItemView) cv;
        itemView.setAvatar(homeItem.getPortraitUrl());
        itemView.setTitle(homeItem.getNickname());
        // Any nonzero talent status counts as having the talent badge.
        itemView.setBadges(homeItem.getGender(), homeItem.getCircleTalentStatus() == 0 ? false : true, YoYoEnum.MemberGrade.MemberGradeEnum(homeItem.getMemberGrade()), homeItem.getPointGrade());
        itemId = homeItem.getId();
        status = currentBean.getStatus();
        activityId = currentBean.getActivityId();
        DebugLogcat.logDebug("-----------status-------" + status);
        int creditscore = homeItem.getCreditscore();//信用分
        int joincount = homeItem.getJoincount();//参与度
        // Only status 0 gets the right button and its options listener; any other status just
        // clears the second line.
        if (status == 0) {
            secondLineText = "" + creditscore + "" + joincount + "";
            itemView.setSecondLineText(secondLineText);
            itemView.showRightButton(0, "");
            itemView.getRightView().setOnClickListener(new ApplyOptionsClickListener(this));
        } else {
            secondLineText = "";
            itemView.setSecondLineText(secondLineText);
        }
        // Tapping anywhere else on the row opens the applicant's personal zone.
        itemView.setOnClickListener(new PersonalZoneClickListener(this, homeItem));
    }

    // 请求接受/拒绝报名
    public void submitApplication(int type, String activityId, String itemId) {
        // The dialog opened here is hidden by ApplyResponseHandler on both success and failure.
        LoadingDialog.showLoading(context);
        Map<String, String> params = new HashMap<String, String>();
        params.put("activityId", activityId);
        params.put("userId", itemId);
        // Type 0 selects the refuse endpoint; any other value selects receive.
        String url = type == 0 ? ApiConfig.refuseSignUp() : ApiConfig
                .receiveSignUp();
        YoYoClient.startRequestHadId(url, params, joinHandler);
    }

    /**
     * One handler instance serves every request, so each reply updates whatever view is in
     * itemView at that moment.
     */
    private ResponeHandler<payOrderFormEstablishItem> joinHandler = new ApplyResponseHandler(this);

    private OnIndexSelectedListener callback;

    public void setCallback(OnIndexSelectedListener callback) {
        this.callback = callback;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A view is created here when none is recycled, so bindView always receives a non-null
        // view.
        if (convertView == null) {
            convertView = new UserItemView(context);
        }
        // 设置左右内边距
        int paddingLR = (int) context.getResources().getDimension(R.dimen.a_30);
        convertView.setPadding(paddingLR, 0, paddingLR, 0);
        bindView(beans, convertView, position);
        return convertView;
    }
}
