/*
 * Builds one row of a circle list entirely in code, as a RelativeLayout whose padding and child
 * sizes are multiples of a spacing unit read from a dimension resource. The child views are the
 * avatar, name, subtitle, state button, rank badge, hot icon, friend avatars and divider. Each is
 * created lazily by an ensure method under a fixed id from 1 to 9, and the RelativeLayout rules
 * place views relative to one another by those ids. Every bind method is one row style: it ensures
 * the views it needs, moves the avatar and state view between this outer layout and the inner
 * contentLayout, adjusts rules, then fills text and images from its model. Created views and added
 * rules stay on the fields across binds, so a row bound again keeps whatever an earlier bind set
 * up. The state-button helpers choose text, style and clickability from membership and approval
 * values.
 */
package net.quameto.guluguluapp.module.circle.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.bean.BaseCircleModel;
import net.quameto.guluguluapp.module.circle.bean.FriendJoinCircleModel;
import net.quameto.guluguluapp.module.circle.bean.FriendJoinCircleModel3;
import net.quameto.guluguluapp.module.circle.bean.InviteJoinPrivateCircleModel;
import net.quameto.guluguluapp.module.circle.bean.PrivateCircleModel;
import net.quameto.guluguluapp.module.circle.bean.PublicCircleModel;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.settings.entity.SeniorMemberFansNoModel;
import net.quameto.guluguluapp.ui.roundedimageview.CircleImageView;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.YoYoEnum;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.ViewUtil;

public class CircleItemView extends RelativeLayout {

    private BaseCircleModel model;

    private CircleImageView headImageView;

    private TextView nameTextView;

    private TextView subTextView;

    private TextView stateTextView;

    private View dividerView;

    private LinearLayout friendsLayout;

    private ImageView hotImageView;

    Context context;

    /**
     * Base spacing in pixels; padding, margins and sizes below are whole or fractional multiples
     * of it.
     */
    private int unit;

    /**
     * Stored by setOperateType and handed back by getOperateType; nothing in this view calls it.
     */
    private CircleActionListener operateType;

    /**
     * Inner container (id 9) for the text views and, in most row styles, the avatar; its
     * pressed-state background makes it the clickable area in several binds.
     */
    private RelativeLayout contentLayout;

    private TextView rankTextView;

    public CircleItemView(Context context) {
        super(context);
        initView(context);
    }

    public CircleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Runs once from initView, so contentLayout is never null when any bind method runs.
     */
    private void ensureContentLayout() {
        if (contentLayout == null) {
            contentLayout = new RelativeLayout(context);
            addView(contentLayout);
            // addView with no params gives the child default RelativeLayout.LayoutParams, which is
            // why this cast and the same cast in the other ensure methods succeed.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            // Id 3 is the state view; the rule only takes effect while the state view is a sibling
            // in this outer layout, as ensureStateView places it.
            layoutParams.addRule(LEFT_OF, 3);
            layoutParams.addRule(CENTER_VERTICAL);
            contentLayout.setId(9);
            contentLayout.setBackgroundResource(R.drawable.bg_common_square_click_reflection_xml);
        }
    }

    private void initView(Context context) {
        setBackgroundResource(R.drawable.list_press_default_xml);
        this.context = context;
        unit = (int) getResources().getDimension(R.dimen.a_10);// 间距单位
        // Left and right get three units and top and bottom two; for a unit of 10 px that is 30 px
        // and 20 px.
        setPadding(unit * 3, unit * 2, unit * 3, unit * 2);
        ensureContentLayout();
    }

    /**
     * Shows the badge and picks its background by position: 1, 2 and 3 each have their own
     * drawable, and any other value, such as 5 or 0, uses the fourth one.
     */
    private void setRankBackground(TextView rank, int position) {
        rank.setVisibility(View.VISIBLE);
        rank.setText(position + "");
        switch (position) {
            case 1:
                rank.setBackgroundResource(R.drawable.bg_ranking_1_xml);
                break;
            case 2:
                rank.setBackgroundResource(R.drawable.bg_ranking_2_xml);
                break;
            case 3:
                rank.setBackgroundResource(R.drawable.bg_ranking_3_xml);
                break;
            default:
                rank.setBackgroundResource(R.drawable.bg_ranking_4_xml);
                break;
        }
    }

    /**
     * Creates the avatar but does not attach it; each bind method adds it to either this layout or
     * contentLayout, and the RIGHT_OF 1 rules only work when the avatar shares a parent with the
     * view that uses them.
     */
    private void ensureHeadImageView() {
        if (headImageView == null) {
            headImageView = new CircleImageView(context);
            // Nine units square, so with its two-unit right margin the avatar takes eleven units
            // of width.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(unit * 9, unit * 9);
            params.rightMargin = unit * 2;// 图片距离右边的间隙
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            headImageView.setLayoutParams(params);
            headImageView.setId(1);
            headImageView.setScaleType(ScaleType.CENTER);
            // Border is a tenth of a unit; integer division gives 0 when unit is below 10 px.
            headImageView.setBorderTHickness(unit / 10);
            headImageView.setBorderCorlor(getResources().getColor(R.color.white));
        }
    }

    /**
     * The rank view is made once. If it runs before ensureNameView, the name later aligns it to
     * its own top and bottom.
     */
    private void ensureRankView() {
        if (rankTextView == null) {

            rankTextView = new TextView(context);
            contentLayout.addView(rankTextView);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rankTextView.getLayoutParams();
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            layoutParams.rightMargin = unit * 0;
            // Starts at the avatar's top and to its right; if a name view is created later, its
            // ALIGN_TOP 2 rule replaces this ALIGN_TOP 1, because addRule overwrites a rule of the
            // same verb.
            layoutParams.addRule(ALIGN_TOP, 1);
            layoutParams.addRule(RIGHT_OF, 1);

            rankTextView.setId(6);
            rankTextView.setMinWidth(unit * 5);
            rankTextView.setEllipsize(TruncateAt.END);
            rankTextView.setSingleLine(true);
            rankTextView.setGravity(Gravity.CENTER);
            rankTextView.setIncludeFontPadding(false);
            rankTextView.setTextAppearance(context, R.style.a24a);
            rankTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPxFloat(12));
        }
    }

    /**
     * The name sits at the avatar's top, half a unit down; binds add the horizontal rule (right of
     * the avatar or of the rank badge) themselves.
     */
    private void ensureNameView() {
        if (nameTextView == null) {
            nameTextView = new TextView(context);
            contentLayout.addView(nameTextView);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nameTextView.getLayoutParams();
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            layoutParams.topMargin = unit / 2;
            layoutParams.addRule(ALIGN_TOP, 1);

            nameTextView.setId(2);
            nameTextView.setEllipsize(TruncateAt.END);
            nameTextView.setSingleLine(true);
            nameTextView.setGravity(Gravity.CENTER_VERTICAL);
            nameTextView.setIncludeFontPadding(false);
            nameTextView.setTextAppearance(context, R.style.a30a);
            nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPxFloat(15));
            // Only a rank view created before this point gets aligned; one created after a name
            // view exists keeps its avatar alignment.
            if (rankTextView != null) {
                RelativeLayout.LayoutParams rankParams = (RelativeLayout.LayoutParams) rankTextView.getLayoutParams();
                rankParams.addRule(ALIGN_TOP, 2);
                rankParams.addRule(ALIGN_BOTTOM, 2);
            }
        }
    }

    /**
     * A square icon three units wide, placed right of the name with a two-unit gap; shown or
     * hidden per bind.
     */
    private void ensureHotView() {
        if (hotImageView == null) {
            hotImageView = new ImageView(context);
            contentLayout.addView(hotImageView);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hotImageView.getLayoutParams();
            layoutParams.width = unit * 3;
            layoutParams.height = layoutParams.width;
            layoutParams.leftMargin = unit * 2;
            layoutParams.topMargin = ScreenUtils.dpToPx(2);
            layoutParams.addRule(RIGHT_OF, 2);

            hotImageView.setId(7);
            hotImageView.setScaleType(ScaleType.CENTER_CROP);
        }
    }

    private void ensureFriendsLayout() {
        if (friendsLayout == null) {
            friendsLayout = new LinearLayout(context);
            contentLayout.addView(friendsLayout);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) friendsLayout.getLayoutParams();
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            // The cast truncates: a 10 px unit gives 36 px, an 11 px unit gives 39 px instead of
            // 39.6.
            layoutParams.height = (int) (unit * 3.6);
            layoutParams.bottomMargin = unit;
            // Shares the name's left edge and sits at contentLayout's bottom with a one-unit
            // margin, so friend avatars line up under the name.
            layoutParams.addRule(ALIGN_LEFT, 2);
            layoutParams.addRule(ALIGN_PARENT_BOTTOM);

            friendsLayout.setId(5);
            friendsLayout.setOrientation(LinearLayout.HORIZONTAL);
        }
    }

    /**
     * Mirrors the name: aligned to the avatar's bottom with half a unit of margin, as the name
     * uses half a unit at the top.
     */
    private void ensureSubView() {
        if (subTextView == null) {
            subTextView = new TextView(context);
            contentLayout.addView(subTextView);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) subTextView.getLayoutParams();
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            layoutParams.bottomMargin = unit / 2;
            layoutParams.addRule(ALIGN_BOTTOM, 1);
            layoutParams.addRule(RIGHT_OF, 1);

            subTextView.setId(4);
            subTextView.setEllipsize(TruncateAt.END);
            subTextView.setSingleLine(true);
            subTextView.setGravity(Gravity.CENTER_VERTICAL);
            subTextView.setIncludeFontPadding(false);
            subTextView.setTextAppearance(context, R.style.a24);
            subTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPxFloat(12));
        }
    }

    /**
     * Places the state view as a fixed-size button in this outer layout, at the right and
     * vertically centred; contentLayout's LEFT_OF 3 rule then stops the content at the button.
     */
    private void ensureStateView() {
        if (stateTextView == null) {
            stateTextView = new TextView(context);
            addView(stateTextView);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stateTextView.getLayoutParams();
            // For a 10 px unit the button is 116 px wide and 44 px high after truncation.
            layoutParams.width = (int) (unit * 11.6);// 按钮的长度
            layoutParams.height = (int) (unit * 4.4);// 按钮的高度
            layoutParams.leftMargin = 2 * unit;// 按钮距离左边的距离
            layoutParams.addRule(ALIGN_PARENT_RIGHT);
            layoutParams.addRule(CENTER_VERTICAL);

            stateTextView.setId(3);
            stateTextView.setEllipsize(TruncateAt.END);
            stateTextView.setSingleLine(true);
            stateTextView.setGravity(Gravity.CENTER);
            stateTextView.setIncludeFontPadding(false);
            stateTextView.setTextAppearance(context, R.style.a30b);
            stateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPxFloat(15));// 字体大小
        }
    }

    /**
     * Alternate placement as wrap-sized, right-aligned text inside contentLayout, right of the
     * name and level with the avatar's top. Both ensure methods test the same field, so whichever
     * runs first for this row decides the placement and the other then does nothing.
     */
    private void ensureStateViewRight() {
        if (stateTextView == null) {
            stateTextView = new TextView(context);
            contentLayout.addView(stateTextView);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stateTextView.getLayoutParams();
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            layoutParams.leftMargin = 2 * unit;
            layoutParams.topMargin = unit;
            layoutParams.addRule(ALIGN_PARENT_RIGHT);
            layoutParams.addRule(ALIGN_TOP, 1);
            layoutParams.addRule(RIGHT_OF, 2);

            stateTextView.setId(3);
            stateTextView.setEllipsize(TruncateAt.END);
            stateTextView.setSingleLine(true);
            stateTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            stateTextView.setIncludeFontPadding(false);
            stateTextView.setTextAppearance(context, R.style.a30b);
            stateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPxFloat(15));// 字体大小
        }
    }

    /**
     * Bottom divider in the outer layout; its left margin skips the avatar column so the line
     * starts under the text.
     */
    private void ensureDividerView() {
        if (dividerView == null) {
            dividerView = new View(context);
            addView(dividerView);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dividerView.getLayoutParams();
            layoutParams.width = LayoutParams.MATCH_PARENT;
            // Always 1 px for any nonzero unit.
            layoutParams.height = unit / unit;
            layoutParams.topMargin = (int) (0.4 * unit);
            // Eleven units equals the avatar's nine-unit width plus its two-unit right margin,
            // e.g. 110 px for a 10 px unit.
            layoutParams.leftMargin = unit * 11;
            layoutParams.addRule(ALIGN_PARENT_BOTTOM);

            dividerView.setId(8);
            dividerView.setBackgroundResource(R.color.cl_e5);
        }
    }

    /**
     * Requires stateTextView to exist. Checks run in order: a pending application (approveStatus
     * 1) wins over membership, then any member type other than no-member shows joined; only
     * non-members get a clickable button.
     */
    public void updateStateButton(int circleType, int memberType, int approveStatus, int status, boolean isInvited) {
        if (approveStatus == 1) {// 申请中
            stateTextView.setText(getResources().getString(R.string.apply_already));
            stateTextView.setTextAppearance(context, R.style.a28c);
            stateTextView.setClickable(false);
        } else if (!YoYoEnum.CircleMemberType.isNoMember(memberType)) {// 已经加入的群
            stateTextView.setText(getResources().getString(R.string.join_already));
            stateTextView.setTextAppearance(context, R.style.a28c);
            stateTextView.setClickable(false);
        } else {// 没加入的群
            stateTextView.setTextAppearance(context, R.style.a28b);
            // For a non-member of a private circle with isInvited false this shows apply; a public
            // circle, or an invited one, shows join.
            if (circleType == YoYoEnum.CircleType.PRIVATE.value && !isInvited) {// 未受邀的私有群需要申请
                stateTextView.setText(getResources().getString(R.string.apply));
            } else {// 公开群或已受邀则直接加入
                stateTextView.setText(getResources().getString(R.string.join));
            }
            stateTextView.setClickable(true);
        }
        stateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPxFloat(14));// 字体大小
    }

    /**
     * Friend-row style: the avatar goes in the outer layout and contentLayout is placed right of
     * it, holding name, friend avatars and a member-count subtitle, with the state button on the
     * right.
     */
    public void bindCircleWithFriends(FriendJoinCircleModel3 model, int applyStatus) {
        ensureStateView();
        // 赋值头像
        ensureHeadImageView();
        // Removing before adding keeps addView from throwing when the head is already attached
        // here or in contentLayout, for example on a recycled row.
        contentLayout.removeView(headImageView);
        this.removeView(headImageView);
        this.addView(headImageView);

        ensureNameView();
        ensureFriendsLayout();
        ensureSubView();

        if (hotImageView != null) {
            hotImageView.setVisibility(View.GONE);
        }
        ((RelativeLayout.LayoutParams) contentLayout.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, 1);
        ((RelativeLayout.LayoutParams) nameTextView.getLayoutParams()).topMargin = 0;
        // The subtitle moves from under the avatar to the same bottom line as the friend strip,
        // just right of it.
        RelativeLayout.LayoutParams subTextParams = (RelativeLayout.LayoutParams) subTextView.getLayoutParams();
        subTextParams.addRule(RelativeLayout.RIGHT_OF, 5);
        subTextParams.addRule(ALIGN_PARENT_BOTTOM);
        MultimediaUtil.loadImage(model.portraitUrl, headImageView, R.drawable.loadingyuan);

        nameTextView.setText(model.name);
        subTextView.setText(model.getCount() + " 人");

        stateTextView.setTextAppearance(context, R.style.a28c);
        // The boolean apply flag becomes approveStatus 1 or 0 so updateStateButton's first check
        // can show the pending state.
        updateStateButton(model.circleType, model.memberType, model.getIsApply() ? 1 : 0, 0, model.isBeInvited());
        if (model.friendList != null) {
            // Caps the strip at seven avatars: ten friends show seven, three show three, and an
            // empty list hides the strip.
            int count = model.friendList.size() > 7 ? 7 : model.friendList.size();

            if (count == 0) {
                friendsLayout.setVisibility(View.GONE);
            } else {
                friendsLayout.setVisibility(View.VISIBLE);
                // Clears avatars from an earlier bind so a reused row does not stack old and new
                // ones.
                friendsLayout.removeAllViews();
                for (int i = 0; i < count; i++) {
                    friendsLayout.addView(ViewUtil.createAvatarView(context, model.friendList.get(i).portraitUrl));
                }
            }
        } else {
            friendsLayout.setVisibility(View.GONE);
        }
        // The whole content area opens the join flow; the listener gets this view, the apply
        // status and the model.
        contentLayout.setOnClickListener(new JoinCircleClickListener(this, applyStatus, model));
    }

    /**
     * Compact style with no state button: avatar inside contentLayout, transparent content
     * background, and the click on the avatar alone leading to circle details.
     */
    public void bindFriendJoinCircle(FriendJoinCircleModel model) {
        ensureHeadImageView();
        contentLayout.removeView(headImageView);
        contentLayout.addView(headImageView);
        ensureNameView();
        ensureSubView();
        contentLayout.setBackgroundResource(android.R.color.transparent);
        ((RelativeLayout.LayoutParams) nameTextView.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, 1);
        MultimediaUtil.loadImage(model.portraitUrl, headImageView, R.drawable.loadingyuan);

        nameTextView.setText(model.name);
        subTextView.setText(model.getSecondText());

        headImageView.setOnClickListener(new CircleDetailClickListener(this, model));

    }

    /**
     * The state view is moved before anything else: for applyRoleType 3 it goes into contentLayout
     * at wrap width, otherwise back to the outer layout at the fixed button width. Removing it
     * from both parents first keeps addView from throwing when it is already attached.
     */
    public void bindFriendJoinCircleState(FriendJoinCircleModel model, boolean isExit) {
        ensureStateView();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stateTextView.getLayoutParams();
        if (model.applyRoleType == 3) {
            removeView(stateTextView);
            contentLayout.removeView(stateTextView);
            contentLayout.addView(stateTextView);
            layoutParams.width = LayoutParams.WRAP_CONTENT;
        } else {
            contentLayout.removeView(stateTextView);
            removeView(stateTextView);
            addView(stateTextView);
            layoutParams.width = (int) (unit * 11.6);// 按钮的长度
        }
        ensureHeadImageView();
        contentLayout.removeView(headImageView);
        contentLayout.addView(headImageView);

        ensureNameView();
        // getRules returns the live rules array, so these writes clear the top alignment and turn
        // on vertical centring (-1 is the RelativeLayout value for true).
        int[] rules = ((RelativeLayout.LayoutParams) nameTextView.getLayoutParams()).getRules();
        rules[ALIGN_TOP] = 0;
        rules[CENTER_VERTICAL] = -1;
        ((RelativeLayout.LayoutParams) nameTextView.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, 1);

        MultimediaUtil.loadImage(model.portraitUrl, headImageView, R.drawable.loadingyuan);

        nameTextView.setText(model.name);
        if (hotImageView != null) {
            hotImageView.setVisibility(View.GONE);
        }
        // Text and clickability come from updateStateText, which needs the state view created
        // above.
        updateStateText(model, isExit);
    }

    /**
     * Invitation style: the subtitle shows who invited and when, and the button offers join unless
     * memberType is nonzero.
     */
    public void bindInviteJoinPrivateCircle(InviteJoinPrivateCircleModel model) {
        ensureStateView();
        // 赋值头像
        ensureHeadImageView();
        contentLayout.removeView(headImageView);
        contentLayout.addView(headImageView);

        ensureNameView();
        ensureSubView();

        ((RelativeLayout.LayoutParams) nameTextView.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, 1);
        MultimediaUtil.loadImage(model.portraitUrl, headImageView, R.drawable.loadingyuan);

        nameTextView.setText(model.name);
        // Builds creation time, a space, the inviter's nickname and the invited suffix, with no
        // space before the suffix.
        subTextView.setText(model.createTime + " " + model.nickname + "邀请");

        stateTextView.setTextAppearance(context, R.style.a28c);
        // Only memberType 0 counts as not joined here, unlike the isNoMember check used by the
        // other state helpers.
        if (model.memberType == 0) {// 没加入的群
            stateTextView.setText(getResources().getString(R.string.join));
            stateTextView.setTextAppearance(context, R.style.a28b);
            stateTextView.setClickable(true);
        } else {
            stateTextView.setText(getResources().getString(R.string.join_already));
            stateTextView.setTextAppearance(context, R.style.a28c);
            stateTextView.setClickable(false);
        }
        stateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPxFloat(14));// 字体大小
    }

    /**
     * The state view is placed with ensureStateViewRight, so on a fresh row it is read-only status
     * text at the top right rather than a button.
     */
    public void bindPrivateCircle(PrivateCircleModel model) {
        ensureHeadImageView();
        contentLayout.removeView(headImageView);
        contentLayout.addView(headImageView);

        ensureNameView();
        ensureStateViewRight();
        ensureSubView();
        ((RelativeLayout.LayoutParams) nameTextView.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, 1);
        MultimediaUtil.loadImage(model.portraitUrl, headImageView, R.drawable.loadingyuan);

        nameTextView.setText(model.name);
        subTextView.setText(model.getSecondString());
        stateTextView.setText(model.getState());
        stateTextView.setClickable(false);

        // The pressed-state background moves to the whole row, and contentLayout is made
        // transparent so it does not draw its own.
        this.setBackgroundResource(R.drawable.list_item_square_click_reflection_xml);
        contentLayout.setBackgroundResource(android.R.color.transparent);
    }

    /**
     * Requires stateTextView to exist already; the caller must have run ensureStateView or
     * ensureStateViewRight first.
     */
    public void bindPublicCircleButton(PublicCircleModel model) {
        if (!YoYoEnum.CircleMemberType.isNoMember(model.memberType)) {// 已经加入的群
            stateTextView.setText(getResources().getString(R.string.join_already));
            stateTextView.setTextAppearance(context, R.style.a28c);
            stateTextView.setClickable(false);
        } else {// 没加入的群
            stateTextView.setTextAppearance(context, R.style.a28b);
            stateTextView.setText(getResources().getString(R.string.join));
            stateTextView.setClickable(true);
        }
        stateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPxFloat(14));// 字体大小
    }

    /**
     * Ranking style: avatar, then rank badge, then name to the badge's right with an a_8 gap, and
     * a subtitle built from the profit and rank arguments.
     */
    public void bindPublicCircleRank(PublicCircleModel model, int profit, int rank) {
        ensureStateView();

        ensureHeadImageView();
        contentLayout.removeView(headImageView);
        contentLayout.addView(headImageView);

        // Runs before ensureNameView so a new name view aligns the rank badge to itself.
        ensureRankView();
        ensureNameView();
        ensureSubView();

        RelativeLayout.LayoutParams nameTextViewparams = (RelativeLayout.LayoutParams) nameTextView.getLayoutParams();
        nameTextViewparams.addRule(RelativeLayout.RIGHT_OF, 6);
        nameTextViewparams.leftMargin = (int) getResources().getDimension(R.dimen.a_8);

        MultimediaUtil.loadImage(model.portraitUrl, headImageView, R.drawable.loadingyuan);

        nameTextView.setText(model.name);
        subTextView.setText(model.getSecondString(profit, rank));
        updateStateButton(model.circleType, model.memberType, model.getIsApply() ? 1 : 0, 0, model.isBeInvited());
        // The badge number is model.getRank(profit), not the rank argument, which only feeds the
        // subtitle.
        setRankBackground(rankTextView, model.getRank(profit));
    }

    /**
     * Entry style: the state view is moved into contentLayout and resized to an 8 by 13.5 dp arrow
     * image, the name fills the row height, and the divider is shown on request.
     */
    public void bindPublicCircleDivider(PublicCircleModel model, boolean showDivider) {
        ensureStateView();
        removeView(stateTextView);
        contentLayout.removeView(stateTextView);
        contentLayout.addView(stateTextView);

        ensureHeadImageView();
        contentLayout.removeView(headImageView);
        contentLayout.addView(headImageView);

        ensureNameView();
        ensureDividerView();

        RelativeLayout.LayoutParams nameTextViewParams = ((RelativeLayout.LayoutParams) nameTextView.getLayoutParams());
        nameTextViewParams.addRule(RelativeLayout.RIGHT_OF, 1);
        // Matching parent height together with the name's vertical-centre gravity keeps one-line
        // names centred beside the avatar.
        nameTextViewParams.height = LayoutParams.MATCH_PARENT;
        RelativeLayout.LayoutParams stateTextViewParams = (RelativeLayout.LayoutParams) stateTextView.getLayoutParams();
        stateTextViewParams.width = ScreenUtils.dpToPx(8);
        stateTextViewParams.height = ScreenUtils.dpToPx(13.5f);

        MultimediaUtil.loadImage(model.portraitUrl, headImageView, R.drawable.loadingyuan);

        nameTextView.setText(model.name);
        stateTextView.setBackgroundResource(R.drawable.rukou);

        if (!showDivider) {
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param model
     *            model数据
     * @param showDivider
     *            是否显示分割线
     * @param hotType
     *            热门类型
     */
    public void bindPublicCircleHot(PublicCircleModel model, boolean showDivider, int hotType) {
        ensureStateView();

        ensureHeadImageView();
        contentLayout.removeView(headImageView);
        contentLayout.addView(headImageView);

        ensureNameView();
        ensureHotView();
        ensureSubView();
        ensureDividerView();
        ((RelativeLayout.LayoutParams) nameTextView.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, 1);
        ((RelativeLayout.LayoutParams) stateTextView.getLayoutParams()).rightMargin = 0;

        MultimediaUtil.loadImage(model.portraitUrl, headImageView, R.drawable.loadingyuan);

        nameTextView.setText(model.name);
        subTextView.setText(model.getSecondString(4, hotType));

        // Sets the button text, style and clickability; safe to call here because ensureStateView
        // ran at the top.
        bindPublicCircleButton(model);

        if (!showDivider) {
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }
        // A non-empty hostId hides the hot icon; an empty one shows it and drops it to 4 dp from
        // the top, replacing the 2 dp set when it was created.
        if (!TextUtils.isEmpty(model.hostId)) {
            hotImageView.setVisibility(View.GONE);
        } else { // 未被认领热招
            hotImageView.setVisibility(View.VISIBLE);
            hotImageView.setImageResource(R.drawable.zhaomu_hot);
            ((RelativeLayout.LayoutParams) hotImageView.getLayoutParams()).topMargin = ScreenUtils.dpToPx(4);
        }
    }

    /**
     * Fan-ranking style: the right-hand text comes from the model in a fixed blue, and the name
     * gets a red suffix when the current user is the circle's host.
     */
    public void bindSeniorMemberFans(SeniorMemberFansNoModel modle) {
        ensureStateView();
        ensureHeadImageView();
        contentLayout.removeView(headImageView);
        contentLayout.addView(headImageView);

        ensureNameView();
        ensureSubView();

        ((RelativeLayout.LayoutParams) nameTextView.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, 1);
        stateTextView.setTextColor(getResources().getColor(R.color.blue_text_color_yoyo));
        // Unlike the other binds, this size comes from dpToPx, not dpToPxFloat.
        stateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(14));
        stateTextView.setText(modle.getRightStr());

        MultimediaUtil.loadImage(modle.getPortraitUrl(), headImageView, R.drawable.loadingyuan);

        // getCurrentUserName is the receiver of equals, so it must be non-null here.
        if (XmppUtils.getCurrentUserName().equals(modle.getHostId())) {
            String text = modle.getName() + "  " + "咕噜主No.1";
            SpannableString s = new SpannableString(text);
            // The span starts after the name and its two spaces: for a name of three characters
            // the text is the name, two spaces, then the suffix from index 5 to the end.
            ContentTextUtils.applyColorSpan(s, text, "#d00e0e", modle.getName().length() + 2, text.length());
            nameTextView.setText(s);
        } else {
            nameTextView.setText(modle.getName());
        }
        subTextView.setText(modle.getSecondStr());

        this.setBackgroundResource(R.drawable.list_item_square_click_reflection_xml);
        contentLayout.setBackgroundResource(android.R.color.transparent);
    }

    public CircleImageView getHeadImageView() {
        return headImageView;
    }

    public BaseCircleModel getModel() {
        return model;
    }

    public CircleActionListener getOperateType() {
        return operateType;
    }

    /**
     * Null until a bind method or an ensure call has created the state view.
     */
    public TextView getStateTextView() {
        return stateTextView;

    }

    /**
     * Only open or not-yet-open circles get an actionable label. Checks run in order:
     * approveStatus 0 shows approving even for members, then pending member or master
     * applications, then join or apply for non-members outside system circles, then an exit action
     * when isExit is set.
     */
    public void updateStateText(FriendJoinCircleModel model, boolean isExit) {
        if (model.status == YoYoEnum.CircleState.Open.value || model.status == YoYoEnum.CircleState.NotOpen.value) {
            if (model.approveStatus == 0) {
                stateTextView.setTextAppearance(context, R.style.a28c);
                stateTextView.setText(getResources().getString(R.string.approveing));
                stateTextView.setClickable(false);
            } else if (model.applyRoleType == 1) {
                stateTextView.setText(getResources().getString(R.string.apply_already));
                stateTextView.setTextAppearance(context, R.style.a28c);
                stateTextView.setClickable(false);
            } else if (model.applyRoleType == 3) {
                stateTextView.setText(getResources().getString(R.string.apply_master_already));
                stateTextView.setTextAppearance(context, R.style.a28c);
                stateTextView.setClickable(false);
            } else if (YoYoEnum.CircleMemberType.isNoMember(model.memberType) && !model.isSystemGulu()) {// 没加入的群
                stateTextView.setTextAppearance(context, R.style.a28b);
                if ((model.circleType == YoYoEnum.CircleType.PRIVATE.value && !model.isBeInvited())) {// 未受邀的私有群需要申请
                    stateTextView.setText(getResources().getString(R.string.apply));
                } else {// 公开群或已受邀则直接加入
                    stateTextView.setText(getResources().getString(R.string.join));
                }
                stateTextView.setClickable(true);
            } else if (isExit && !model.isSystemGulu()) {
                stateTextView.setTextAppearance(context, R.style.a28f);
                // Both master types get the retire label, a manager gets resign, and any other
                // member type gets the leave-circle label.
                if ((model.memberType == YoYoEnum.CircleMemberType.Master.value)
                        || (model.memberType == YoYoEnum.CircleMemberType.FieldWorkMaster.value)) {// 如果是群主,显示是否卸任
                    stateTextView.setText(getResources().getString(R.string.retired));
                } else if (model.memberType == YoYoEnum.CircleMemberType.Manager.value) {
                    stateTextView.setText(getResources().getString(R.string.resign));// 如果是管理员，显示辞职
                } else {// 如果是普通成员，显示退出圈子
                    stateTextView.setText(getResources().getString(R.string.exit_circle));
                }
                stateTextView.setClickable(true);
            } else {
                stateTextView.setText(getResources().getString(R.string.join_already));
                stateTextView.setTextAppearance(context, R.style.a28c);
                stateTextView.setClickable(false);
            }
        } else {
            // Closed and shielded circles are never clickable; their text changes only for the
            // Close and Shield states.
            stateTextView.setClickable(false);
            stateTextView.setTextAppearance(context, R.style.a28c);
            if (model.status == YoYoEnum.CircleState.Close.value) {// 关闭
                stateTextView.setText("已关闭");
            } else if (model.status == YoYoEnum.CircleState.Shield.value) {
                stateTextView.setText("已屏蔽");// 屏蔽
            }
        }
        stateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPxFloat(14));// 字体大小
    }

    public void setOperateType(CircleActionListener operateType) {
        this.operateType = operateType;
    }

}
