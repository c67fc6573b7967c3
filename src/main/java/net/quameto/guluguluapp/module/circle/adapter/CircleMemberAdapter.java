/*
 * Renders each child row of a grouped member list as a UserItemView: avatar, nickname, badges, a
 * remark chosen by circle type, and a second line chosen by the signature flag and display mode.
 * getChildView reuses or creates the row, sets its divider by position, then hands the model to
 * bindMemberView. Tapping a row opens that member's personal zone through MemberClickListener.
 * setShowSignature switches the second-line source and redraws every visible row.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.bean.CircleMemberModel;
import net.quameto.guluguluapp.ui.UserItemView;
import net.quameto.guluguluapp.util.YoYoEnum;

public class CircleMemberAdapter extends BaseCircleGroupAdapter<CircleMemberModel> {

    /**
     * When true the second line always shows the member's signature; the title height still
     * follows displayMode.
     */
    private boolean showSignature;
    /**
     * The constructor always overwrites this default with the caller's circle type.
     */
    private int circleType = YoYoEnum.CircleType.PRIVATE.value;
    //显示模式：为 2 时固定标题高度且不显示第二行文字
    private int displayMode = 0;


    private void bindMemberView(UserItemView child, CircleMemberModel memberModel) {

        child.setAvatar(memberModel.portraitUrl);
        child.setTitle(memberModel.nickname);
        child.setBadges(memberModel.gender, memberModel.circleTalentStatus == 1, YoYoEnum.MemberGrade.MemberGradeEnum(memberModel.memberGrade), memberModel.pointGrade);

        // Public circles show the member's impression; every other circle type shows the alias.
        if (circleType == YoYoEnum.CircleType.PUBLIC.value)
            child.setRemarks(memberModel.getImpression());
        else
            child.setRemarks(memberModel.getAlias());

        RelativeLayout.LayoutParams tl =
                (RelativeLayout.LayoutParams)child.getTitleLayout().getLayoutParams();
        // Both branches must set the height because rows are recycled: a view last bound in mode 2
        // would otherwise keep the fixed a_90 title height.
        if (displayMode == 2)
            tl.height = (int) context.getResources().getDimension(R.dimen.a_90);
        else
            tl.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

        if (showSignature)
            child.setSecondLineText(memberModel.signature);
        else {
            // In mode 2 the second line is cleared explicitly rather than skipped, so a recycled
            // view never shows the previous member's text.
            if (displayMode == 2)
                child.setSecondLineText("");
            else
                child.updateSecondLine(memberModel.isLandlord == 1, memberModel.getCircleMemberSecondString(displayMode));
        }
        // A new listener on each bind ties the click to the model now shown, not to the one the
        // recycled view held before.
        child.setOnClickListener(new MemberClickListener(this, memberModel));
    }

    public void setShowSignature(boolean show) {
        showSignature = show;
        // Redraws the visible rows so they rebind with the new second-line source.
        notifyDataSetChanged();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View base = null;
        if (convertView == null) {
            UserItemView userItemView = new UserItemView(context);
            base = userItemView;
            // Only newly created rows get full width, the fixed a_130 height and a divider;
            // recycled rows already have them.
            base.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.a_130)));
            userItemView.showDividerLine();
        } else {
            base = convertView;
        }
        UserItemView child = (UserItemView) base;

        int count = getChildrenCount(groupPosition);
        // The last child of a group hides its divider. For a group of 3 children, childPosition 2
        // hides it and 0 and 1 show it.
        if ((count - 1) == childPosition) {
            //最后一行
            child.setDividerLineVisible(View.GONE);
        } else {
            child.setDividerLineVisible(View.VISIBLE);
        }
        CircleMemberModel memberModel = (CircleMemberModel) getChild(groupPosition, childPosition);
        // A null child skips binding, so a recycled view keeps whatever it showed before.
        if (memberModel != null) {
            bindMemberView((UserItemView) base, memberModel);
        }

        return base;
    }

    public CircleMemberAdapter(Context context, List<String> list, Map<String, List<CircleMemberModel>> map, int circle_type, int displayMode) {
        super(context, list, map);
        this.circleType = circle_type;
        this.displayMode = displayMode;
    }

}
