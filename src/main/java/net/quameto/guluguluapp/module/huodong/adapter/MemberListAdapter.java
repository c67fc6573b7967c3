/*
 * Supplies the rows of an activity's member list, with three row kinds picked by each bean's item
 * type: a tip header (0), a group title (1) and a member row (2). getView inflates or reuses a
 * layout per kind, keeps its holder in the view tag, then passes it to the matching bind method.
 * Member rows get buttons whose listeners call back into showConfirmDialog, the request methods or
 * startScoreActivity. Every request goes through sendRequest, which shows a loading dialog and
 * reports to one shared MemberOpResponseHandler. Counts given to setCounts are read only at bind
 * time, so new values appear on the next rebind.
 */
package net.quameto.guluguluapp.module.huodong.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.huodong.activity.HuodongMemberScoreActivity;
import net.quameto.guluguluapp.module.huodong.bean.HuodongMemberBean;
import net.quameto.guluguluapp.module.huodong.bean.ViewMembersBean;
import net.quameto.guluguluapp.ui.BadgeConfig;
import net.quameto.guluguluapp.ui.YesNoDialog;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.MenuPopupWindow;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.YoYoEnum;

public class MemberListAdapter extends BaseAdapter
{
    /**
     * Android requires every value from getItemViewType to lie in 0..maxViewType-1, so item types
     * must stay 0, 1 or 2.
     */
    private final int  maxViewType = 3;
    List<ViewMembersBean> members;
    
    /**
     * Zero selects the first management layout in bindMemberHolder; any other value selects the
     * layout keyed on whether the row is the current user.
     */
    int       currentJoinType = 0;
    private List<Object> badgeIcons;
    /**
     * Read by MemberOpResponseHandler after a successful request: 2 makes it broadcast a
     * resignation notice and finish the hosting Activity. The starting value -1 matches no such
     * case.
     */
    int                   operationType     = -1;

    Context context;
    /**
     * Below 4, together with canScoreMode 0, shows management controls; 5 keeps the scoring
     * controls out.
     */
    private int   userRole;
    String        activityId;                                                               // 活动id
    private int canScoreMode = 0 ;                //判断当前用户是否可以评分 ；0：不可以  1 ：可以
    /**
     * -1 means no sign-up header; this and followCount decide tip row content and member divider
     * visibility.
     */
    private int   signupCount        = -1;                                                  // 报名数量
    private int   followCount        = -1;                                                  // 关注数量
    private int   organizerCount     = 0;                                                   // 组织者数量
    private int   joinedCount        = 0;                                                   // 参与者数量
    /**
     * Built lazily on the first member row and shared by every row that takes the trailing-divider
     * branch.
     */
    private RelativeLayout.LayoutParams dividerLayoutParams;             // 分隔线参数
    /**
     * Converted from dp to pixels once, when the adapter is constructed.
     */
    private int                   dividerMargin     = ScreenUtils.dpToPx(64.5f);
    /**
     * When true, member rows outside the first divider case get the shared margin params instead
     * of being checked for the last-row hide.
     */
    private boolean               hasTrailingDivider;                                      // 是否重设分隔线布局参数
    MenuPopupWindow menuWindow;
    /**
     * Created once on first use and reused; only its confirm listener and text change between
     * calls.
     */
    YesNoDialog confirmDialog;

    /**
     * Keeps the caller's list object itself, so later edits to it show after notifyDataSetChanged.
     */
    public MemberListAdapter(Context context, String activityId,List<ViewMembersBean> members, int userRole, int type,int canScoreMode,boolean hasTrailingDivider)
    {
        this.context = context;
        this.activityId = activityId;
        this.members = members;
        this.userRole = userRole;
        this.currentJoinType = type;
        this.canScoreMode = canScoreMode ;
        this.hasTrailingDivider = hasTrailingDivider;
    }

    public void setCounts(int signupCount, int followCount, int organizerCount, int joinedCount)
    {
        this.signupCount = signupCount;
        this.followCount = followCount;
        this.organizerCount = organizerCount;
        this.joinedCount = joinedCount;
    }
    
    /**************************** 公共方法 ******************************/

    public void sendRequest(String url, String... params){
        // Params are read as key/value pairs, e.g. ("activityId", id, "userId", u) gives two
        // entries; an odd count throws on the last key, and a repeated key keeps its later value.
        int size = params.length;
        Map<String, String> keyValues = new HashMap<String, String>();
        for(int i = 0; i < size ;i+=2){
            keyValues.put(params[i], params[i+1]);
        }
        // The dialog shown here is hidden by MemberOpResponseHandler on both success and failure.
        LoadingDialog.showLoading(context);
        YoYoClient.startRequestHadId(url,keyValues, responseHandler);
    }

    @Override
    public int getCount()
    {

        return members.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return members.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public int getItemViewType(int position)
    {

        return members.get(position).getItemType();
    }
    
    @Override
    public int getViewTypeCount()
    {
        return maxViewType;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Only the holder matching itemType becomes non-null; the bind step relies on that
        // pairing.
        MemberTipViewHolder tipViewHolder = null;
        MemberSpliterViewHolder spliterHolder = null;
        MemberViewHolder memberHolder = null;
        int itemType = getItemViewType(position);
        // ListView only hands back a recycled view of the same view type, which is why the tag
        // casts below match.
        if (convertView == null)
        {
            switch (itemType)
            {
                case 1: // 分组标题
                    convertView = View.inflate(context, R.layout.item_huodong_member_spliter_yoyo, null);
                    spliterHolder = new MemberSpliterViewHolder(this, convertView);
                    convertView.setTag(spliterHolder);
                    break;
                case 0: // 提示项
                    convertView = View.inflate(context, R.layout.item_huodong_member_tip_yoyo, null);
                    tipViewHolder = new MemberTipViewHolder(this, convertView);
                    convertView.setTag(tipViewHolder);
                    break;
                case 2: // 普通成员
                    convertView = View.inflate(context, R.layout.item_huodong_member_common_yoyo, null);
                    memberHolder = new MemberViewHolder(this, convertView);
                    convertView.setTag(memberHolder);
                    break;
            }
        }
        else
        {
            switch (itemType)
            {
                case 1:
                    spliterHolder = (MemberSpliterViewHolder) convertView.getTag();
                    break;
                case 0:
                    tipViewHolder = (MemberTipViewHolder) convertView.getTag();
                    break;
                case 2:
                    memberHolder = (MemberViewHolder) convertView.getTag();
                    break;
            }
        }
        
        // Member rows always pass here before bindMemberHolder, so the shared params exist
        // whenever its trailing-divider branch runs.
        if (null == dividerLayoutParams && null != memberHolder)
        {
            dividerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
            dividerLayoutParams.setMargins(0, dividerMargin, 0, 0);
        }
        
        switch (itemType)
        {
            case 1:
                bindSpliterHolder(position, spliterHolder);
                break;
            case 0:
                bindTipHolder(position, tipViewHolder);
                break;
            case 2:
                bindMemberHolder(position, memberHolder);
                break;
        }
        
        return convertView;
    }
    
    /**
     * 组织者辞职
     */
    void requestActivityMembers()
    {
        // Sends only the activity id; the outcome arrives in the shared response handler.
        sendRequest(ApiConfig.fireOrganizer(), "activityId",activityId);
    }

    /**
     * what codes: 0 revoke organizer, 1 make organizer, 2 resign, 3 kick out, 4 approve, 5 reject;
     * MemberDialogConfirmListener maps them to requests.
     */
    void showConfirmDialog(int what, String userId)
    {
        // The cancel listener is attached only when the dialog is first built, since it does not
        // depend on the action.
        if (confirmDialog == null)
        {
            confirmDialog = new YesNoDialog(context);
            confirmDialog.setNoButton("取消", new MemberDialogDismissListener(this));
        }
        // Replaced on every call so confirming acts on the latest what and userId.
        confirmDialog.setYesButton("确认", new MemberDialogConfirmListener(this, what, userId));
        // A what outside 0..5 leaves whatever text the previous call set.
        switch (what)
        {
            case 1:
                confirmDialog.setContent("是否设为组织者？");
                break;
            case 0:
                confirmDialog.setContent("是否撤销组织者");
                break;
            case 2:
                confirmDialog.setContent("是否辞职？");
                break;
            case 3:
                confirmDialog.setContent("是否踢出活动");
                break;
            case 4:
                confirmDialog.setContent("是否同意参加活动");
                break;
            case 5:
                confirmDialog.setContent("是否拒绝参加活动");
                break;
        }
        confirmDialog.show();
    }

    private void bindSpliterHolder(int position, MemberSpliterViewHolder holder)
    {
        // Group-title items must be HuodongMemberBean instances or this cast throws. Index 0 shows
        // the organizer count; any other index shows the joined count.
        if (((HuodongMemberBean) members.get(position)).getSpliterIndex() == 0)
        {
            // For example, organizerCount 3 gives "组织者  3人".
            holder.spliterText.setText(String.format("组织者  %d人", organizerCount));
        }
        else
        {
            holder.spliterText.setText(String.format("参加的人  %d人", joinedCount));
        }
    }
    @SuppressLint("ResourceAsColor")
    private void bindMemberHolder(final int position, final MemberViewHolder holder)
    {
        final ViewMembersBean memberBean = members.get(position);
        int joinType = memberBean.getJointype();
        final String otherUserId = memberBean.getId();
        MultimediaUtil.loadImage(memberBean.getPortraitUrl(), holder.memberIcon, R.drawable.quanziyonghu_xiao);
        holder.memberName.setText(memberBean.getNickname());
        holder.impressionText.setText(memberBean.getName());
        holder.scoreText.setText(String.format("信用分:%d   参加活动:%d个", memberBean.getCreditscore(), memberBean.getJoincount()));
        bindMemberBadges(position, holder);
        DebugLogcat.logDebug("canscore"+canScoreMode+"currentjointype"+currentJoinType);
        // Management branch: scoring off and role below 4. Otherwise any role except 5 takes the
        // scoring branch; role 5 there touches neither button.
        if (canScoreMode == 0&&userRole < 4)
        {
            // Hidden for every join type in this branch; type 3 turns it back on below.
            holder.badgeView.setVisibility(View.GONE);
            if (currentJoinType == 0)
            {
                // Types 0 and 1 both get the red button with the same end-click listener under
                // different labels; types 2 and 3 get the menu icon.
                if (joinType == 0)
                {
                    holder.manageIcon.setVisibility(View.GONE);
                    holder.redText.setText("终止活动");
                    holder.redText.setVisibility(View.VISIBLE);
                    holder.redText.setOnClickListener(new HuodongEndClickListener( this, otherUserId));
                }
                else if (joinType == 1)
                {
                    holder.redText.setText("撤销权限");
                    holder.manageIcon.setVisibility(View.GONE);
                    holder.redText.setVisibility(View.VISIBLE);
                    holder.redText.setOnClickListener(new HuodongEndClickListener(this, otherUserId));
                }
                else if (joinType == 2)
                {
                    holder.redText.setVisibility(View.GONE);
                    holder.manageIcon.setVisibility(View.VISIBLE);
                    holder.manageIcon.setOnClickListener(new MemberMenuClickListener(this, position));
                }
                else if (joinType == 3)
                {
                    holder.redText.setVisibility(View.GONE);
                    holder.badgeView.setVisibility(View.VISIBLE);
                    holder.manageIcon.setVisibility(View.VISIBLE);
                    holder.manageIcon.setOnClickListener(new MemberMenuClickListener(this, position));
                }
            }
            else
            {
                DebugLogcat.logDebug(currentJoinType+"org");
                // The current user gets a resign button; for others, types below 2 get no controls
                // and types 2 and 3 get the menu icon.
                if (memberBean.getIscurrentUser() == 1) //当前用户
                {
                    holder.manageIcon.setVisibility(View.GONE);
                    holder.greenText.setText("辞职");
                    holder.greenText.setBackgroundResource(R.drawable.btn_red_selector_xml);
                    holder.greenText.setVisibility(View.VISIBLE);
                    holder.greenText.setOnClickListener(new MemberActionClickListener(this, otherUserId, memberBean.getNickname()));
                }
                else
                {
                    if (joinType < 2)
                    {
                        holder.greenText.setVisibility(View.GONE);
                        holder.manageIcon.setVisibility(View.GONE);
                    }
                    else if (joinType == 2)
                    {
                        holder.greenText.setVisibility(View.GONE);
                        holder.manageIcon.setVisibility(View.VISIBLE);
                        holder.manageIcon.setOnClickListener(new MemberMenuClickListener(this, position));
                    }
                    else if (joinType == 3)
                    {
                        holder.greenText.setVisibility(View.GONE);
                        holder.manageIcon.setVisibility(View.VISIBLE);
                        holder.manageIcon.setOnClickListener(new MemberMenuClickListener(this, position));
                    } 
                }
            }
        }
        else if (userRole != 5)
        {
            if (memberBean.getJointype() == 2)
            {
                // A member this user cannot score shows the stored score with a sign prefix only
                // when positive: 5 gives "+5分", 0 gives "0分", -2 gives "-2分"; the click listener
                // is cleared.
                if (memberBean.getUsercanScore() != 1)
                {
                    holder.greenText.setTextAppearance(context,R.style.a26a);
                    int score = memberBean.getScore();
                    String text = String.format("%s%d分", score > 0 ? "+"  : "", memberBean.getScore());
                    holder.greenText.setText(text);
                    holder.greenText.setBackgroundColor(android.R.color.transparent);
                    holder.greenText.setOnClickListener(null);
                }
                else if(canScoreMode ==1)
                {
                    holder.greenText.setText(R.string.pingfen);
                    holder.greenText.setOnClickListener(new MemberActionClickListener( this, otherUserId, memberBean.getNickname()));
                }
                // Visible when a score is shown or scoring is enabled; hidden when the member
                // could be scored but canScoreMode is not 1.
                if (memberBean.getUsercanScore() != 1 || canScoreMode ==1)
                {
                    holder.greenText.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.greenText.setVisibility(View.GONE);
                }
            }
            else
            {
                holder.greenText.setVisibility(View.GONE);
            }
        }
        //绑定分隔线
        int nextIndex = position + 1;
        // Because && binds tighter than ||, this reads ((position 0 and signupCount set) or
        // followCount set) and a next row exists. Example: position 3 with followCount 10 and a
        // following row qualifies; position 0 with both counts -1 falls through.
        if ((0 == position && -1 != signupCount || -1 != followCount) && nextIndex < getCount())
        {
            int nextType = getItemViewType(nextIndex);
            //下一项为分组标题时不显示分隔线
            if (nextType == 1)
            {
                holder.divider.setVisibility(View.INVISIBLE);
            }
            else
            {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
        else if (hasTrailingDivider)
        {
            // Margins are reapplied on each use because the same params object is shared by all
            // rows.
            dividerLayoutParams.setMargins(0, dividerMargin, 0, 0);
            holder.divider.setLayoutParams(dividerLayoutParams);
        }
        else if (position == members.size() - 1)
        {
            holder.divider.setVisibility(View.GONE);
        }

        // Name, whole row and icon each get their own listener for this position.
        holder.memberName.setOnClickListener(new MemberAvatarClickListener( this, position));
        holder.fillLayout.setOnClickListener(new MemberAvatarClickListener(this, position));
        holder.memberIcon.setOnClickListener(new MemberAvatarClickListener(this, position));
    }
    private void bindTipHolder(int position, MemberTipViewHolder holder)
    {
        // The first tip row becomes the sign-up header with the approve text shown; any other tip
        // row becomes the follow header when followCount is set; with both counts -1 the row is
        // left as it was.
        if (-1 != signupCount && 0 == position)
        {
            holder.icon.setImageResource(R.drawable.huodong_baomingderen);
            holder.tipText.setText("报名的人");
            holder.numberText.setText("" + signupCount);
            holder.approveText.setVisibility(View.VISIBLE);
        }
        else if (-1 != followCount)
        {
            holder.icon.setImageResource(R.drawable.huodong_guanzhuderen);
            holder.tipText.setText("关注活动");
            holder.numberText.setText("" + followCount);
            holder.divider.setVisibility(View.GONE);
        }
    }


    /**
     * 根据用户身份绑定渲染用户身份对应图标
     *
     * @param position
     * @param holder
     */
    private void bindMemberBadges(int position, MemberViewHolder holder)
    {
        ViewMembersBean memberbean = members.get(position);
        // A fresh list per bind, so icons from a recycled row never carry over; order is gender
        // icon, then grade icon if the grade matches one of three values.
        badgeIcons = new ArrayList<>();
        // Gender 0 gets one icon; any other value gets the other.
        if (memberbean.getGender() == 0)
        {
            badgeIcons.add(R.drawable.yonghu_nv);
        }
        else
        {
            badgeIcons.add( R.drawable.yonghu_nan);
        }

        if (memberbean.getMemberGrade() == YoYoEnum.MemberGrade.CommonMember.getValue())
        {
            // 普通会员
            badgeIcons.add(R.drawable.yonghu_putonghuiyuan);

        }
        else if (memberbean.getMemberGrade() == YoYoEnum.MemberGrade.IdentifyMember.getValue())
        {

            badgeIcons.add( R.drawable.yonghu_gaojihuiyuan);
        }
        else if (memberbean.getMemberGrade() == YoYoEnum.MemberGrade.AdvancedMember.getValue())
        {
            badgeIcons.add(R.drawable.yonghu_rongyuhuiyuan);
        }

        holder.badgeView.setBadgeIcons(badgeIcons);

        // The level badge text is the point grade as a string, e.g. 7 becomes "7".
        BadgeConfig badgeConfig = new BadgeConfig(Objects.requireNonNull(holder.badgeView));
        badgeConfig.position = R.drawable.yonghu_dengji;
        badgeConfig.text = memberbean.getPointGrade() + "";

        holder.badgeView.addBadge(badgeConfig);

        // Status 1 adds one extra icon; any other value adds nothing.
        if (memberbean.getCircleTalentStatus() == 1)
        {
            holder.badgeView.addIcon(R.drawable.yonghu_daren);
        }
    }

    /**
     * 请求接口 踢出活动
     *
     * @param userId
     */
    void requestKickOut(String userId)
    {
        sendRequest(ApiConfig.kickOutUser(), "activityId",activityId, "userId",userId);
    }

    /**
     * 请求是否设为组织者
     *
     * @param userId
     * @param isOrg
     */
    void requestSetOrganizer(String userId, String isOrg)
    {

        // isOrg is sent as given, as a string parameter.
        sendRequest(ApiConfig.setOrganizer(), "activityId", activityId,"userId", userId,"isOrganizer", isOrg);
    }


    /**
     * 批准加入活动申请
     *
     * @param userId
     */
    final void requestApproveJoin(String userId)
    {
        sendRequest(ApiConfig.receiveSignUp(), "activityId",activityId, "userId",userId);
    }
    /**
     * 拒绝加入活动申请
     *
     * @param userId
     */
    final void requestRejectJoin(String userId)
    {
        sendRequest(ApiConfig.refuseSignUp(), "activityId",activityId, "userId",userId);
    }
    /**
     * The extras use the keys huodong_id, userId and userName, which the score screen must read
     * under the same names.
     */
    void startScoreActivity(String userId, String userName)
    {
        Intent intent = new Intent(context, HuodongMemberScoreActivity.class);
        intent.putExtra("huodong_id", activityId);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        context.startActivity(intent);
    }
    /**
     * One handler instance serves every request from this adapter; it is created during
     * construction, before any sendRequest.
     */
    private ResponeHandler<Response> responseHandler = new MemberOpResponseHandler(this);
}
