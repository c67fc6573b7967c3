/*
 * Shows each ApplyMasterMembersModel as a UserItemView row. getView creates a row with a fixed
 * height and side padding only when no recycled view is offered. Every row, new or recycled, is
 * then fully rebound by bindApplyMember, so each visible row reflects its current position.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.bean.ApplyMasterMembersModel;
import net.quameto.guluguluapp.ui.UserItemView;
import net.quameto.guluguluapp.util.YoYoEnum;

public class ApplyMembersAdapter extends BaseCircleAdapter<ApplyMasterMembersModel> {

    public ApplyMembersAdapter(Context context, List<?> list) {
        super(context, list);
    }

    /**
     * Fills every field of the row from the model at position. The nickname serves as both the
     * user name and the title, and the reason goes on the second line.
     */
    private void bindApplyMember(int position, UserItemView view) {

        ApplyMasterMembersModel item = list.get(position);

        view.setAvatar(item.portraitUrl);
        view.setUserName(item.nickname);
        view.setTitle(item.nickname);
        view.setRemarks(item.getImpression());

        // The talent badge is shown only when circleTalentStatus is exactly 1. memberGrade is
        // turned into an enum before it is passed on.
        view.setBadges(item.gender, item.circleTalentStatus == 1, YoYoEnum.MemberGrade.MemberGradeEnum(item.memberGrade), item.pointGrade);
        view.addRightButton();
        view.getRightBtn().setBackgroundResource(R.drawable.rukou);
        RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) view.getRightBtn().getLayoutParams();
        // getDimension returns float pixels, and the int cast truncates them.
        buttonParams.width = (int) context.getResources().getDimension(R.dimen.a_16);
        buttonParams.height = (int) context.getResources().getDimension(R.dimen.a_27);

        // Clearing the padding and the text leaves the button showing only its background drawable
        // at the size set above.
        view.getRightBtn().setPadding(0, 0, 0, 0);
        view.getRightBtn().setText("");
        view.setSecondLineText(item.reason);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = new UserItemView(context);
            // Both the row height and the side padding are derived from this one dimension. For
            // example, if a_10 is 10px, the row is 130px tall with 30px of left and right padding.
            int padding = (int) context.getResources().getDimension(R.dimen.a_10);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padding * 13));
            view.setPadding(padding * 3, 0, padding * 3, 0);

        } else {
            view = convertView;
        }
        // The cast holds because this adapter only ever creates UserItemView rows for recycling.
        bindApplyMember(position, (UserItemView) view);
        return view;
    }
}
