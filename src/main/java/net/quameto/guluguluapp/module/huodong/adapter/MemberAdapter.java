/*
 * Feeds a list of activity members mixed with header and section-title rows, choosing each row's
 * layout from the item type its bean reports: 0 header, 1 section title, 2 member. Each inflated
 * row keeps a TipHolder, SpliterHolder or MemberHolder in its tag, so recycled rows skip the view
 * lookups. Counts set through setCounts, setFamilyCount and setAttentionCount fill the header and
 * title text, while listType and hideLastDivider decide divider margins and visibility. Rows for
 * the current user get a button wired to ActionClickListener, which shares this adapter's dialog,
 * activityId and responseHandler with the confirm flow.
 */
package net.quameto.guluguluapp.module.huodong.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.huodong.bean.HuodongMemberBean;
import net.quameto.guluguluapp.module.huodong.bean.ViewMembersBean;
import net.quameto.guluguluapp.ui.BadgeConfig;
import net.quameto.guluguluapp.ui.YesNoDialog;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.YoYoEnum;
import net.quameto.guluguluapp.util.ScreenUtils;

/**
 * 成员列表
 */
public class MemberAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, build the dialog, send broadcasts and open profiles; it is
     * package-private so the listeners in this package can read it.
     */
    Context context;
    /**
     * Sent with every exit and cancel request, and used by MemberResponseHandler to leave the chat
     * room.
     */
    String activityId;
    /**
     * Held as the reference passed in; MemberClickListener reads it by position at click time, so
     * it must match what the list shows.
     */
    List<ViewMembersBean> members;
    /**
     * Compared with 4 in bindMember: only below 4 does a current user with jointype 2 get the exit
     * button.
     */
    private int status;
    /**
     * ListView needs every getItemViewType result to lie in 0 to this count minus one, so bean
     * item types must stay within 0, 1 and 2.
     */
    private final int viewTypeCount = 3;
    /**
     * One LayoutParams object, made on the first member row and set on the dividers of later
     * member rows, so changing its margins affects every divider that uses it.
     */
    private RelativeLayout.LayoutParams dividerParams;

    /**
     * -1 means no type was set; 3 and 6 get their own divider handling, and 4 and 6 also change
     * the score line.
     */
    private int listType = -1;
    /**
     * Pixel values are computed once at construction from density-independent sizes.
     */
    private int topMargin = ScreenUtils.dpToPx(64.0F);
    private int leftMargin = ScreenUtils.dpToPx(70.0F);
    private int rightMargin = ScreenUtils.dpToPx(15.0F);
    // 头部成员数统计
    private int memberCount = -1;    // 默认-1: 不用显示 >=0时显示
    private int followCount = -1;    // 默认-1: 不用显示 >=0时显示
    // 中间所有人数统计
    private int organizerCount = 0;    //  组织者人数
    private int participantCount = 0;    //  参与者人数
    private int familyCount = 0;    // 家人人数
    private int attentionCount = 0;    // 关注人数

    private boolean hideLastDivider = false;//是否隐藏分割线

    /**
     * Created lazily by ActionClickListener and reused by its confirm and dismiss listeners, so
     * one adapter has at most one dialog.
     */
    YesNoDialog dialog;
    /**
     * One handler serves all three request kinds sent from this adapter's rows.
     */
    ResponeHandler<Response> responseHandler = new MemberResponseHandler(this);

    // 徽标图标
    private List<Object> badgeIcons;

    /**
     * 获取所有成员列表
     *
     * @param context
     * @param activityId
     * @param status
     * @param members
     */
    public MemberAdapter(Context context, String activityId, int status, List<ViewMembersBean> members) {
        this.context = context;
        this.activityId = activityId;
        this.status = status;
        this.members = members;
    }

    /**
     * 获取所有成员 或者多类型成员列表(如家人列表: 参与的家人 | 未报名关注的家人)
     *
     * @param context
     * @param activityId
     * @param status
     * @param members
     * @param isSplited     列表类型
     * @param hideLastDiver 是否隐藏分割线
     */
    public MemberAdapter(Context context, String activityId, int status, List<ViewMembersBean> members, int isSplited, boolean hideLastDiver) {
        this.context = context;
        this.activityId = activityId;
        this.status = status;
        this.members = members;
        this.listType = isSplited;
        this.hideLastDivider = hideLastDiver;
    }

    /**
     * 设置列表类型,决定分割线的样式
     *
     * @param listType 列表类型
     */
    public void setListType(int listType) {
        this.listType = listType;
    }

    /**
     * @param members     报名人数
     * @param attentions  关注人数
     * @param partakers   组织者人数
     * @param nonPartakes 参加者人数
     */
    public void setCounts(int members, int attentions, int partakers, int nonPartakes) {
        this.memberCount = members;
        this.followCount = attentions;
        this.organizerCount = partakers;
        this.participantCount = nonPartakes;
    }

    public void setFamilyCount(int familyCount) {
        this.familyCount = familyCount;
    }

    public void setAttentionCount(int attentionCount) {
        this.attentionCount = attentionCount;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's item type doubles as the view type, so it decides both layout and holder
        // class.
        HuodongMemberBean member = members.get(position);
        return member.getItemType();
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // After the switches below, only the holder matching itemType is non-null, and only that
        // one is passed to a bind method.
        MemberHolder holder = null;
        TipHolder tipHolder = null;
        SpliterHolder spliterHolder = null;

        // 0: 头部统计  1: 分割项  2: 成员
        int itemType = getItemViewType(position);

        // ListView passes back only a view created for the same view type, so the tag cast matches
        // the holder class stored at inflation.
        if (convertView == null) {
            switch (itemType) {
                case 2:
                    convertView = View.inflate(context, R.layout.item_huodong_member_common_yoyo, null);
                    holder = new MemberHolder(this, convertView);
                    convertView.setTag(holder);
                    break;
                case 0:
                    convertView = View.inflate(context, R.layout.item_huodong_member_tip_yoyo, null);
                    tipHolder = new TipHolder(this, convertView);
                    convertView.setTag(tipHolder);
                    break;
                case 1:
                    convertView = View.inflate(context, R.layout.item_huodong_member_spliter_yoyo, null);
                    spliterHolder = new SpliterHolder(this, convertView);
                    convertView.setTag(spliterHolder);
                    break;
            }
        } else {
            switch (itemType) {
                case 2:
                    holder = (MemberHolder) convertView.getTag();
                    break;
                case 0:
                    tipHolder = (TipHolder) convertView.getTag();
                    break;
                case 1:
                    spliterHolder = (SpliterHolder) convertView.getTag();
                    break;
            }
        }

        // Built on the first member row: full width, 1 pixel high, with a 64dp top margin that
        // bindMember may later change.
        if (dividerParams == null && holder != null) {
            dividerParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);
            dividerParams.setMargins(0, topMargin, 0, 0);
        }

        switch (itemType) {
            case 2:
                bindMember(position, holder);
                break;
            case 0:
                bindTip(position, tipHolder);
                break;
            case 1:
                bindSpliter(position, spliterHolder);
                break;
        }
        return convertView;
    }

    // 绑定列表头部
    private void bindTip(int position, TipHolder holder) {
        // The header at position 0 shows signups with the approval view when memberCount is set;
        // any other header shows follows when followCount is set. For example, memberCount 5 and
        // followCount 2 give "报名的人 5" at position 0 and "关注活动 2" on a later header. With both at
        // -1, a recycled header keeps its previous content.
        if (memberCount != -1 && position == 0) {
            holder.iconView.setImageResource(R.drawable.huodong_baomingderen);
            holder.tipView.setText("报名的人");
            holder.numView.setText(memberCount + "");
            holder.approvalView.setVisibility(View.VISIBLE);
        } else if (followCount != -1) {
            holder.iconView.setImageResource(R.drawable.huodong_guanzhuderen);
            holder.tipView.setText("关注活动");
            holder.approvalView.setVisibility(View.INVISIBLE);
            holder.numView.setText(followCount + "");
            holder.dividerView.setVisibility(View.GONE);
        }
    }

    // 中间的分割线样式
    private void bindSpliter(int position, SpliterHolder holder) {
        // The section index picks the label: 0 uses organizerCount, 1 participantCount, 2 and 4
        // familyCount, and 3, 5 and 6 attentionCount; for example, organizerCount 3 gives "组织者
        // 3人".
        switch (members.get(position).getSpliterIndex()) {
            case 0:
                holder.titleView.setText(String.format("组织者  %d人", organizerCount));
                break;
            case 1:
                holder.titleView.setText(String.format("参加的人  %d人", participantCount));
                break;
            case 2:
                holder.titleView.setText(String.format("%d个家人", familyCount));
                break;
            case 3:
                holder.titleView.setText(String.format("%d个关注", attentionCount));
                break;
            case 4:
                holder.titleView.setText(String.format("%d家人参与", familyCount));
                break;
            case 5:
                holder.titleView.setText(String.format("%d家人报名", attentionCount));
                break;
            case 6:
                holder.titleView.setText(String.format("%d家人关注", attentionCount));
                break;
        }
    }

    /**
     * 绑定成员项及其分割线
     *
     * @param position
     * @param holder
     */
    private void bindMember(int position, MemberHolder holder) {

        ViewMembersBean info = members.get(position);
        MultimediaUtil.loadImage(info.getPortraitUrl(), holder.iconView, R.drawable.quanziyonghu_xiao);

        // 绑定徽标
        bindBadges(position, holder);

        // The divider starts hidden here, and the rules after the name block decide whether it
        // comes back.
        holder.dividerView.setVisibility(View.GONE);
        DebugLogcat.logDebug("status" + status + "jointype" + info.getJointype());

        // 当前用户显示退出按钮
        if (info.getIscurrentUser() == 1 && info.getJointype() == 2 && status < 4) {
            holder.detailLayout.setVisibility(View.GONE);
            holder.hiddenNameView.setText(info.getNickname());
            holder.hiddenNameView.setVisibility(View.VISIBLE);
            holder.redTextView.setText("退出活动");
            holder.redTextView.setVisibility(View.VISIBLE);
            holder.scoreView.setVisibility(View.GONE);
            // ActionClickListener picks its action from this button's text, so the text set here
            // and its labels must agree.
            holder.redTextView.setOnClickListener(new ActionClickListener(this));
        }
        // 当前用户: 取消报名或取消关注
        else if (info.getIscurrentUser() == 1 && info.getJointype() > 2) {
            holder.detailLayout.setVisibility(View.GONE);
            holder.hiddenNameView.setText(info.getNickname());
            holder.hiddenNameView.setVisibility(View.VISIBLE);
            holder.redTextView.setVisibility(View.VISIBLE);
            if (info.getJointype() == 3)
                holder.redTextView.setText("取消报名");
            else if (info.getJointype() == 4)
                holder.redTextView.setText("取消关注");
            holder.scoreView.setVisibility(View.GONE);
            holder.redTextView.setOnClickListener(new ActionClickListener(this));
        }
        // 普通列表状态
        else {
            holder.hiddenNameView.setVisibility(View.GONE);
            holder.nameView.setText(info.getNickname());
            holder.impressionView.setText(info.getName());
            holder.impressionView.setVisibility(TextUtils.isEmpty(info.getName()) ? View.GONE : View.VISIBLE);
            holder.detailLayout.setVisibility(View.VISIBLE);
            holder.redTextView.setVisibility(View.GONE);
            // Type 4 shows distance and last login time, and type 6 hides the score and centres
            // the detail block vertically. Any other type shows credit and join counts; for
            // example, score 80 and 5 joins give "信用分:80   参加活动:5个".
            if (listType == 4) {
                // 显示距离与最后登录时间
                holder.scoreView.setText(info.getDistance() + " | " + info.getLastLoginTime());
            } else if (listType == 6) {
                holder.scoreView.setVisibility(View.GONE);

                RelativeLayout.LayoutParams scoreViewParam = (RelativeLayout.LayoutParams) holder.detailLayout.getLayoutParams();
                scoreViewParam.addRule(RelativeLayout.CENTER_VERTICAL);
                holder.detailLayout.setLayoutParams(scoreViewParam);
            } else {
                holder.scoreView.setText(String.format("信用分:%d   参加活动:%d个", info.getCreditscore(), info.getJoincount()));
            }
            // Runs after every branch, so the score stays hidden only in the listType 6 case
            // above.
            holder.scoreView.setVisibility(listType == 6 ? View.GONE : View.VISIBLE);
        }

        // 有头部统计时,下一项为分割项则隐藏分割线
        if (((memberCount != -1 && position == 0) || followCount != -1) && position + 1 < getCount()) {
            holder.dividerView.setVisibility(getItemViewType(position + 1) == 1 ? View.INVISIBLE : View.VISIBLE);
        } else if (listType != -1 && listType != 3 && listType != 6) {
            dividerParams.setMargins(0, topMargin, 0, 0);
            holder.dividerView.setLayoutParams(dividerParams);
        } else if (position == members.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        }

        // 布置左右边距不一的情况
        if (listType != -1 && listType != 3 && listType != 6) {
            holder.dividerView.setVisibility(View.VISIBLE);
            if (hideLastDivider) {
                holder.dividerView.setVisibility(View.GONE);
            }
        } else if (listType == 3) {
            dividerParams.setMargins(leftMargin, topMargin, rightMargin, 0);
            holder.dividerView.setLayoutParams(dividerParams);
            holder.dividerView.setVisibility(View.VISIBLE);
            if (position == members.size() - 1) {
                holder.dividerView.setVisibility(View.GONE);
            }
        } else if (position == members.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        }

        // Each of the three tap targets gets its own listener holding this position, and each
        // opens the same profile.
        holder.iconView.setOnClickListener(new MemberClickListener(this, position));
        holder.fillLayout.setOnClickListener(new MemberClickListener(this, position));
        holder.nameView.setOnClickListener(new MemberClickListener(this, position));
    }

    /**
     * 绑定徽标
     *
     * @param position
     * @param holder
     */
    private void bindBadges(int position, MemberHolder holder) {
        ViewMembersBean info = members.get(position);
        // A fresh list on each bind keeps a recycled row from showing the previous member's icons.
        // Gender 0 adds the female icon and any other value the male icon, and a grade outside the
        // three known values adds no grade icon.
        badgeIcons = new ArrayList<>();
        if (info.getGender() == 0) {
            badgeIcons.add(R.drawable.yonghu_nv);
        } else {
            badgeIcons.add(R.drawable.yonghu_nan);
        }
        if (info.getMemberGrade() == YoYoEnum.MemberGrade.CommonMember.getValue()) {
            badgeIcons.add(R.drawable.yonghu_putonghuiyuan);
        } else if (info.getMemberGrade() == YoYoEnum.MemberGrade.IdentifyMember.getValue()) {
            badgeIcons.add(R.drawable.yonghu_gaojihuiyuan);
        } else if (info.getMemberGrade() == YoYoEnum.MemberGrade.AdvancedMember.getValue()) {
            badgeIcons.add(R.drawable.yonghu_rongyuhuiyuan);
        }
        holder.badgeView.setBadgeIcons(badgeIcons);
        // requireNonNull throws at once if the row layout has no badge view, rather than failing
        // later inside BadgeConfig.
        BadgeConfig badgeConfig = new BadgeConfig(Objects.requireNonNull(holder.badgeView));
        badgeConfig.position = R.drawable.yonghu_dengji;
        badgeConfig.text = info.getPointGrade() + "";
        holder.badgeView.addBadge(badgeConfig);
        if (info.getCircleTalentStatus() == 1) {
            holder.badgeView.addIcon(R.drawable.yonghu_daren);
        }
    }
}
